package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.view.View;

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
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import app.can.host.DataStreamCallback;
import app.device.model.OBFCMBean;
import app.diag.model.EmissionReport;
import e.h.x.h.diagnose.DiagnoseFlow;

import java.util.ArrayList;

/**
 * Base of the fragments shown inside DiagnoseActivity while a diagnosis runs.
 * <p>
 * The fragment reaches the diagnose service through its host activity (getDiagnoseActivity and
 * the other accessors below all return that host). Once registered with the host (setDataStreamCallback,
 * registerFragment, setCurrentFragment, ...), the data that the service sends back arrives through
 * the DataStreamCallback methods, which pass it on to the hooks a fragment overrides.
 * 诊断界面 Fragment 基类。
 */
public abstract class BaseDiagnoseFragment extends BaseFragment implements DataStreamCallback, View.OnClickListener {

    /**
     * The host diagnose activity, or null while the fragment is detached or hosted elsewhere.
     */
    public DiagnoseActivity getDiagnoseActivity() {
        Activity activity = getActivity();
        if (activity instanceof DiagnoseActivity) {
            return (DiagnoseActivity) activity;
        }
        return null;
    }

    // The host is reached under several names by the fragments; all of them are the activity.
    public DiagnoseActivity getDiagnoseHost() {
        return getDiagnoseActivity();
    }

    public DiagnoseActivity getDiagnoseController() {
        return getDiagnoseActivity();
    }

    public DiagnoseActivity getDiagnoseService() {
        return getDiagnoseActivity();
    }

    public DiagnoseActivity getDiagnoseManager() {
        return getDiagnoseActivity();
    }

    public DiagnoseActivity getDataSender() {
        return getDiagnoseActivity();
    }

    public DiagnoseActivity getDiagHelper() {
        return getDiagnoseActivity();
    }

    public DiagnoseActivity getDiagnoseHandler() {
        return getDiagnoseActivity();
    }

    public DiagnoseActivity getKeyRegistry() {
        return getDiagnoseActivity();
    }

    public DiagnoseActivity getController() {
        return getDiagnoseActivity();
    }

    public DiagnoseActivity getFragmentCallback() {
        return getDiagnoseActivity();
    }

    /**
     * Views of a page that it does not handle itself; the base page has no views of its own, so
     * a page's onClick passes the rest here.
     */
    @Override
    public void onClick(View view) {
        // Nothing on the base page is clickable.
    }

    /** KeyHandler pages with nothing to release when the diagnosis exits keep this one. */
    public void onExit() {
    }

    /**
     * A device that only watches a remote or shared diagnosis it does not own may not send
     * commands; every other device drives the diagnosis itself.
     */
    public boolean isOperationEnabled() {
        return !(DiagnoseFlow.getInstance().isInMode(DiagnoseFlow.REMOTE_DIAG_MODE)
                && !DiagnoseFlow.getInstance().isModeOwner());
    }

    public boolean canOperate() {
        return isOperationEnabled();
    }

    public boolean isOperable() {
        return isOperationEnabled();
    }

    public boolean isDiagnoseMode() {
        return getDiagnoseActivity() != null && isOperationEnabled();
    }

    // The pages ask, under these names, whether Back and item clicks go to the diagnosis.
    public boolean isItemClickEnabled() {
        return isOperationEnabled();
    }

    public boolean shouldSendBackCommand() {
        return isOperationEnabled();
    }

    public boolean handlesBackKey() {
        return isOperationEnabled();
    }

    /** The host hides its bottom menu; the report pages hide theirs with it. */
    public boolean shouldHideBottomMenu() {
        DiagnoseActivity activity = getDiagnoseActivity();
        return activity != null && activity.isBottomMenuHidden();
    }

    // ========== 标题与文本 ==========
    // ========== Titles and texts: the title bar, print and record texts read these ==========

    /**
     * The title of this page: the sub title the diagnose service set for it, else the title bar's.
     */
    public String getTitle() {
        DiagnoseActivity activity = getDiagnoseActivity();
        if (activity == null) {
            return "";
        }
        String subTitle = activity.getDiagnoseInfo().getSubTitle();
        return subTitle != null && subTitle.length() > 0 ? subTitle : activity.getTitleText();
    }

    public String getTitleText() {
        return getTitle();
    }

    public String getTitle2() {
        return getTitle();
    }

    public String getMenuTitle() {
        return getTitle();
    }

    public String getNavigationTitle() {
        return getTitle();
    }

    public String getSubtitle() {
        return getTitle();
    }

    public String getSubTitle() {
        return getSubtitle();
    }

