/*
 * Holds the fixed Chinese voice-command vocabulary as static, mutable ArrayLists. Each list groups
 * the phrases for one action, page button or brand, and listOf builds each list once when the
 * class initializes. The fields from createReportCommands on are second names for earlier lists,
 * so both names point at one shared object. getAllCommands copies a chosen subset of the lists
 * into a fresh list in a fixed order, while isConfirmCommand and isNoCommand test one recognized
 * phrase against the yes and no lists. getInstance lazily creates a shared instance, but the lists
 * are static and need none.
 */
package app.speech2;

import java.util.ArrayList;

public class SpeechModel {
    /**
     * Computed per instance from the class's simple name, so it reads "SpeechModel:SpeechModel";
     * renaming the class changes only the part after the literal prefix.
     */
    public String tag = "SpeechModel:" + SpeechModel.class.getSimpleName();
    /**
     * Builds a new list on every call, so a caller can add to or remove from the result without
     * touching the static lists. Only the lists passed to addAll below go in; actionVerbs,
     * personalCenterCommands, pickupCommands, workOrderCommands and page lists such as
     * backCommands or homeCommands are left out. addAll keeps duplicates, so a phrase in two
     * included lists appears twice, for example "报告" from featureNames and again from
     * reportCommands.
     */
    public ArrayList<String> getAllCommands() {
        ArrayList<String> allCommands = new ArrayList<>();
        // Result order follows the addAll calls exactly, so brandNames entries come first, ahead
        // of menuTargets and featureNames, whatever order the fields are declared in.
        allCommands.addAll(brandNames);
        allCommands.addAll(menuTargets);
        allCommands.addAll(featureNames);


        // Wake words are added as plain entries between the feature names and the diagnosis lists;
        // nothing in the result marks them apart from command phrases.
        allCommands.addAll(assistantWakeWords);
        allCommands.addAll(readDtcCommands);
        allCommands.addAll(clearDtcCommands);
        allCommands.addAll(diagnoseCommands);
        allCommands.addAll(traditionalDiagnoseCommands);
        allCommands.addAll(repairHistoryCommands);
        allCommands.addAll(updateCommands);
        allCommands.addAll(partsQueryCommands);
        allCommands.addAll(immoCommands);
        allCommands.addAll(reportCommands);
        allCommands.addAll(dataStreamCommands);
        allCommands.addAll(connectorActivateCommands);
        allCommands.addAll(firmwareCommands);
        allCommands.addAll(pointCardCommands);
        allCommands.addAll(profileCommands);
        allCommands.addAll(storeCommands);
        allCommands.addAll(statisticsCommands);
        allCommands.addAll(changePasswordCommands);
        allCommands.addAll(printSettingsCommands);
        allCommands.addAll(printerCommands);
        allCommands.addAll(aboutCommands);
        allCommands.addAll(connectorInfoCommands);
        allCommands.addAll(connectorManageCommands);
        allCommands.addAll(logoutCommands);
        // loginCommands is added after logoutCommands, the reverse of their field order, which
        // again shows that only this call sequence sets the result order.
        allCommands.addAll(loginCommands);
        allCommands.addAll(remoteCommands);
        allCommands.addAll(specialFunctionCommands);
        // The yes and no lists close the result, so "确定" appears here at the end as well as
        // earlier through featureNames.
        allCommands.addAll(yesCommands);
        allCommands.addAll(noCommands);

        // The size is the sum of the sizes of all added lists, since nothing is deduplicated along
        // the way.
        return allCommands;
    }


    /**
     * Verb prefixes such as "打开"; several also sit in menuTargets as separate list objects. This
     * list is not among those getAllCommands adds.
     */
    public static final java.util.ArrayList<String> actionVerbs = listOf(
            "我要","我想","我想要","启动","打开","运行","进行","开始","执行","进入");

    /**
     * Mixes verbs, ordinals and on-screen locations. It is added second in getAllCommands, so its
     * entries, including those also in actionVerbs, reach the combined list.
     */
    public static final java.util.ArrayList<String> menuTargets = listOf(
            "项","启动","打开","运行","开始","进行","马上","执行","我要","我想","我想要","命令","第","对话框","底部","按钮","选择");
    /**
     * Holds duplicates: "更新说明", "软件介绍" and "数值" each appear twice. listOf keeps them, so this list
     * alone puts each of them into getAllCommands twice.
     */
    public static final java.util.ArrayList<String> featureNames = listOf(
            "可测车型","更新说明","软件介绍","更新说明","软件介绍","注意事项","蓝牙搜索",
            "全选","取消选择","图形","选择标准数据流",
            "录制","数据流采集","自由组合","数值","分享",
            "上限下限","上下限","继续","比较结果",
            "清码","确定","报告","保存","帮助","数值",
            "配件查询",
            "搜索","停止","一键升级","刷新","继续下载");

