/*
 * Turns one recognized voice phrase into an action on the screen the user is looking at, or into a
 * numeric main-screen command code. One shared parser learns about the foreground screen in two
 * ways: onActivityResumed records a CommandProvider and an activity and turns page parsing off,
 * while onFragmentChanged records a fragment and its SpeechCommandHandler and turns page parsing
 * on. parseSpeechCommand first tries global phrases, then the branch for the current fragment's
 * type, matching phrases against SpeechModel lists or regular expressions and calling the handler.
 * Whatever the page leaves unfinished goes to classifyCommand, and the CommandProvider turns the
 * resulting code into the final SpeechResult.
 */
package app.speech2;

import android.app.Activity;
import android.text.TextUtils;

import app.speech.command.CommandProvider;
import app.speech.command.SpeechCommandHandler;
import app.speech.result.SpeechResult;
import app.util2.CommonUtils;
import app.util4.Logger;

import com.renvenix.im.fragment.DefaultFragment;
import com.renvenix.im.fragment.FriendListFragment;
import com.renvenix.im.fragment.MessageListFragment;
import com.renvenix.im.fragment.ProMessageFragment;
import com.renvenix.im.fragment.RemoteDefaultFragment;
import com.renvenix.im.fragment.WebRemoteFragment;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForAll;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForReset;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.ReportShowFragment;
import com.renvenix.x431pro.activity.diagnose.SmallEcologyDiagFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.DataStreamSelectFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.DataStreamShowFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.FaultCodeFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.GraphGridFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.MenuListFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.RepariRecordFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.SpeciaFunctionFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.SystemStatusCodeFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.TextListFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.VehiclesInfoCheckFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.VehiclesInfoFragment;
import com.renvenix.x431pro.activity.info.RepairInfoActivity;
import com.renvenix.x431pro.activity.mine.ReportPagersFragment;
import com.renvenix.x431pro.activity.other.OtherActivity;
import com.renvenix.x431pro.activity.other.OtherFragment;
import com.renvenix.x431pro.activity.repairhelp.TrainingVideoFragment;
import com.renvenix.x431pro.activity.setting.AboutFragment;
import com.renvenix.x431pro.activity.setting.FeedbackActivity;
import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;
import com.renvenix.x431pro.activity.tools.ToolsActivity;
import com.renvenix.x431pro.activity.upgrade.UpgradeActivity;
import com.renvenix.x431pro.activity.upgrade.UpgradeFragmentForPro;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeechCommandParser {
    /**
     * Created on the first getInstance call and reused afterwards; because the field is public and
     * static, any assignment to it replaces the shared parser for every caller.
     */
    public static SpeechCommandParser instance;
    /**
     * Log tag used by most Logger calls here; a few debug lines in parseSpeechCommand pass their
     * own literal tag instead.
     */
    public String TAG = "HAIZHI";
    /**
     * Set to true when classifyCommand returns 1 and never cleared here. Only setReadDtcMatched
     * resets it, so callers must reset it after acting.
     */
    public boolean readDtcMatched = false;// 是否匹配到读取故障码指令
    /**
     * Set to true when classifyCommand returns 2, with the same reset rule as readDtcMatched.
     */
    public boolean clearDtcMatched = false;// 是否匹配到清除故障码指令
    /**
     * Handler for the registered fragment, replaced on each accepted onFragmentChanged; while it
     * is null, page parsing answers DEAL_ERROR without trying main-screen commands.
     */
    public SpeechCommandHandler speechCallback = null;
    /**
     * This field and the next hold the page and handler saved just before a ProMessageFragment
     * replaces them, so restorePreviousFragment can hand control back; both stay null until a
     * ProMessageFragment has been accepted at least once.
     */
    public BaseFragment previousFragment;
    public SpeechCommandHandler previousSpeechCallback;
    /**
     * Written by both onActivityResumed and onFragmentChanged, so it holds whichever ran last.
     * classifyCommand reads it to skip commands that would open the screen already shown, and page
     * branches use it to fetch the strings they speak.
     */
    public Activity currentActivity;
    /**
     * Builds the final SpeechResult for every code classifyCommand yields, including 0 when
     * nothing matched. resolveResult dereferences it without a null check, so onActivityResumed
     * must have run before any phrase reaches the main-screen path.
     */
    public CommandProvider pageProvider = null;//接口实例
    /**
     * Chooses the parsing mode: false means only main-screen commands are recognized, true means
     * the current fragment's commands are tried first. onActivityResumed clears it and an accepted
     * onFragmentChanged sets it.
     */
    public boolean fragmentSet = false;

    /**
     * Lazily creates the parser on first use and returns that same object on every later call, so
     * all screens read and write the state held in its fields.
     */
    public static SpeechCommandParser getInstance() {
        if (null == instance) {
            instance = new SpeechCommandParser();
        }
        return instance;
    }


    /**
     * 获取正在交互的Activity
     */
    public Activity getActivity() {
        // Returns the activity last recorded by onActivityResumed or onFragmentChanged, or null if
        // neither has run yet.
        return currentActivity;
    }

    /**
     * Fragment whose runtime type selects the page branch in parseSpeechCommand; only
     * onFragmentChanged assigns it.
     */
    public BaseFragment currentFragment;
    /**
     * Activity恢复前台时调用，此时按主界面指令解析
     */
    public void onActivityResumed(CommandProvider commandInterface,Activity activity) {
        pageProvider = commandInterface;
        currentActivity = activity;
        // Only the provider and the activity change here; speechCallback and currentFragment keep
        // their old values, but with fragmentSet cleared parseSpeechCommand ignores them until the
        // next onFragmentChanged.
        fragmentSet = false;
        Logger.debug(TAG, "---onResume Activity--:" + activity.getClass().getName());
    }

    //可选的唤醒前缀，拼接在各匹配模式前面
    public final String wakePrefixPattern = "(?:我想看|我想要|我要看|打开|执行|启动|我要|)?";
    //选择命令：选择/开始诊断/进入/打开 + 名称
    public final String selectPattern = "(选择|开始诊断|进入|打开)([\\s\\S]*)";
    //列表项序号命令：查看第N条/项/份
    public final String viewItemPattern = "(查看第|进入第|打开第)([\\s\\S]*)(条|项|份)";
    //系统选择命令
    public final String systemPattern = "(打开系统|进入系统|选择系统|选择|进入|打开|选|)([\\s\\S]*)(系统|项|)";
    //菜单选择命令
    public final String menuPattern = "(选择菜单|打开菜单|进入菜单|选择|进入|打开|菜单|选|)([\\s\\S]*)(菜单|项|)";
    //下载序列
    public final String downloadPattern = "(下载|更新|升级|)([\\s\\S]*)";
    //删除、卸载序列
    public final String deletePattern = "(删除|卸载|)([\\s\\S]*)";

    /**
     * 正则匹配指令，取出第2组内容并转换成序号
     * @param commandOrderPattern String 匹配模式
     * @param singleParam String 单个语音指令
     * @return 转换得到的序号，无法匹配到返回-1
     */
    public final int getCmdIndex(String commandOrderPattern,String singleParam){

        // The wake prefix is a non-capturing group, so groups 1 and 2 still belong to the command
        // pattern. For viewItemPattern, 查看第3条 gives group 1 查看第, group 2 3 and group 3 条. Group 2
        // is greedy, so when the unit characters appear more than once it runs up to the last one.
        Pattern pattern = Pattern.compile(wakePrefixPattern + commandOrderPattern);
        Matcher matcher = pattern.matcher(singleParam);
        // find() may start the match anywhere in the phrase and only the first match is examined;
        // for example, text spoken before 查看第 is simply skipped.
        if (matcher.find()) {
            Logger.debug(TAG,"第1个匹配值index:" + matcher.group(1) );
            Logger.debug(TAG,"第2个匹配值index:" + matcher.group(2) );
            // A match whose verb group is empty is rejected. Every alternative of
            // viewItemPattern's first group is non-empty, so for that pattern any match passes
            // this test.
            if(!TextUtils.isEmpty(matcher.group(1))){//有关键词

                Logger.debug(TAG, "第2个匹配值index:" + (int) NumberParser.getInstance().parse(matcher.group(2)));
                // The text between verb and unit is handed to NumberParser and the result is cast
                // to int. The only caller here subtracts one from this number to get a 0-based
                // row.
                return (int) NumberParser.getInstance().parse(matcher.group(2));
            }
        }
        Logger.error(TAG, "getCMDIndex:" + commandOrderPattern +" 未匹配:"+singleParam);

        // -1 signals no match. Because the caller subtracts one and then needs a non-negative
        // index, a 0 returned from the parse branch is rejected there too.
        return -1;
    }

    /**
     * 正则匹配关键词，获取关键词
     * @param commandOrderPattern String 匹配模式
     * @param singleParam String 单个语音指令
     * @return 匹配到的关键词（大写），无法匹配到返回空字符串
     */
    public final String extractKeyword(String commandOrderPattern, String singleParam){

        // The prefix and the command's verb group can both contain 打开. For 打开宝马 with selectPattern
        // the prefix first consumes 打开, the verb group then fails on 宝, and the engine backtracks
        // to an empty prefix, giving group 1 打开 and group 2 宝马.
        Pattern pattern = Pattern.compile(wakePrefixPattern + commandOrderPattern);
        Matcher matcher = pattern.matcher(singleParam);
        if (matcher.find()) {
            Logger.debug(TAG,"第1个匹配值keyWord:" + matcher.group(1) );
            Logger.debug(TAG,"第2个匹配值keyWord:" + matcher.group(2) );
            // systemPattern, menuPattern, downloadPattern and deletePattern allow an empty verb,
            // so a bare name such as 发动机 still matches but with an empty group 1, and it ends up
            // as an empty keyword.
            if(!TextUtils.isEmpty(matcher.group(1))){//有关键词

                // Group 2 is greedy and the trailing group of systemPattern and menuPattern may be
                // empty, so the suffix stays in the keyword: 进入发动机系统 yields 发动机系统, not 发动机.
                // Upper-casing turns Latin letters such as abs into ABS.
                return matcher.group(2).toUpperCase();
            }
        }
        Logger.error(TAG, "getCMDIndex:" + commandOrderPattern +" 未匹配:"+singleParam);

        // An empty result means either no match or a match without a verb; each caller tests it
        // with TextUtils.isEmpty before using it.
        return "";
    }

    //去掉连接词后与指令列表完全匹配（忽略大小写）
    public final boolean matchesExactly(ArrayList<String> matchArrayList, String matchCmd){
//清理原有连接词之后匹配
        for (String verb : SpeechModel.actionVerbs){

            // Removes every occurrence of each SpeechModel.actionVerbs entry as a literal
            // substring, anywhere in the phrase. List entries are compared as stored, without this
            // stripping.
            matchCmd = matchCmd.replace(verb, "");
        }

        // Whole-string, case-insensitive comparison: any extra words left after stripping make the
        // phrase miss, and an empty list always yields false.
        for (String COMMAND : matchArrayList) {

            if (COMMAND.equalsIgnoreCase(matchCmd)) {
                Logger.debug(TAG, "exactMatchArrayList:" + COMMAND);
                return true;
            }
        }
        return false;
    }

    /**
     * Main-screen path: classifies the phrase and lets pageProvider build the result for that
     * code. When nothing matched, code 0 is passed, so the provider decides what an unrecognized
     * phrase produces.
     */
    public final SpeechResult resolveResult(String input){

        // classifyCommand can also set readDtcMatched or clearDtcMatched as a side effect.
        int command = classifyCommand(input);
        // -1 is classifyCommand's only no-match value; every other code goes to the provider
        // unchanged.
        if (command != -1) {
            //调用匹配到的命令

            return pageProvider.getCommand(command);

        }
        //未匹配时调用默认命令

        return pageProvider.getCommand(0);
    }

    /**
     * 指定页面语音指令处理
     */
    public SpeechResult parseSpeechCommand(String singleParam) {

        // Starts with no result set. Each branch below either returns a result it completed,
        // returns the handler's or provider's own result, or leaves a hint in content for the
        // fallback at the end.
        SpeechResult result = new SpeechResult();

        // Empty input fails at once, before any handler or provider is touched.
        if (CommonUtils.isEmpty(singleParam)) {
            result.setResult(SpeechResult.DEAL_ERROR);
            return result;
        }

        // Until a fragment has been registered since the last activity resume, only main-screen
        // commands apply, and their result is returned as is.
        if (!fragmentSet) {
            return resolveResult(singleParam);
        }

        // Page parsing needs a handler, a fragment and an activity. If any of them is missing the
        // answer is DEAL_ERROR, and main-screen commands are not tried.
        if (speechCallback == null || currentFragment == null || currentActivity == null){
            result.setResult(SpeechResult.DEAL_ERROR);
            return result;
        }

        // Exit-diagnose is offered only inside DiagnoseActivity while diagnosis is enabled, and
        // not on the report screen; there the phrase gets no special handling at this point.
        if (MainActivity.isDiagnoseEnabled() && !(currentFragment instanceof ReportShowFragment) && currentActivity instanceof DiagnoseActivity){

            if (matchesExactly(SpeechModel.exitDiagnoseCommands, singleParam)){

                speechCallback.speechExitDiagnose();
                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            }
            // This hint is only a default. Branches that set their own hint overwrite it, so it
            // survives only for pages whose branch sets none.
            result.setContent("退出诊断");

        }
        //通用：返回上一页
        if (matchesExactly(SpeechModel.backCommands, singleParam)) {

            // Back and home are checked before any page branch, so these phrases win on every
            // page, even where a page list holds the same phrase.
            speechCallback.speechGotoPrepage();
            result.setResult(SpeechResult.DEAL_SUCCESS);
            return result;
        }
        //通用：返回主页
        if (matchesExactly(SpeechModel.homeCommands, singleParam)) {

            speechCallback.speechGotoHome();
            result.setResult(SpeechResult.DEAL_SUCCESS);
            return result;
        }

        //通用：打印（仅诊断界面）
        if (MainActivity.isDiagnoseEnabled() && matchesExactly(SpeechModel.printCommands, singleParam)) {
            // The print phrase is acted on only inside DiagnoseActivity; elsewhere it falls
            // through to the page branches and then to main-screen commands.
            if (currentActivity instanceof DiagnoseActivity) {
                speechCallback.speechPrintInfo();
                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            }
        }

        Logger.debug(TAG, "开始解析指定界面指令:" + currentFragment.getClass().getName());
        // Holds the handler's reply for name-based navigation: empty means it navigated, and
        // non-empty is text to show as a hint.
        String texTemp = "";
        // Branches are tried by the fragment's runtime type in this order, and the first
        // instanceof that matches wins, so a fragment class listed after one of its supertypes
        // would never reach its own branch.
        if (currentFragment instanceof SystemStatusCodeFragment) {

            //  系统状态界面“报告“指令
            if (matchesExactly(SpeechModel.createReportCommands, singleParam)) {

                speechCallback.speechCreateReport();
                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            }

            // 系统状态界面“清除故障码“指令
            if (matchesExactly(SpeechModel.clearCodeCommands, singleParam)) {

                speechCallback.speechClearFaultCode();
                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            }
            // Phrases containing 相关配件 are refused with DEAL_ERROR right here, which also skips the
            // main-screen fallback at the end.
            if (singleParam.contains("相关配件")){

                result.setResult(SpeechResult.DEAL_ERROR);
                return result;
            }

            // Upper-cased before both attempts, so the keyword extracted below is upper-case as
            // well.
            singleParam = singleParam.toUpperCase();

            // The first attempt uses the whole phrase, so a plain system name with no verb can
            // still be entered.
            texTemp = speechCallback.speechEnterSystem(singleParam);

            if (TextUtils.isEmpty(texTemp)) {

                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            }

            //匹配模式,正则匹配
            String systemName = extractKeyword(systemPattern,singleParam);

            Logger.debug("haizhi","systemName:"+systemName);
            // The second attempt uses only the name after a verb; for example 进入发动机系统 is retried
            // as 发动机系统. If it fails too, the hint from the first attempt is kept, not the one from
            // the second.
            if (!TextUtils.isEmpty(systemName) && TextUtils.isEmpty(speechCallback.speechEnterSystem(systemName))) {

                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            }

            result.setContent(texTemp);
        } else if (currentFragment instanceof MenuListFragment) {

            // Same two-step scheme as the system branch, but with speechGotoModel and menuPattern:
            // the whole phrase first, then the text after a menu verb.
            singleParam = singleParam.toUpperCase();

            texTemp = speechCallback.speechGotoModel(singleParam);

            if (TextUtils.isEmpty(texTemp)) {

                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            }

            //匹配模式,正则匹配
            String menuName = extractKeyword(menuPattern,singleParam);

            Logger.debug("haizhi","menuName:"+menuName);
            // The handler is called a second time only when the menu keyword is non-empty, so a
            // bare phrase goes straight to the hint and the fallback.
            if (!TextUtils.isEmpty(menuName) && TextUtils.isEmpty(speechCallback.speechGotoModel(menuName))) {
                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            }

            result.setContent(texTemp);
        } else if (currentFragment instanceof ReportShowFragment){
            //保存，分享
            if (matchesExactly(SpeechModel.saveReportCommands, singleParam)){

                speechCallback.speechSaveReport();
                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            }else if (matchesExactly(SpeechModel.shareReportCommands, singleParam)){

                // On false, speech_share_report_err is spoken and DEAL_SUCCESS_FIX is returned
                // instead of DEAL_SUCCESS; either way the phrase does not reach main-screen
                // commands.
                if(!speechCallback.speechShareReport()) {

                    SpeechSynthesizeManager.getInstance().speak(currentActivity.getString(R.string.speech_share_report_err));
                    result.setResult(SpeechResult.DEAL_SUCCESS_FIX);
                    return result;
                }
                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            }else {

                result.setContent("分享,\n保存报告");
            }
        } else if (currentFragment instanceof SpeciaFunctionFragment) {
            //无专用指令，按主界面指令处理
        } else if (currentFragment instanceof DataStreamShowFragment) {

            //  数据流功能中"报告"指令
            if(matchesExactly(SpeechModel.createReportCommands, singleParam)){

                // Each matched list calls one handler action and returns DEAL_SUCCESS. The lists
                // are tried in this order, so a phrase found in two of them triggers only the
                // first.
                speechCallback.speechCreateReport();
                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            }else if (matchesExactly(SpeechModel.graphicCommands, singleParam)){

                speechCallback.speechGraphic();
                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            }else if (matchesExactly(SpeechModel.recordCommands, singleParam)){

                speechCallback.speechRecord();
                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            }else if (matchesExactly(SpeechModel.helpCommands, singleParam)){

                speechCallback.speechHelp();
                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            } else if (matchesExactly(SpeechModel.valueCommands, singleParam)){

                speechCallback.speechValue();
                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            }else if (matchesExactly(SpeechModel.combinationCommands, singleParam)){

                speechCallback.speechCombination();
                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            }else {
                result.setContent("查看报告,\n图形");
            }
        } else if(currentFragment instanceof VehiclesInfoFragment) {
            if (matchesExactly(SpeechModel.aiDiagnoseCommands, singleParam)){

                // VehiclesInfoCheckFragment maps the same two lists to speechCMD indices 2 and 3
                // instead of these dedicated handler methods.
                speechCallback.speechGotoAiDiagnose();
                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            }else if (matchesExactly(SpeechModel.repairReportCommands, singleParam)){

                speechCallback.speechGotoRepairReport();
                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            }else {

                result.setContent("开始诊断,\n维修记录\n");
            }
        }
        else if (currentFragment instanceof CarIconFragmentForAll) {
            //传统选车     正则匹配关键词
            String keyWord = extractKeyword(selectPattern, singleParam);
            Logger.debug("haizhi", "softName:" + keyWord);
            // No name after a select verb was found, so nothing is opened and the phrase continues
            // to the hint and the main-screen fallback.
            if (TextUtils.isEmpty(keyWord)) {

                result.setContent("进入DEMO,\n打开宝马\n");
            } else {
                // Returned without the main-screen fallback: whatever the handler reports for this
                // name, including failure to find it, is the final result.
                return speechCallback.speechGotoTraditionDiagnose(keyWord);
            }
        } else if (currentFragment instanceof CarIconFragmentForReset) {

            //传统选车
            //正则匹配关键词
            String keyWord = extractKeyword(selectPattern, singleParam);
            Logger.debug("haizhi", "softName:" + keyWord);
            if (TextUtils.isEmpty(keyWord)) {

                result.setContent("进入电池匹配");
            } else {
                return speechCallback.speechGotoTraditionDiagnose(keyWord);
            }
        } else if (currentFragment instanceof FaultCodeFragment) {
            //故障码界面"报告"指令
            if (matchesExactly(SpeechModel.createReportCommands, singleParam)){

                speechCallback.speechCreateReport();
                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            }else {

                result.setContent("打开报告\n");
            }
        } else if (currentFragment instanceof DataStreamSelectFragment) {

            //数据流选择界面,全选，取消全选，确定，
            if (matchesExactly(SpeechModel.selectAllCommands, singleParam)){

                speechCallback.speechSelectAll();
                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            }else if (matchesExactly(SpeechModel.unselectCommands, singleParam)){

                speechCallback.speechUnSelect();
                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            }else if (matchesExactly(SpeechModel.confirmCommands, singleParam)){

                if(!speechCallback.speechComfirm()) {

                    // On false, toast_need_one_item is spoken and DEAL_SUCCESS_FIX is returned; on
                    // true the result is DEAL_SUCCESS.
                    SpeechSynthesizeManager.getInstance().speak(currentActivity.getString(R.string.toast_need_one_item));
                    result.setResult(SpeechResult.DEAL_SUCCESS_FIX);
                    return result;
                }
                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            }else {

                result.setContent("确定");
            }
        } else if (currentFragment instanceof SmallEcologyDiagFragment) {
            //无专用指令，按主界面指令处理
        } else if (currentFragment instanceof ReportPagersFragment) {

            //  维修报告界面中的"本地报告"指令
            if (matchesExactly(SpeechModel.localReportCommands, singleParam)){

                // speechCMD takes a position that only the current page's handler interprets. Here
                // the indices 0 to 9 follow the order of these checks, and a phrase found in an
                // earlier list gets the earlier index.
                return speechCallback.speechCMD(0);
            }
            //  维修报告界面中的"远程报告"指令
            else if (matchesExactly(SpeechModel.remoteReportCommands, singleParam)){

                return speechCallback.speechCMD(1);
            }
            else if (matchesExactly(SpeechModel.reportPagerCommands2, singleParam)){

                return speechCallback.speechCMD(2);
            }
            //  维修报告界面中的“全选”指令
            else if (matchesExactly(SpeechModel.selectAllCommands, singleParam)){

                return speechCallback.speechCMD(3);
            }
            //  维修报告界面中的“取消全选”指令
            else if (matchesExactly(SpeechModel.unselectCommands, singleParam)){

                return speechCallback.speechCMD(4);
            }
            //  维修报告界面中的“分享”指令
            else if (matchesExactly(SpeechModel.shareReportCommands, singleParam)){

                return speechCallback.speechCMD(5);
            }
            //  维修报告界面中的“删除”指令
            else if (matchesExactly(SpeechModel.deleteCommands, singleParam)){

                return speechCallback.speechCMD(6);
            }
            else if (matchesExactly(SpeechModel.reportPagerCommands7, singleParam)){

                return speechCallback.speechCMD(7);
            }
            else if (matchesExactly(SpeechModel.trainingVideoCommands1, singleParam)){

                // trainingVideoCommands1 is shared with the TrainingVideoFragment branch, where
                // the same phrase maps to index 1 instead of 8.
                return speechCallback.speechCMD(8);
            }
            else if (matchesExactly(SpeechModel.reportPagerCommands9, singleParam)){

                return speechCallback.speechCMD(9);
            }
            else {

                result.setContent("本地报告,\n远程报告");
            }
        } else if (currentFragment instanceof VehiclesInfoCheckFragment) {

            if (matchesExactly(SpeechModel.vinCorrectCommands, singleParam)){

                // The indices follow check order: 0 and 1 for the VIN and smart-correct lists, 2
                // and 3 for the lists that VehiclesInfoFragment handles with dedicated methods.
                return speechCallback.speechCMD(0);
            }
            else if (matchesExactly(SpeechModel.smartCorrectCommands, singleParam)){

                return speechCallback.speechCMD(1);
            }
            else if (matchesExactly(SpeechModel.aiDiagnoseCommands, singleParam)){

                return speechCallback.speechCMD(2);
            }
            else if (matchesExactly(SpeechModel.repairReportCommands, singleParam)){

                return speechCallback.speechCMD(3);
            }
            else {

                result.setContent("车架号正确,\n智能纠错,\n开始诊断,\n");
            }
        } else if (currentFragment instanceof RepariRecordFragment) {

            if (matchesExactly(SpeechModel.aiDiagnoseCommands, singleParam)){

                speechCallback.speechGotoAiDiagnose();
                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            }else if (matchesExactly(SpeechModel.viewFirstRecordCommands, singleParam)){

                // The first-record phrase always asks for row 0, without going through number
                // parsing.
                speechCallback.speechViewPageByNum(0);
                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            }else{
                //正则匹配关键词
                int index = getCmdIndex(viewItemPattern,singleParam) - 1;

                // getCmdIndex returns -1 on failure, which makes index -2 here and fails the test.
                // A parsed 1 becomes row 0. A false reply from the handler also falls through to
                // the hint.
                if (index >= 0 && speechCallback.speechViewPageByNum(index)) {
                    result.setResult(SpeechResult.DEAL_SUCCESS);
                    return result;
                }else {
                    result.setContent("快速进入,\n查看维修记录,\n");
                }
            }
        }
        else if (currentFragment instanceof UpgradeFragmentForPro) {

            //下载，更新，升级
            //正则匹配关键词
            String keyWord = extractKeyword(downloadPattern, singleParam);

            Logger.debug("haizhi", "softName:" + keyWord);
            // Download is tried first; for 下载宝马 the keyword is 宝马. A phrase with no download verb
            // gives an empty keyword and moves on, and a download the handler reports as failed
            // moves on to the delete check.
            if (!TextUtils.isEmpty(keyWord) && speechCallback.speechDownLoadSoft(keyWord)) {

                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            }

            //删除，卸载
            String deleteName = extractKeyword(deletePattern, singleParam);
            Logger.debug("haizhi", "delete:" + deleteName);
            // Any phrase with 删除 or 卸载 followed by a name ends here, either in success or in a
            // spoken not-downloaded message that includes the name, with DEAL_SUCCESS_FIX. A bare
            // 删除 leaves an empty name and continues to the list checks below.
            if (!TextUtils.isEmpty(deleteName)) {

                if (speechCallback.speechDeleteSth(deleteName)){

                    result.setResult(SpeechResult.DEAL_SUCCESS);
                    return result;
                }
                //未检测到已下载此软件
                SpeechSynthesizeManager.getInstance().speak(currentActivity.getString(R.string.speech_not_download_diag_soft, deleteName));
                result.setResult(SpeechResult.DEAL_SUCCESS_FIX);
                return result;
            }

            // Reached only by phrases that neither downloaded anything nor produced a delete name.
            if (matchesExactly(SpeechModel.selectAllCommands, singleParam)) {

                speechCallback.speechSelectAll();
                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            } else if (matchesExactly(SpeechModel.unselectCommands, singleParam)) {

                speechCallback.speechUnSelect();
                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            } else if (matchesExactly(SpeechModel.refreshCommands, singleParam)) {
                //刷新
                speechCallback.speechRefresh();
                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            } else if (matchesExactly(SpeechModel.deleteCommands, singleParam)) {

                // speechDelete returns a status: -1, -2 and -3 each speak their own message and
                // return DEAL_SUCCESS_FIX, and any other value counts as DEAL_SUCCESS.
                int retcode = speechCallback.speechDelete();
                switch (retcode){
                    case -1:
                        SpeechSynthesizeManager.getInstance().speak(currentActivity.getString(R.string.delete_division_tip));
                        result.setResult(SpeechResult.DEAL_SUCCESS_FIX);
                        return result;
                    case -2:
                        SpeechSynthesizeManager.getInstance().speak(currentActivity.getString(R.string.common_unselect_any));
                        result.setResult(SpeechResult.DEAL_SUCCESS_FIX);
                        return result;
                    case -3:
                        SpeechSynthesizeManager.getInstance().speak(currentActivity.getString(R.string.speech_current_page_no_this_cmd));
                        result.setResult(SpeechResult.DEAL_SUCCESS_FIX);
                        return result;
                }

                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            } else if (matchesExactly(SpeechModel.upgradeConfirmCommands, singleParam)) {

                // Same confirm handling as the data stream selection page, but on false the spoken
                // string is common_unselect_any.
                if(!speechCallback.speechComfirm()) {

                    SpeechSynthesizeManager.getInstance().speak(currentActivity.getString(R.string.common_unselect_any));
                    result.setResult(SpeechResult.DEAL_SUCCESS_FIX);
                    return result;
                }
                result.setResult(SpeechResult.DEAL_SUCCESS);
                return result;
            } else {

                result.setContent("升级法拉利\n");
            }
        } else if (currentFragment instanceof AboutFragment) {
            //关于界面中的指令
            if (matchesExactly(SpeechModel.aboutItemCommands, singleParam)){

                // The about-item phrase always asks for model "1". As in the menu branch, an empty
                // reply means it navigated and any other reply becomes the hint; any other phrase
                // sets the hint to an empty string.
                texTemp = speechCallback.speechGotoModel("1");
                if (TextUtils.isEmpty(texTemp)) {//forward success

                    result.setResult(SpeechResult.DEAL_SUCCESS);
                    return result;
                }
                result.setContent(texTemp);
            }
            else result.setContent("");
        }else if (currentFragment instanceof FriendListFragment) {

            //  好友列表中的查看消息指令
            if (matchesExactly(SpeechModel.messageCommands, singleParam)){

                // Index meanings differ per page: here 0 is the messageCommands action, while in
                // MessageListFragment 0 is the friendListCommands action; both pages use 1 for
                // remoteDiagnoseCommands.
                return speechCallback.speechCMD(0);
            }
            //  好友列表中的远程诊断指令
            else if (matchesExactly(SpeechModel.remoteDiagnoseCommands, singleParam)){

                return speechCallback.speechCMD(1);
            }
            else {

                result.setContent("查看消息,\n远程诊断,\n");
            }
        }
        else if (currentFragment instanceof MessageListFragment) {

            //  消息列表中的好友列表指令
            if (matchesExactly(SpeechModel.friendListCommands, singleParam)){

                return speechCallback.speechCMD(0);
            }
            //  消息列表中的远程诊断指令
            else if (matchesExactly(SpeechModel.remoteDiagnoseCommands, singleParam)){

                return speechCallback.speechCMD(1);
            }
            else {

                result.setContent("好友列表,\n远程诊断,\n");
            }
        } else if (currentFragment instanceof WebRemoteFragment) {

            if (matchesExactly(SpeechModel.friendListCommands, singleParam)){

                // This page combines the two lists above as indices 0 and 1 and adds two lists of
                // its own as 2 and 3.
                return speechCallback.speechCMD(0);
            }
            else if (matchesExactly(SpeechModel.messageCommands, singleParam)){

                return speechCallback.speechCMD(1);
            }
            else if (matchesExactly(SpeechModel.webRemoteCommands2, singleParam)){

                return speechCallback.speechCMD(2);
            }
            else if (matchesExactly(SpeechModel.webRemoteCommands3, singleParam)){

                return speechCallback.speechCMD(3);
            }
            else {

                result.setContent("打开远程开关\n");
            }
        }else if (currentFragment instanceof ProMessageFragment) {

            if (matchesExactly(SpeechModel.proMessageCommands0, singleParam)){

                // These indices reach the handler registered with the ProMessageFragment;
                // onFragmentChanged saved the page before it, so restorePreviousFragment can
                // return to that page.
                return speechCallback.speechCMD(0);
            }
            else if (matchesExactly(SpeechModel.proMessageCommands1, singleParam)){

                return speechCallback.speechCMD(1);
            }
            else if (matchesExactly(SpeechModel.proMessageCommands2, singleParam)){

                return speechCallback.speechCMD(2);
            }
            else if (matchesExactly(SpeechModel.proMessageCommands3, singleParam)){

                return speechCallback.speechCMD(3);
            }
            else if (matchesExactly(SpeechModel.proMessageCommands4, singleParam)){

                return speechCallback.speechCMD(4);
            }
            else {

                result.setContent("远程诊断,\n拍照,\n");
            }
        }else if (currentFragment instanceof OtherFragment) {

            if (matchesExactly(SpeechModel.otherFragmentCommands0, singleParam)){

                // Three lists mapped to indices 0 to 2 in check order; anything else leaves only
                // the hint.
                return speechCallback.speechCMD(0);
            }
            else if (matchesExactly(SpeechModel.otherFragmentCommands1, singleParam)){

                return speechCallback.speechCMD(1);
            }
            else if (matchesExactly(SpeechModel.otherFragmentCommands2, singleParam)){

                return speechCallback.speechCMD(2);
            }
            else{

                result.setContent("培训视频\n");
            }
        } else if (currentFragment instanceof TrainingVideoFragment) {

            if (matchesExactly(SpeechModel.trainingVideoCommands0, singleParam)){

                return speechCallback.speechCMD(0);
            }
            else if (matchesExactly(SpeechModel.trainingVideoCommands1, singleParam)){

                return speechCallback.speechCMD(1);
            }
            else {
                result.setContent("注册和升级");
            }
        }
        //页面指令未处理时尝试主界面指令，仍未匹配则返回带提示内容的结果
        result.setResult(SpeechResult.DEAL_ERROR);
        // Every phrase the page branch did not finish is tried as a main-screen command; result
        // keeps DEAL_ERROR and whatever hint content the branch left.
        SpeechResult mainResult = resolveResult(singleParam);
        // The page result with its hint is returned only when the main path also reports
        // DEAL_ERROR; any other main result, including one the provider built for code 0, takes
        // its place.
        if(SpeechResult.DEAL_ERROR == mainResult.getResult()){

            return result;
        }
        return mainResult;
    }

    /**
     * Maps a phrase to a main-screen command code between 1 and 9 or between 1001 and 1027, not
     * every value being used, or to -1 when no list holds it. Lists are scanned in a fixed order
     * and the first exact, case-insensitive match wins, so this order, not the code values,
     * settles phrases that appear in more than one list.
     */
    public final int classifyCommand(String inputCommand) {

//清理原有连接词之后匹配
        for (String verb : SpeechModel.actionVerbs){

            // Same verb stripping as matchesExactly; only the local copy of the phrase changes.
            inputCommand = inputCommand.replace(verb, "");
        }

        // Read and clear fault codes are checked first, and these are the only matches that also
        // set a field.
        for (String COMMAND : SpeechModel.readDtcCommands){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                readDtcMatched = true;
                // 检测到读取故障码指令
                return 1;
            }
        }

        for (String COMMAND : SpeechModel.clearDtcCommands){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                clearDtcMatched = true;
                // 检测到清除故障码指令
                return 2;
            }
        }

        for (String COMMAND : SpeechModel.diagnoseCommands){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                return 3;
            }
        }

        for (String COMMAND : SpeechModel.traditionalDiagnoseCommands){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                return 4;
            }
        }

        for (String COMMAND : SpeechModel.repairHistoryCommands){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                // 检测到维修记录指令
                return 5;
            }
        }

        // Codes 1017, 1018 and 1020 are checked before the update command, so a phrase in both
        // places takes one of these codes.
        for (String COMMAND : SpeechModel.commands1017){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                return 1017;
            }
        }

        for (String COMMAND : SpeechModel.commands1018){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                return 1018;
            }
        }

        for (String COMMAND : SpeechModel.commands1020){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                return 1020;
            }
        }

        // Screen-opening commands are skipped while their target activity is current, so the
        // phrase moves on to later lists or ends as -1. With no current activity, instanceof is
        // false and every such list is checked.
        if (!(currentActivity instanceof UpgradeActivity)){

            for (String COMMAND : SpeechModel.updateCommands){

                if (COMMAND.equalsIgnoreCase(inputCommand)) {

                    // 检测到更新指令
                    return 7;
                }
            }
        }

        for (String COMMAND : SpeechModel.commands1015){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                return 1015;
            }
        }

        for (String COMMAND : SpeechModel.commands1016){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                return 1016;
            }
        }

        for (String COMMAND : SpeechModel.commands1019){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                return 1019;
            }
        }

        for (String COMMAND : SpeechModel.commands1025){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                return 1025;
            }
        }

        if (!(currentActivity instanceof FeedbackActivity)){

            for (String COMMAND : SpeechModel.feedbackCommands){

                if (COMMAND.equalsIgnoreCase(inputCommand)) {

                    return 1021;
                }
            }
        }

        if (!(currentActivity instanceof RepairInfoActivity)){

            for (String COMMAND : SpeechModel.repairInfoCommands){

                if (COMMAND.equalsIgnoreCase(inputCommand)) {

                    return 1022;
                }
            }
        }

        if (!(currentActivity instanceof TestableModelsActivity)){

            for (String COMMAND : SpeechModel.testableModelsCommands){

                if (COMMAND.equalsIgnoreCase(inputCommand)) {

                    return 1023;
                }
            }
        }

        if (!(currentActivity instanceof OtherActivity)){

            for (String COMMAND : SpeechModel.otherCommands){

                if (COMMAND.equalsIgnoreCase(inputCommand)) {

                    return 1026;
                }
            }
        }

        if (!(currentActivity instanceof ToolsActivity)){

            for (String COMMAND : SpeechModel.toolsCommands){

                if (COMMAND.equalsIgnoreCase(inputCommand)) {

                    return 1027;
                }
            }
        }

        // Codes 8, 9 and 1001 to 1014, then 1024, are checked last, so any earlier list that
        // shares a phrase with them takes precedence.
        for (String COMMAND : SpeechModel.commands8){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                return 8;
            }
        }

        for (String COMMAND : SpeechModel.commands9){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                return 9;
            }
        }

        for (String COMMAND : SpeechModel.commands1001){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                return 1001;
            }
        }

        for (String COMMAND : SpeechModel.commands1002){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                return 1002;
            }
        }

        for (String COMMAND : SpeechModel.commands1003){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                return 1003;
            }
        }

        for (String COMMAND : SpeechModel.commands1004){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                return 1004;
            }
        }

        for (String COMMAND : SpeechModel.commands1005){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                return 1005;
            }
        }

        for (String COMMAND : SpeechModel.commands1006){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                return 1006;
            }
        }

        for (String COMMAND : SpeechModel.commands1007){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                return 1007;
            }
        }

        for (String COMMAND : SpeechModel.commands1008){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                return 1008;
            }
        }

        for (String COMMAND : SpeechModel.commands1009){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                return 1009;
            }
        }

        for (String COMMAND : SpeechModel.commands1010){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                return 1010;
            }
        }

        for (String COMMAND : SpeechModel.commands1011){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                return 1011;
            }
        }

        for (String COMMAND : SpeechModel.commands1012){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                return 1012;
            }
        }

        for (String COMMAND : SpeechModel.commands1013){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                return 1013;
            }
        }

        for (String COMMAND : SpeechModel.commands1014){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                return 1014;
            }
        }

        for (String COMMAND : SpeechModel.commands1024){

            if (COMMAND.equalsIgnoreCase(inputCommand)) {

                return 1024;
            }
        }

        // 未检测到有效指令
        return -1;
    }

    public boolean isClearDtcMatched() {
        return clearDtcMatched;
    }

    /**
     * Together with setReadDtcMatched, the way back to false besides a direct field write, since
     * classifyCommand only ever sets these flags to true.
     */
    public void setClearDtcMatched(boolean clearDtcMatched) {
        this.clearDtcMatched = clearDtcMatched;
    }

    public boolean isReadDtcMatched() {
        return readDtcMatched;
    }

    public void setReadDtcMatched(boolean readDtcMatched) {
        this.readDtcMatched = readDtcMatched;
    }

    /**
     * Registers the page that will receive page-specific commands. TextListFragment,
     * GraphGridFragment, DefaultFragment, RemoteDefaultFragment, null, and fragments not attached
     * to an activity are ignored, and the previous page, handler and mode stay in place.
     */
    public void onFragmentChanged(SpeechCommandHandler callback, BaseFragment fragment) {
        if (fragment instanceof TextListFragment || fragment instanceof GraphGridFragment || fragment instanceof DefaultFragment || fragment instanceof RemoteDefaultFragment) {
            return;
        } else if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        // Only a ProMessageFragment saves the current handler and fragment first, so
        // restorePreviousFragment can return to the page it replaced.
        if(fragment instanceof  ProMessageFragment){
            previousSpeechCallback = speechCallback;
            previousFragment = currentFragment;
        }
        speechCallback = callback;
        currentFragment = fragment;
        // The activity is taken from the fragment and replaces the one recorded by
        // onActivityResumed; the provider from that call is kept and still serves main-screen
        // commands.
        currentActivity = fragment.getActivity();
        // Page parsing stays on until the next onActivityResumed.
        fragmentSet = true;
        Logger.debug(TAG, "Activity:" + currentFragment.getActivity().getClass().getName() + " Fragment:" + currentFragment.getClass().getName());

    }

    /**
     * Registers the saved pair again through onFragmentChanged, so the same filters apply: nothing
     * changes if no ProMessageFragment was ever accepted (previousFragment is null) or if the
     * saved fragment has lost its activity. The saved fields are not cleared afterwards.
     */
    public void restorePreviousFragment(){
        onFragmentChanged(previousSpeechCallback, previousFragment);
    }

}