    public String getPrintTitle() {
        return getTitle();
    }

    public String getActionButtonText() {
        return getTitle();
    }

    /**
     * The text printed or recorded for this page: its title and the soft package it belongs to.
     */
    public String getContentText() {
        StringBuilder sb = new StringBuilder(getTitle());
        DiagnoseActivity activity = getDiagnoseActivity();
        if (activity != null && activity.getDiagnoseInfo().getCarSoftName() != null) {
            sb.append("\n").append(activity.getDiagnoseInfo().getCarSoftName());
        }
        return sb.toString();
    }

    public String getDescription() {
        return getContentText();
    }

    public String getMenuDescription() {
        return getContentText();
    }

    public String getMenuHelp() {
        return getContentText();
    }

    public String getHelpText() {
        return getMenuHelp();
    }

    public String getSummaryText() {
        return getContentText();
    }

    public String getPrintContent() {
        return getContentText();
    }

    public String buildRecordText() {
        return getContentText();
    }

    /** Pages with their own layout of buttons answer true. */
    public boolean isCustomMode() {
        return isHomeEnabled() && !isDefaultEnabled();
    }

    /** The home button is offered while this device drives the diagnosis. */
    public boolean isHomeEnabled() {
        return isOperationEnabled();
    }

    /** The default bottom buttons are shown while this device drives the diagnosis. */
    public boolean isDefaultEnabled() {
        return isOperationEnabled();
    }

    /** Saving a report: the pages that have one save it themselves after this call. */
    public void onSaveReport() {
        saveReport();
    }

    public void saveReport() {
        DiagnoseActivity activity = getDiagnoseActivity();
        if (activity != null) {
            activity.getDiagnoseInfo().setSubTitle(getTitle());
        }
    }

    public void onSaveRequested() {
        onSaveReport();
    }

    // ========== DataStreamCallback: data from the diagnose service, passed on to the page hooks ==========

    @Override
    public void showCount(int size) {
        onRefreshData();
    }

    @Override
    public void showBean(BasicBean bean) {
        updateData(bean);
    }

    @Override
    public void showBeanList(String title, ArrayList<BasicBean> beanList) {
        onDiagnoseResult(title, beanList);
    }

    @Override
    public void clearData() {
        onRefreshData();
    }

    @Override
    public void showObfcm(OBFCMBean obfcm) {
        onObfcmDataUpdate(obfcm);
    }

    @Override
    public void showEmissionReport(EmissionReport report) {
        onDiagnoseUpdated(report);
    }

    @Override
    public void showStringPair(String code, String desc) {
        onReadyDataReceived(code, desc);
    }

    @Override
    public void showDataStreams(ArrayList<BasicDataStreamBean> dataStreams) {
        onDataStream(dataStreams, new ArrayList<BasicDataStreamBean>());
    }

    @Override
    public void showDataStreamsWithButtons(ArrayList<BasicDataStreamBean> dataStreams, ArrayList<BasicButtonBean> buttons) {
        updateActiveTest(dataStreams, buttons);
    }

    @Override
    public void showEcuFlash(ArrayList<BasicECUFlashShowBean> beans) {
        updateEcuFlashList(beans);
        updateSkyEcuRefreshFragmentData(beans);
    }

    @Override
    public void showFaultCodes(ArrayList<BasicFaultCodeBean> faultCodes, ArrayList<BasicButtonBean> buttons) {
        onRefreshData();
    }

    @Override
    public void showHealthConditions(String title, ArrayList<BasicHealthDiagConditionData> data) {
        onHealthConditionData(title, data);
    }

    @Override
    public void showHealthProcesses(String title, ArrayList<BasicHealthDiagProcessData> data) {
        onHealthProcessData(title, data);
        onProcessDataReceived(title, data);
    }

    @Override
    public void showAitHdimData(String title, ArrayList<BasicAITHDIMData> data) {
        onDataChanged(title, data);
    }

    @Override
    public void showSpecialFunctions(ArrayList<BasicSpeciaFunctionBean> specialFunctions,
                                     ArrayList<ArrayList<BasicSpeciaFunctionBean>> hierarchicalKey,
                                     ArrayList<BasicButtonBean> buttons) {
        onSpecialFunction(specialFunctions, hierarchicalKey, buttons);
    }

    @Override
    public void showBeans(boolean showScreen, int page, ArrayList<BasicBean> beans) {
        if (showScreen) {
            onDataUpdate(String.valueOf(page), beans);
        }
    }