    //小元相关
    public static final java.util.ArrayList<String> assistantWakeWords = listOf(
            "小元","小征","关闭小征");

    // ==================== 品牌/车厂识别 ====================
    public static final java.util.ArrayList<String> brandNames = listOf(
            "升级","演示程序","demo",
            //车企品牌
            "阿斯顿马丁","奥迪","奥克斯","宝马","迷你","华晨","劳斯莱斯","宝沃","保时捷","保养灯归零","吉普","北京","汽车","现代","新天地","北旅御虎","北汽","福田","幻速",
            "有限","制造","奔驰","迈巴赫","奔驰商务车","本田","讴歌","本田","广州","比亚迪","标致","标致","昌河","成都新大地","齿讯学习","重庆","嘉川","庆铃","大宇","大众",
            "宾利","兰博基尼","电池匹配","电控助手","东风","风神","微卡","小康","CNG","法拉利","防盗匹配","菲亚特","阿巴斯","蓝旗亚","罗密欧","丰田","雷克萨斯","中国",
            "福州","南京","亚菲特","布加迪","悦达","富奇","观致","广汽","传祺","三菱","京安云豹","哈飞","海马","汉江","汉腾","航天","华北","鑫源","华泰吉田","华阳","黄海",
            "吉奥","吉利","江淮","轿车","瑞风","陆风","江铃","江南奥拓","节气门匹配","九龙","卡威","开瑞","皮卡","凯翼","克莱斯勒","道奇","雷诺","达西亚","力帆","铃木",
            "路虎","捷豹","罗孚","马自达","玛莎拉蒂","美国","福特","林肯","欧洲","美亚","绵阳","华瑞","新晨","纳智捷","南海富迪","依维柯","南汽新雅途","欧宝","南非",
            "沃克斯豪尔","喷油嘴编码","奇瑞","新能源","起亚","秦皇岛金程","青岛颐中","青岛莲花","日本","五十铃","泰国","英菲尼迪","日产","荣威","瑞麒","萨博","刹车片归零",
            "厦门","大金龙","金龙","山东黑豹","上海","华普","汇众","赛宝","上汽","大通","名爵","双环","双龙","斯巴鲁","斯柯达","苏州金龙","胎压复位","天津","一汽",
            "天马","田野","通宝","通用","别克","凯迪拉克","雪佛兰","万丰奥特","威麟","沃尔沃","五菱","武汉万通","西特","新光","新凯","雪佛莱","雪铁龙","富康","扬子集团",
            "羊城","野马","大发","二发","红塔","吉轻","永源","跃进","长安","长城","长丰猎豹","郑州","凯迪拉克","中顺","中兴","众泰","转向角复位","ABS排气","DPF再生","EOBD",
            "Rest大灯自适应","Rest天窗初始化","Reset悬挂水平校准","SMART");

