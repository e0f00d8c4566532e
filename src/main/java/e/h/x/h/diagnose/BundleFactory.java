package e.h.x.h.diagnose;

import android.os.Bundle;

import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicCombineMenuBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicMenuBean;
import com.renvenix.diagnosemodule.bean.BasicSelectMenuBean;
import com.renvenix.diagnosemodule.bean.BasicSpecMenuBean;
import com.renvenix.diagnosemodule.bean.BasicSpeciaFunctionBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.SysListTopViewUtils;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;

import java.util.ArrayList;

/**
 * 生成诊断界面所需的参数 Bundle
 */

public class BundleFactory {

    /**
     *  获取输入ArgingContent
     *
     * @param contentStr content输入
     * @return bundle
     */
    public static Bundle argingBundle(String contentStr) {
        Bundle bundle = new Bundle();
        bundle.putString("ArgingContent", contentStr);
        return bundle;
    }

    /**
     * 组合菜单界面数据
     *
     */
    public static Bundle combineMenuBundle(String title, int firstItem, ArrayList<BasicCombineMenuBean> menuList, int confirmBtnState) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("CombineMenuList", menuList);
        bundle.putString("CombineMenuTitle", title);
        bundle.putInt("FirstItem", firstItem);
        bundle.putInt("ConfirmBtnState", confirmBtnState);
        return bundle;
    }

    /**
     * 需要处理菜单
     *
     * @param menuType           菜单类型
     * @param menuTitle          title 表头
     * @param level              层级
     * @param firstItem          首项索引
     * @param menuList           menuList 菜单列表显示集合
     * @param historyMenuList    历史菜单列表
     * @return Bundle
     */
    public static Bundle menuBundle(String menuType, String menuTitle, int level, int firstItem, int firstItemForDiag, ArrayList<BasicMenuBean> menuList, ArrayList<BasicSpecMenuBean> historyMenuList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("MenuList", menuList);
        bundle.putSerializable("HistoryMenuList", historyMenuList);
        bundle.putString("MenuType", menuType);
        bundle.putInt("FirstItem", firstItem);
        bundle.putInt("FirstItemForDiag", firstItemForDiag);
        bundle.putString("MenuTitle", menuTitle);
        bundle.putInt("Level", level);
        return bundle;
    }

    /**
     * 获取car图标
     *
     * @param title     标题
     * @param help      辅助
     * @param iconIndex 图标索引
     * @param carList   汽车列表
     */
    public static Bundle carIconBundle(String title, String help, int iconIndex, ArrayList<BasicMenuBean> carList) {
        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        bundle.putString("Help", help);
        bundle.putInt("FirstItem", iconIndex);
        bundle.putSerializable("CarIconList", carList);
        return bundle;
    }

    /**
     * 消息框数据
     *
     * @param messageType      messageType 消息类型（未放入 bundle）
     * @param messageTitle     messageTitle 消息标题
     * @param messageContent   messageContent 消息内容
     * @param messageBoxRatio  messageBoxRatio 消息框比例
     * @return bundle
     */
    public static Bundle messageBundle(String messageType, String messageTitle, String messageContent, int messageBoxRatio) {
        Bundle bundle = new Bundle();
        bundle.putString("MessageTitle", messageTitle);
        bundle.putString("MessageContent", messageContent);
        bundle.putInt("MessageRatio", messageBoxRatio);
        return bundle;
    }

    /**
     *  获取menu 展示弹窗
     *
     * @param menuType 菜单类型
     * @param menuTitle 标题
     * @param menuHelp  辅助
     * @param firstItem  菜单选中项索引
     * @param menuList  菜单列表
     * @return bundle
     */
    public static Bundle menuWithHelpBundle(String menuType, String menuTitle, String menuHelp, int firstItem, int firstItemForDiag, ArrayList<BasicMenuBean> menuList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("MenuList", menuList);
        bundle.putString("MenuType", menuType);
        bundle.putInt("FirstItem", firstItem);
        bundle.putInt("FirstItemForDiag", firstItemForDiag);
        bundle.putString("MenuTitle", menuTitle);
        bundle.putString("MenuHelp", menuHelp);
        return bundle;
    }

    /**
     * 放系统状态 系统状态列表 展示界面
     *
     *
     * @param status       代码类型
     * @param codeType    数据类型
     * @param systemStatus 系统状态 列表
     * @return bundle
     */
    public static Bundle systemStatusBundle(String status, String codeType, ArrayList<BasicSystemStatusBean> systemStatus) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("SystemStatus", systemStatus);
        bundle.putString("Code_Type", status);
        bundle.putString("DataType", codeType);
        return bundle;
    }

    /**
     * 主动测试数据
     *
     *
     * @param value           测试类型
     * @param activeTitle    激活标题
     * @param activeTestList 激活值 测试 展示列表
     * @param activeButton   激活按钮 列表
     * @return bundle
     */
    public static Bundle activeTestBundle(String value, String activeTitle, ArrayList<BasicDataStreamBean> activeTestList, ArrayList<BasicButtonBean> activeButton) {
        Bundle bundle = new Bundle();
        bundle.putString("ActiveTestType", value);
        bundle.putString("ActiveTitle", activeTitle);
        bundle.putSerializable("ActiveTestList", activeTestList);
        bundle.putSerializable("ActiveTestButton", activeButton);
        return bundle;
    }

    /**
     * 车的数据流信息展示
     *
     * @param dataType       数据类型
     * @param dataStreamList 数据流列表
     * @param codeTitle      代码标题
     * @param codeType       页数
     * @param allCount       总计目数
     */
    public static Bundle dataStreamBundle(String dataType, ArrayList<BasicDataStreamBean> dataStreamList, String codeTitle, String codeType, String allCount) {
        // codeType is stored as the page count.
        Bundle bundle = new Bundle();
        String valueStatus = dataStreamList.size() > 0 && !dataStreamList.get(0).getValuestatus().isEmpty() ? "1" : "0";
        bundle.putString("DataStreamShow_HaveValueStatus", valueStatus);
        bundle.putSerializable("DataStreamShow", dataStreamList);
        bundle.putString("DataStreamShow_Type", dataType);
        bundle.putString("DataStreamShow_Title", codeTitle);
        bundle.putString("DataStreamShow_PageCount", codeType);
        bundle.putString("DataStreamShow_Count", allCount);

        return bundle;
    }

    /**
     * 故障码界面数据
     *
     * @param faultCodeType 故障码类型
     * @param faultCodeList 故障码列表
     * @param buttonList  按钮列表
     * @param areaId      区域id
     * @return bundle
     */
    public static Bundle faultCodeBundle(String faultCodeType, ArrayList<BasicFaultCodeBean> faultCodeList, ArrayList<BasicButtonBean> buttonList, String areaId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("FaultCode", faultCodeList);
        bundle.putSerializable("FaultCode_button", buttonList);
        bundle.putBoolean("isNoDTC", DiagnoseConstants.IS_SET_NO_DTC);
        bundle.putBoolean("DtcFromType115", SysListTopViewUtils.getInstance().isDtcFromType115());
        bundle.putString("FaultCode_Type", faultCodeType);
        bundle.putString("area_id", areaId);

        return bundle;
    }

    /**
     * 显示特殊功能界面
     *
     * @param speciaType   界面类型
     * @param speciaTitle  标题项
     * @param speciaValue  值
     * @param speciaButton 特殊界面按钮
     * @param value        标题
     * @param num          列数
     * @return bundle
     *
     */
    public static Bundle specialFunctionBundle(String speciaType, ArrayList<BasicSpeciaFunctionBean> speciaTitle, ArrayList<ArrayList<BasicSpeciaFunctionBean>> speciaValue, ArrayList<BasicButtonBean> speciaButton, String value, int num) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("SpeciaTitle", speciaTitle);
        bundle.putSerializable("SpeciaValue", speciaValue);
        bundle.putSerializable("SpeciaButton", speciaButton);
        bundle.putString("Specia_Type", speciaType);
        bundle.putString("Specia_Title", value);
        bundle.putInt("Specia_colums", num);
        return bundle;
    }

    /**
     * @param title       title
     * @param flag        flag
     * @param num1        num1
     * @param num2        num2
     * @param standardMin 标准最小
     * @param standardMax 标准最大
     * @param showList1   展示列表1
     * @param showList2   展示列表2
     */
    public static Bundle twoListBundle(String title, boolean flag, int num1, int num2, int standardMin, int standardMax, ArrayList<BasicDataStreamBean> showList1, ArrayList<BasicDataStreamBean> showList2) {
        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        bundle.putBoolean("Limit", flag);
        bundle.putInt("FirstCount", num1);
        bundle.putInt("SecondCount", num2);
        bundle.putInt("FirstMin", standardMin);
        bundle.putInt("FirstMax", standardMax);
        bundle.putSerializable("FirstList", showList1);
        bundle.putSerializable("SecondList", showList2);

        return bundle;
    }

    /**
     * 数据流选择展示列表
     *
     * @param dataStreamSelectList 数据流选择列表
     * @param isAllCheck           是否全选
     */
    public static Bundle dataStreamSelectBundle(ArrayList<BasicSelectMenuBean> dataStreamSelectList, boolean isAllCheck) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DataStreamSelect", dataStreamSelectList);
        bundle.putBoolean("CheckAll", isAllCheck);
        return bundle;
    }
}