    @Override
    public void showSystemStatuses(ArrayList<BasicSystemStatusBean> systemStatuses, boolean useSystemStatusTwo) {
        onRefreshData();
    }

    @Override
    public void showJlDataStreams(String parameterId, ArrayList<BasicJLDatastreamBean> beans) {
        updateDataStream(parameterId, beans);
    }

    @Override
    public void showBatData(ArrayList<BatDataDsBaseData> beans) {
        updateList(beans);
    }

    @Override
    public void showDataStreamPair(ArrayList<BasicDataStreamBean> list1, ArrayList<BasicDataStreamBean> list2) {
        onDataStream(list1, list2);
    }

    @Override
    public void showBytes(byte[] info) {
        onDataReceived(info);
    }

    @Override
    public void showTitle(String title) {
        DiagnoseActivity activity = getDiagnoseActivity();
        if (activity != null) {
            activity.getDiagnoseInfo().setSubTitle(title);
        }
    }

    @Override
    public void showListFrmData(BasicListFrmData data) {
        updateData(data);
    }

    @Override
    public void showBeanListWithTitle(String beanList, ArrayList<BasicBean> beans) {
        onDataUpdate(beanList, beans);
    }

    @Override
    public void showFlowChart(BasicFlowChartBean flowChartData) {
        onFlowChartLoaded(flowChartData);
    }

    // ========== Page hooks: a page overrides those whose data it shows; the others ignore it ==========

    public void onRefreshData() {
        // A page with no refresh of its own keeps what it shows.
    }

    public void updateData(BasicBean basicBean) {
        // Pages that show single beans override this.
    }

    public void updateData(BasicListFrmData info) {
        // Pages that show list frames override this.
    }

    public void onDiagnoseResult(String actionName, ArrayList<BasicBean> responseBeans) {
        onDataUpdate(actionName, responseBeans);
    }

    public void onDataUpdate(String action, ArrayList<BasicBean> list) {
        // Pages that show bean lists override this.
    }

    public void onObfcmDataUpdate(OBFCMBean bean) {
        // The OBFCM page overrides this.
    }

    public void onDiagnoseUpdated(EmissionReport reportInfo) {
        // The emission pages override this.
    }

    public void onReadyDataReceived(String action, String status) {
        // The EP page overrides this.
    }

    public void onDataStream(ArrayList<BasicDataStreamBean> dataStreams, ArrayList<BasicDataStreamBean> extraStreams) {
        // Pages that show data streams override this.
    }

    public void updateActiveTest(ArrayList<BasicDataStreamBean> streamItems, ArrayList<BasicButtonBean> buttonItems) {
        onDataStream(streamItems, new ArrayList<BasicDataStreamBean>());
    }

    public void updateEcuFlashList(ArrayList<BasicECUFlashShowBean> beans) {
        // ECU flash pages override this or updateSkyEcuRefreshFragmentData.
    }

    public void updateSkyEcuRefreshFragmentData(ArrayList<BasicECUFlashShowBean> result) {
        // ECU flash pages override this or updateEcuFlashList.
    }

    public void onHealthConditionData(String dataType, ArrayList<BasicHealthDiagConditionData> datas) {
        // Health pages override this.
    }

    public void onHealthProcessData(String dataType, ArrayList<BasicHealthDiagProcessData> protocols) {
        // Health pages override this or onProcessDataReceived.
    }

    public void onProcessDataReceived(String dataType, ArrayList<BasicHealthDiagProcessData> processDataList) {
        // Countdown pages override this.
    }

    public void onDataChanged(String dataType, ArrayList<BasicAITHDIMData> data) {
        // IM readiness pages override this.
    }

    public void onSpecialFunction(ArrayList<BasicSpeciaFunctionBean> specialFunctions,
                                  ArrayList<ArrayList<BasicSpeciaFunctionBean>> hierarchicalKey,
                                  ArrayList<BasicButtonBean> buttons) {
        // Special function pages override this.
    }

    public void updateDataStream(String dataType, ArrayList<BasicJLDatastreamBean> dataStreamList) {
        // Pages that show JL data streams override this.
    }

    public void updateList(ArrayList<BatDataDsBaseData> listData) {
        // Battery pages override this.
    }

    public void onDataReceived(byte[] data) {
        // Pages that show raw frames override this.
    }

    public void onFlowChartLoaded(BasicFlowChartBean flowChart) {
        // Flow chart pages override this.
    }

    /** The system list top view's data changed; type is a SysListTopViewUtils.UIShowType_* value. */
    public void refreshTopoViewData(int type) {
        // System list top view pages override this.
    }
}
