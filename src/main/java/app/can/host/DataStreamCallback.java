package app.can.host;

import com.renvenix.diagnosemodule.bean.BasicAITHDIMData;
import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicECUFlashShowBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicFlowChartBean;
import com.renvenix.diagnosemodule.bean.BasicJLDatastreamBean;
import com.renvenix.diagnosemodule.bean.BasicListFrmData;
import com.renvenix.diagnosemodule.bean.BasicSpeciaFunctionBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.BatData.BatDataDsBaseData;
import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagConditionData;
import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagProcessData;

import app.device.model.OBFCMBean;
import app.diag.model.EmissionReport;

import java.util.ArrayList;

/**
 * 数据流回调接口
 */
public interface DataStreamCallback {

    /**
     * 显示数量
     *
     * @param size 数量
     */
    void showCount(int size);

    /**
     * 显示单个数据
     *
     * @param bean 数据
     */
    void showBean(BasicBean bean);

    /**
     * 显示数据列表
     *
     * @param title   标题
     * @param beanList 数据列表
     */
    void showBeanList(String title, ArrayList<BasicBean> beanList);

    /**
     * 清除数据
     */
    void clearData();
    /**
     * Shows OBFCMBean data.
     *
     * @param obfcm OBFCM 数据对象
     */
    void showObfcm(OBFCMBean obfcm);

    /**
     * Shows EmissionReport data.
     *
     * @param report 排放报告数据
     */
    void showEmissionReport(EmissionReport report);

    /**
     * 显示两个字符串
     * 
     * @param code 第一个字符串
     * @param desc 第二个字符串
     */
    void showStringPair(String code, String desc);

    /**
     * 显示数据流
     *
     * @param dataStreams   数据流列表
     */
    void showDataStreams(ArrayList<BasicDataStreamBean> dataStreams);

    /**
     * 显示数据流（带按钮）
     *
     * @param dataStreams   数据流列表
     * @param buttons 按钮列表
     */
    void showDataStreamsWithButtons(ArrayList<BasicDataStreamBean> dataStreams, ArrayList<BasicButtonBean> buttons);

    /**
     * Passes the ECU flash display beans for rendering.
     */
    void showEcuFlash(ArrayList<BasicECUFlashShowBean> beans);

    /**
     * 显示故障码
     *
     * @param faultCodes 故障码列表
     * @param buttons 按钮列表
     */
    void showFaultCodes(ArrayList<BasicFaultCodeBean> faultCodes, ArrayList<BasicButtonBean> buttons);

    // ==================== 健康度方法 ====================

    /**
     * 显示健康度条件
     *
     * @param title 标题
     * @param data 健康条件数据
     */
    void showHealthConditions(String title, ArrayList<BasicHealthDiagConditionData> data);

    /**
     * 显示健康度处理
     *
     * @param title 标题
     * @param data 健康处理数据
     */
    void showHealthProcesses(String title, ArrayList<BasicHealthDiagProcessData> data);

    /**
     * 显示AIT HDIM数据
     *
     * @param title 标题
     * @param data 数据列表
     */
    void showAitHdimData(String title, ArrayList<BasicAITHDIMData> data);

    /**
     * 显示特殊功能
     *
     * @param specialFunctions 特殊功能列表
     * @param hierarchicalKey 分组列表
     * @param buttons 按钮列表
     */
    void showSpecialFunctions(ArrayList<BasicSpeciaFunctionBean> specialFunctions,
                               ArrayList<ArrayList<BasicSpeciaFunctionBean>> hierarchicalKey,
                               ArrayList<BasicButtonBean> buttons);

    /**
     * 显示数据列表（带标志和页）
     *
     * @param showScreen 标志
     * @param page 页
     * @param beans 数据列表
     */
    void showBeans(boolean showScreen, int page, ArrayList<BasicBean> beans);


    /**
     * 显示系统状态
     *
     * @param systemStatuses 系统状态列表
     * @param useSystemStatusTwo 标志
     */
    void showSystemStatuses(ArrayList<BasicSystemStatusBean> systemStatuses, boolean useSystemStatusTwo);

    /**
     * 显示JL数据流
     *
     * @param parameterId 参数ID
     * @param beans 数据流数据列表
     */
    void showJlDataStreams(String parameterId, ArrayList<BasicJLDatastreamBean> beans);


    /**
     * 显示电池数据
     *
     * @param beans 电池数据
     */
    void showBatData(ArrayList<BatDataDsBaseData> beans);

    /**
     * 显示两组数据流
     *
     * @param list1 第一组数据流
     * @param list2 第二组数据流
     */
    void showDataStreamPair(ArrayList<BasicDataStreamBean> list1, ArrayList<BasicDataStreamBean> list2);

    /**
     * 显示字节数据
     *
     * @param info 字节数据
     */
    void showBytes(byte[] info);

    /**
     * 显示标题
     *
     * @param title 标题
     */
    void showTitle(String title);
    /**
     * 显示列表数据
     *
     * @param data 显示数据
     */
    void showListFrmData(BasicListFrmData data);
    
    /**
     * 显示数据列表（带标题文本）
     * 
     * @param beanList 标题文本
     * @param beans 数据列表
     */
    void showBeanListWithTitle(String beanList, ArrayList<BasicBean> beans);
    
    /**
     * 显示流程图
     * 
     * @param flowChartData 流程图数据
     */
    void showFlowChart(BasicFlowChartBean flowChartData);
    
} // end of DataStreamCallback interface