    /**
     * Walks yesCommands by index and returns true on the first exact match. Each entry is
     * upper-cased before the compare but voiceText is not, so for Latin entries the input must
     * already be upper case: "OK" matches, "ok" does not. Chinese entries are unchanged by
     * toUpperCase. A null voiceText makes equals false for every entry, giving false. "确认" also
     * gives false, because it sits only in confirmCommands.
     */
    public static boolean isConfirmCommand(String voiceText) {
        for (int i = 0; i < yesCommands.size(); i++) {
            if (yesCommands.get(i).toUpperCase().equals(voiceText)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same index walk as isConfirmCommand, but over noCommands and with no case change, so the
     * input must equal an entry exactly; null gives false. "继续下载" counts as a no here even though
     * featureNames also lists it.
     */
    public static boolean isNoCommand(String voiceText) {
        for (int i = 0; i < noCommands.size(); i++) {
            if (noCommands.get(i).equals(voiceText)) {
                return true;
            }
        }
        return false;
    }

    // ==================== 诊断核心 ====================
    public static final java.util.ArrayList<String> readDtcCommands = listOf(
            "读码","读取故障码","读故障码","查故障码","扫故障码");
    /**
     * Shares "清码" and "清除故障码" with clearCodeCommands, but the two are separate objects, so adding
     * to one does not reach the other. Only this one is added by getAllCommands.
     */
    public static final java.util.ArrayList<String> clearDtcCommands = listOf(
            "清故障码","清除故障码","清DTC","清码","一键清码");
    public static final java.util.ArrayList<String> diagnoseCommands = listOf(
            "诊断","测车","检测车","测试","检测","快速测车","全车扫描","全车检查","全车检测","快速检测",
            "快速扫描","快速测试","智能诊断");
    /**
     * "传统诊断" appears twice, and both copies reach getAllCommands.
     */
    public static final java.util.ArrayList<String> traditionalDiagnoseCommands = listOf(
            "传统诊断","车型列表","本地诊断","传统诊断");
    public static final java.util.ArrayList<String> repairHistoryCommands = listOf(
            "维修历史","维修记录","诊断历史","诊断记录");

    // ==================== 软件更新 ====================
    public static final java.util.ArrayList<String> updateCommands = listOf(
            "更新软件","软件更新","一键升级","软件升级","升级软件","下载车型","下载","下载软件","升级中心");

    // ==================== 配件 ====================
    public static final java.util.ArrayList<String> partsQueryCommands = listOf(
            "查查配件","配件查询","查询配件");

    // ==================== 防盗 ====================
    public static final java.util.ArrayList<String> immoCommands = listOf(
            "防盗钥匙匹配","防盗匹配","钥匙匹配");

    // ==================== 报告 ====================
    public static final java.util.ArrayList<String> reportCommands = listOf(
            "我的报告","报告","查看报告");

    // ==================== 读取数据 ====================
    public static final java.util.ArrayList<String> dataStreamCommands = listOf(
            "自定义标准数据流","标准数据流","自定义数据流");

    // ==================== 接头 ====================
    public static final java.util.ArrayList<String> connectorActivateCommands = listOf(
            "接头激活","激活接头");

    // ==================== 固件修复 ====================
    public static final java.util.ArrayList<String> firmwareCommands = listOf(
            "固件修复","固件版本修复","固件");

    // ==================== 点卡 ====================
    public static final java.util.ArrayList<String> pointCardCommands = listOf(
            "点卡状态","点卡的状态","点卡");

    // ==================== 我的 ====================
    public static final java.util.ArrayList<String> personalCenterCommands = listOf(
            "个人中心"
    );

    /**
     * "远程诊断" is also in remoteDiagCommands and remoteDiagShortCommands, but only this list is
     * added by getAllCommands.
     */
    public static final java.util.ArrayList<String> remoteCommands = listOf(
            "远程诊断","远程聊天"
    );

    public static final java.util.ArrayList<String> photographCommands = listOf(
            "拍照","照相"
    );

    public static final java.util.ArrayList<String> expandCommands = listOf(
            "展开","打开"
    );

    public static final java.util.ArrayList<String> profileCommands = listOf(
            "个人信息","我的信息","我的状态"
    );

    // ==================== 个人中心菜单 ====================
    public static final java.util.ArrayList<String> storeCommands = listOf(
            "门店设置","设置门店","门店");
    public static final java.util.ArrayList<String> statisticsCommands = listOf(
            "数据统计","统计数据");
    public static final java.util.ArrayList<String> changePasswordCommands = listOf(
            "修改用户密码","修改密码","修改我的密码","改密码");
    public static final java.util.ArrayList<String> printSettingsCommands = listOf(
            "打印信息设置","设置打印信息","设置信息");
    public static final java.util.ArrayList<String> printerCommands = listOf(
            "打印机设置","设置打印机","设置无线打印机","示例无线打印机设置","wifi打印机设置","无线打印机设置");
    public static final java.util.ArrayList<String> aboutCommands = listOf(
            "版本信息","查看版本信息","关于");

    // ==================== 接头 ====================
    public static final java.util.ArrayList<String> connectorInfoCommands = listOf(
            "查看接头信息","查看接头","我的接头","查看我的接头","查看我的接头信息","接头选择","选择接头");
    public static final java.util.ArrayList<String> connectorManageCommands = listOf(
            "接头连接管理","接头管理","管理接头");

    public static final java.util.ArrayList<String> loginCommands = listOf(
            "登录","登录账号","账号登录"
    );

    public static final java.util.ArrayList<String> logoutCommands = listOf(
            "退出登录","退出账号","账号退出","取消登录","退出当前账号"
    );

    public static final java.util.ArrayList<String> pickupCommands = listOf(
            "接车","街车"
    );


    // ==================== 系统 ====================
    public static final java.util.ArrayList<String> specialFunctionCommands = listOf(
            "特殊功能","RESET");
    /**
     * Not added by getAllCommands; the later alias commands1018 points at this same object.
     */
    public static final java.util.ArrayList<String> workOrderCommands= listOf(
            "工单","公单"
    );

    //退出诊断
    public static final java.util.ArrayList<String> exitDiagnoseCommands = listOf(
            "退出诊断","结束诊断"
    );
    //诊断反馈
    public static final java.util.ArrayList<String> feedbackCommands = listOf(
            "诊断反馈","反馈"
    );

    //维修帮助
    public static final java.util.ArrayList<String> helpCommands = listOf(
            "维修帮助","维修资料"
    );


    // ==================== 诊断二级菜单 / 工具 ====================
    public static final java.util.ArrayList<String> testableModelCommands = listOf("可测车型");
    public static final java.util.ArrayList<String> onlineServiceCommands = listOf("在线客服");
    public static final java.util.ArrayList<String> otherCommands = listOf("其他","其他功能");
    public static final java.util.ArrayList<String> toolboxCommands = listOf("工具箱","我的工具箱");
    public static final java.util.ArrayList<String> generateReportCommands = listOf("生成报告","报告","打开报告","查看报告");
    /**
     * "诊断" and "快速扫描" also appear in diagnoseCommands, as a separate list object.
     */
    public static final java.util.ArrayList<String> startDiagnoseCommands = listOf("诊断","快速进入","开始诊断","再次诊断","快速扫描","进入诊断");
    public static final java.util.ArrayList<String> repairReportCommands = listOf("维修报告","诊断报告","查看报告","维修记录","诊断记录","查看记录");
    public static final java.util.ArrayList<String> saveReportCommands = listOf("保存报告","生成报告","报告保存","保存,");
    public static final java.util.ArrayList<String> shareCommands = listOf("分享报告","分享");
    public static final java.util.ArrayList<String> backCommands = listOf("上一页","返回","回退","后退");
    public static final java.util.ArrayList<String> homeCommands = listOf("首页","返回首页","返回主页","回到主页","回到首页","回主页","回首页");

    // ==================== 诊断页面操作 ====================
    public static final java.util.ArrayList<String> printCommands = listOf("打印信息","打印","打印报告");
    public static final java.util.ArrayList<String> clearCodeCommands = listOf("清楚故障码","清码","清除故障码");
    /**
     * isConfirmCommand reads this list, and getAllCommands adds it near the end. Words in
     * confirmCommands that are missing here, such as "确认", are not accepted as a yes.
     */
    public static final java.util.ArrayList<String> yesCommands = listOf("确定", "OK","是","重试","反馈","详情");
    /**
     * isNoCommand reads only this list. "取消" here is also in deselectCommands, which is a
     * different object.
     */
    public static final java.util.ArrayList<String> noCommands = listOf("取消","否","跳过","继续下载");
    public static final java.util.ArrayList<String> viewRecordCommands = listOf("查看维修记录","查看报告","预览报告","查看记录");
    public static final java.util.ArrayList<String> graphCommands = listOf("图形","打开图形","查看图形");
    public static final java.util.ArrayList<String> recordCommands = listOf("录制");
    public static final java.util.ArrayList<String> helpInfoCommands = listOf("帮助","帮助信息");
    public static final java.util.ArrayList<String> valueCommands = listOf("查看数值","数值");
    public static final java.util.ArrayList<String> freeComboCommands = listOf("进入自由组合","自由组合");
    /**
     * "全部选择" appears twice, and listOf keeps both.
     */
    public static final java.util.ArrayList<String> selectAllCommands = listOf("全部选择","全选","选择全部","全部选择","全部都选");
    public static final java.util.ArrayList<String> deselectCommands = listOf("取消选择","取消");
    public static final java.util.ArrayList<String> confirmCommands = listOf("确定","确认");
    public static final java.util.ArrayList<String> oneKeyUpgradeCommands = listOf("一键升级");
    public static final java.util.ArrayList<String> deleteCommands = listOf("删除");
    public static final java.util.ArrayList<String> refreshCommands = listOf("刷新车型","刷新");
    public static final java.util.ArrayList<String> disclaimerCommands = listOf("免责声明","免责信息");
    public static final java.util.ArrayList<String> vinCorrectCommands = listOf("VIN正确","正确");
    public static final java.util.ArrayList<String> autoCorrectCommands = listOf("智能纠错","纠错");
    public static final java.util.ArrayList<String> friendsCommands = listOf("查看友好","好友列表","联系人");
    public static final java.util.ArrayList<String> messageCommands = listOf("查看消息","消息");
    public static final java.util.ArrayList<String> remoteDiagCommands = listOf("远程诊断","远程","WEB远程","外部远程");
    public static final java.util.ArrayList<String> enableRemoteCommands = listOf("开启按钮","开关","远程开关","远程连接","远程按钮");
    public static final java.util.ArrayList<String> disableRemoteCommands = listOf("关闭按钮","关闭远程开关","关闭远程连接","关闭远程按钮");
    public static final java.util.ArrayList<String> fileCommands = listOf("文件","选择文件");
    public static final java.util.ArrayList<String> photoCommands = listOf("选择照片","选择图片","照片","图片");

    public static final java.util.ArrayList<String> trainingVideoCommands = listOf("培训视频","视频培训");
    public static final java.util.ArrayList<String> manualCommands = listOf("说明书","产品说明书");
    public static final java.util.ArrayList<String> faqCommands = listOf("常见问题","常见问题解答");
    public static final java.util.ArrayList<String> registerUpgradeCommands = listOf("注册和升级");
    public static final java.util.ArrayList<String> moreCommands = listOf("更多","更多功能");
    public static final java.util.ArrayList<String> diagReportCommands = listOf("诊断报告","本地报告");
    public static final java.util.ArrayList<String> remoteReportCommands = listOf("远程诊断报告","远程报告");
    public static final java.util.ArrayList<String> playbackCommands = listOf("诊断回放","回放","诊断记录回放","记录回放");
    public static final java.util.ArrayList<String> filterCommands = listOf("筛选");
    public static final java.util.ArrayList<String> renameCommands = listOf("重命名","改名","重新命名");
    /**
     * Holds the first two entries of remoteDiagCommands as its own list, so changes to either list
     * stay apart.
     */
    public static final java.util.ArrayList<String> remoteDiagShortCommands = listOf("远程诊断","远程");

    // The same lists under the names the parsers use: page commands by the page and index they
    // stand for, home commands by the code HomePresenter opens for them.
    public static final java.util.ArrayList<String> limitCommands = listOf("上限下限","上下限");
    /**
     * Each field from here on gets the same ArrayList object as the field it names, not a copy. An
     * add or remove through either name changes both, and for lists that getAllCommands reads,
     * such as reportCommands through commands1001, the change also shows in its next result. These
     * assignments run in textual order during class initialization, so every target must be
     * declared above; a target declared below would still be null at this point.
     */
    public static final java.util.ArrayList<String> createReportCommands = generateReportCommands;
    public static final java.util.ArrayList<String> shareReportCommands = shareCommands;
    public static final java.util.ArrayList<String> graphicCommands = graphCommands;
    public static final java.util.ArrayList<String> combinationCommands = freeComboCommands;
    public static final java.util.ArrayList<String> aiDiagnoseCommands = startDiagnoseCommands;
    public static final java.util.ArrayList<String> localReportCommands = diagReportCommands;
    public static final java.util.ArrayList<String> reportPagerCommands2 = playbackCommands;
    public static final java.util.ArrayList<String> unselectCommands = deselectCommands;
    public static final java.util.ArrayList<String> reportPagerCommands7 = filterCommands;
    public static final java.util.ArrayList<String> reportPagerCommands9 = renameCommands;
    public static final java.util.ArrayList<String> smartCorrectCommands = autoCorrectCommands;
    public static final java.util.ArrayList<String> viewFirstRecordCommands = viewRecordCommands;
    public static final java.util.ArrayList<String> upgradeConfirmCommands = oneKeyUpgradeCommands;
    public static final java.util.ArrayList<String> aboutItemCommands = disclaimerCommands;
    public static final java.util.ArrayList<String> friendListCommands = friendsCommands;
    public static final java.util.ArrayList<String> remoteDiagnoseCommands = remoteDiagShortCommands;
    public static final java.util.ArrayList<String> webRemoteCommands2 = enableRemoteCommands;
    public static final java.util.ArrayList<String> webRemoteCommands3 = disableRemoteCommands;
    public static final java.util.ArrayList<String> proMessageCommands0 = photographCommands;
    public static final java.util.ArrayList<String> proMessageCommands1 = photoCommands;
    public static final java.util.ArrayList<String> proMessageCommands2 = fileCommands;
    public static final java.util.ArrayList<String> proMessageCommands3 = expandCommands;
    public static final java.util.ArrayList<String> proMessageCommands4 = remoteDiagCommands;
    public static final java.util.ArrayList<String> otherFragmentCommands0 = trainingVideoCommands;
    public static final java.util.ArrayList<String> otherFragmentCommands1 = manualCommands;
    public static final java.util.ArrayList<String> otherFragmentCommands2 = faqCommands;
    /**
     * trainingVideoCommands0 and otherFragmentCommands0 both alias trainingVideoCommands, so three
     * names share one list.
     */
    public static final java.util.ArrayList<String> trainingVideoCommands0 = trainingVideoCommands;
    public static final java.util.ArrayList<String> trainingVideoCommands1 = moreCommands;
    public static final java.util.ArrayList<String> repairInfoCommands = helpCommands;
    public static final java.util.ArrayList<String> testableModelsCommands = testableModelCommands;
    public static final java.util.ArrayList<String> toolsCommands = toolboxCommands;
    public static final java.util.ArrayList<String> commands8 = partsQueryCommands;
    public static final java.util.ArrayList<String> commands9 = immoCommands;
    public static final java.util.ArrayList<String> commands1001 = reportCommands;
    public static final java.util.ArrayList<String> commands1002 = dataStreamCommands;
    public static final java.util.ArrayList<String> commands1003 = connectorActivateCommands;
    public static final java.util.ArrayList<String> commands1004 = firmwareCommands;
    public static final java.util.ArrayList<String> commands1005 = pointCardCommands;
    public static final java.util.ArrayList<String> commands1006 = profileCommands;
    public static final java.util.ArrayList<String> commands1007 = storeCommands;
    public static final java.util.ArrayList<String> commands1008 = statisticsCommands;
    public static final java.util.ArrayList<String> commands1009 = changePasswordCommands;
    public static final java.util.ArrayList<String> commands1010 = printSettingsCommands;
    public static final java.util.ArrayList<String> commands1011 = printerCommands;
    public static final java.util.ArrayList<String> commands1012 = aboutCommands;
    public static final java.util.ArrayList<String> commands1013 = connectorInfoCommands;
    public static final java.util.ArrayList<String> commands1014 = connectorManageCommands;
    public static final java.util.ArrayList<String> commands1015 = loginCommands;
    public static final java.util.ArrayList<String> commands1016 = logoutCommands;
    public static final java.util.ArrayList<String> commands1017 = pickupCommands;
    public static final java.util.ArrayList<String> commands1018 = workOrderCommands;
    public static final java.util.ArrayList<String> commands1019 = remoteCommands;
    public static final java.util.ArrayList<String> commands1020 = specialFunctionCommands;
    public static final java.util.ArrayList<String> commands1024 = onlineServiceCommands;
    public static final java.util.ArrayList<String> commands1025 = personalCenterCommands;

    /**
     * 将可变参数转为 ArrayList
     */
    public static java.util.ArrayList<String> listOf(String... items) {
        // Returns a fresh, mutable list on every call, in argument order with duplicates and null
        // elements kept. A call with no arguments gives an empty list, while passing a null array
        // throws NullPointerException at the for-each.
        java.util.ArrayList<String> list = new java.util.ArrayList<>();
        for (String s : items) list.add(s);
        return list;
    }


    /**
     * Public and not final, so any code can replace or clear it; if it is cleared, the next
     * getInstance call creates a new object.
     */
    public static SpeechModel instance;

    /**
     * Creates the instance on the first call and returns the same object after that. Because every
     * list is static, the instance matters only for tag and getAllCommands.
     */
    public static SpeechModel getInstance() {
        if (instance == null) {
            instance = new SpeechModel();
        }
        return instance;
    }


}
