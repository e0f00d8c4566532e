/*
 * Shows the OBD emission check result screen and saves it as a PDF report. On every resume,
 * loadVehicleInfo reads vehicle and ready-status data from the DiagnoseProcessInfoUtil singleton,
 * fills the text views, radio buttons and check boxes, and copies each value into the shared
 * ObdTestInfo, then disables taps on the result controls. The views must already be bound by
 * initViews, which onActivityCreated runs before the first onResume. The save button builds a
 * fresh report, attaches testInfo and starts ReportIntentService; the broadcast receiver
 * registered in onActivityCreated then dismisses the loading dialog and records the report in
 * history on success. The license plate comes from an input dialog, or from a scanner activity
 * whose result returns through onActivityResult2 with request code 0x3021.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.AbbreviationBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_ECUInfoBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_VehicleInfo;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.newgolo.manager.GoloLightManager;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;

import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.common.LogBuffer;
import app.util3.ToastUtils;
import app.util2.CommonUtils;
import app.ethernet.DeviceManager;
import app.util4.ActivityStore;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.report.pdf.ReportUtils;
import app.config.DeviceModelUtils;
import app.diag.model.ObdTestInfo;
import app.diag.model.ReportData2;
import app.diag.socket.HttSocketManager;
import app.util5.AppUtils;
import app.logging.FileLogger;
import app.util5.PathUtils;
import app.util.FileUtils2;
import e.h.x.h.diagnose.ReportHistoryUtils;
import app.common.config.DateUtils;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;
import app.ui.dialog2.VinInputDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ActivityResultHandler so that onActivityCreated can register it with the host through
 * setResultHandler, which lets scanner results reach onActivityResult2.
 */
public class EmissionCheckResultFragment extends BaseDiagnoseFragment implements ActivityResultHandler {
    /**
     * Recomputed on every save just before generatePdfReport, which skips generation when a file
     * already exists at this path.
     */
    public String pdfPath;
    /**
     * Given a default in onAttach only while it is still null, so a title assigned before
     * attaching is kept.
     */
    public String title = null;
    /**
     * Replaced on each save; the receiver passes this instance to ReportHistoryUtils.saveReport
     * after a successful PDF.
     */
    public ReportData2 reportInfo;
    public TextView vinText;
    public TextView calIdText;
    public TextView cvnText;
    public TextView plateNoText;
    public TextView milValueText;

    public RadioButton connOkRadio;
    public RadioButton connFailRadio;
    public RadioButton noUnreadyRadio;
    public RadioButton hasUnreadyRadio;
    public RadioButton passResultRadio;
    public RadioButton failResultRadio;
    public RadioButton milOnRadio;
    public RadioButton milOffRadio;

    public CheckBox obdCommBox3;
    public CheckBox obdCommBox4;
    public CheckBox obdCommBox5;
    public CheckBox noxBox;
    public CheckBox pmBox;
    public CheckBox nmhcBox;
    public CheckBox pmAltBox;
    public CheckBox egrVvtCompBox;
    public CheckBox cataBox;
    public CheckBox o2sBox;
    public CheckBox ho2sBox;
    public CheckBox egrVvtSparkBox;

    public LinearLayout sparkUnreadyLayout;
    public LinearLayout compressionUnreadyLayout;
    public RadioGroup connGroup;
    public RadioGroup lampGroup;
    public RadioGroup readyGroup;
    public RadioGroup resultGroup;
    /**
     * Model that collects every value shown on screen. loadVehicleInfo, all the listeners and the
     * save path write into this one instance, and it is attached to each rebuilt reportInfo.
     */
    public ObdTestInfo testInfo;
    /**
     * At most one dialog is kept; showPlateInputDialog dismisses the previous one before creating
     * another.
     */
    public VinInputDialog plateInputDialog;
    public CallbackRegistry hostActivity = null;

    @Override
    public long getRequestId() {
        return 0;
    }

    @Override
    public boolean isCustomMode() {
        return false;
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {

        // Either layout must contain every id used in initViews, because the findViewById results
        // are dereferenced without null checks.
        int layoutId = GDApplication.isHttM() ? R.layout.emission_check_result_httm : R.layout.emission_check_result;
        /** 1. 获取Fragment的布局 */
        View v = inflater.inflate(layoutId, container, false);

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only fills in the default, so the title is not overwritten when the fragment is attached
        // again.
        if (title == null) {
            title = getString(R.string.obd_check_report);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exceptions are swallowed so that teardown cannot crash, for example when this context
        // never had the receiver registered, which makes unregisterReceiver throw.
        try {
            getActivity().unregisterReceiver(reportReceiver);
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // The cast throws if the host does not implement CallbackRegistry; the exception is
            // caught, and no result handler is then registered.
            hostActivity = (CallbackRegistry) getActivity();
            if (hostActivity != null) {
                hostActivity.setResultHandler(this);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Order matters: the receiver is registered before any save can start, and reportInfo and
        // testInfo exist before initViews, because listeners attached there write into testInfo.
        this.setTitle(title);
        this.initBottomView(new String[]{}, R.string.obd_save_report);
        registerReportReceiver();
        // Placeholder report that the save path replaces; it gives the receiver a non-null
        // reportInfo from the start.
        reportInfo = ReportUtils.buildReportInfo(mContext, null, null, 8, null);
        testInfo = new ObdTestInfo();
        reportInfo.setObdTestInfo(testInfo);
        pdfPath = new app.diagnose.data.ReportFileNameBuilder(mContext, 8).build();
        initViews();
    }

    @Override
    public void onDestroyView() {
        Logger.printArgs("kdw", new Object[]{"onDestroyView enter."});
        super.onDestroyView();
    }

    // 动态注册广播
    public final void registerReportReceiver() {
        IntentFilter filter = new IntentFilter();
        // The receiver checks this same action string again and reacts only to it;
        // generatePdfReport starts the service with a different action.
        filter.addAction("com.renvenix.report.action_result");
        mContext.registerReceiver(reportReceiver, filter);
    }

    // 广播接受者
    public final BroadcastReceiver reportReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A null intent is ignored.
            if (intent == null) {
                return;
            }
            if (intent.getAction().equalsIgnoreCase("com.renvenix.report.action_result")) {
                //报告生成完成之后，可以进行的操作
                if (!"obd_pdf".equals(intent.getStringExtra("reprot_type"))) {
                    return;
                }

                LoadingDialogUtil.dismiss(mContext);
                // A missing extra counts as a failure, so only an explicit true shows the success
                // toast.
                boolean isSavePdf = intent.getBooleanExtra("save_result", Boolean.FALSE);
                if (isSavePdf) {
                    resetBottomRightEnable(1, true);
                    ToastUtils.showShortText(mContext, R.string.diagnose_report_saved_success);
                    // A history entry is saved only after the PDF succeeds; the return value of
                    // saveReport is only logged.
                    Logger.info("trn", ReportHistoryUtils.saveReport(mContext, reportInfo) + "   CreateREport->reportInfo:" + reportInfo.toString());
                } else {
                    ToastUtils.showShortText(mContext, R.string.diagnose_report_create_pdf_file_err);
                }
            }
        }
    };


    /**
     * Runs on every onResume, so the data is applied again each time the screen comes back.
     * Checking radios and boxes here also fires the listeners from initViews, so testInfo receives
     * both the direct setter calls below and the listener calls. When no vehicle info exists, the
     * controls are only disabled.
     */
    public final void loadVehicleInfo() {
        // 车辆信息
        DiagnoseProcessInfoUtil instance = DiagnoseProcessInfoUtil.getInstance();
        EP_VehicleInfo ep_VehicleInfo = instance.getEp_VehicleInfo();
        if (ep_VehicleInfo != null) {
            // An ignition type of 0 shows the spark-ignition unready boxes and calls
            // initReadList(0). Any other value, for example 1, shows the compression-ignition
            // boxes and calls initReadList(1).
            if (ep_VehicleInfo.getIgnition_Type() == 0) {
                // 火花点火
                sparkUnreadyLayout.setVisibility(View.VISIBLE);
                compressionUnreadyLayout.setVisibility(View.GONE);
                testInfo.initReadList(0);
            } else {
                // 压燃点火
                sparkUnreadyLayout.setVisibility(View.GONE);
                compressionUnreadyLayout.setVisibility(View.VISIBLE);
                testInfo.initReadList(1);
            }
            // Vin码
            vinText.setText(DiagnoseConstants.VIN_CODE);
            testInfo.setVinCode(DiagnoseConstants.VIN_CODE);

            if (ep_VehicleInfo.getArrECU() != null && !ep_VehicleInfo.getArrECU().isEmpty()) {
                for (EP_ECUInfoBean ecuInfoBean : ep_VehicleInfo.getArrECU()) {
                    if (ecuInfoBean != null) {
                        // getName() is assumed non-null. Upper-casing lets "ecm" match as well.
                        // Only ECUs whose name starts with ECM are used: with "ECM" and "TCM",
                        // only ECM fills the fields. If several ECM entries have data, the last
                        // one wins, and only the first CAL ID and CVN of each list is shown.
                        String ecuName = ecuInfoBean.getName().toUpperCase();
                        Logger.printArgs("kdw", new Object[]{"ecuName=" + ecuName});
                        if (ecuName.startsWith("ECM")) {
                            List<String> arrCalID = ecuInfoBean.getArrCalID();
                            List<String> arrCVN = ecuInfoBean.getArrCVN();
                            if (!TextUtils.isEmpty(ecuName)) {
                                if (arrCalID != null && !arrCalID.isEmpty()) {
                                    calIdText.setText(arrCalID.get(0));
                                    testInfo.setCalId(arrCalID.get(0));
                                }
                                if (arrCVN != null && !arrCVN.isEmpty()) {
                                    cvnText.setText(arrCVN.get(0));
                                    testInfo.setCvn(arrCVN.get(0));
                                }
                            }
                        }
                    }
                }
            }

            // OBD Communiction
            if (ep_VehicleInfo != null && !TextUtils.isEmpty(ep_VehicleInfo.getObd_req())) {
                connOkRadio.setChecked(true);
                testInfo.setConnState(true);
            }

            // MIL Light
            if (ep_VehicleInfo.getFaultCodeLampStatus() == 0) {
                milOnRadio.setChecked(false);
                milOffRadio.setChecked(true);
                testInfo.setFaultLightState(false);
            } else {
                milOnRadio.setChecked(true);
                milOffRadio.setChecked(false);
                testInfo.setFaultLightState(true);
            }

            // Mileage
            String odoValue = ep_VehicleInfo.getClearDTCODO();
            milValueText.setText(odoValue.equals("-1") ?
                    getString(R.string.ep_unknow) : ep_VehicleInfo.getClearDTCODO());
            testInfo.setMileage(odoValue);

            // Ready Status
            ArrayList<AbbreviationBean> beanList = DiagnoseProcessInfoUtil.getInstance().getArEP_ReadyData();
            // True only when at least one known abbreviation has the value "2"; unknown
            // abbreviations cannot turn on the YES Unready state.
            if (!hasAbbreviationItems(beanList)) {
                // No Unready Status
                noUnreadyRadio.setChecked(true);
                hasUnreadyRadio.setChecked(false);
            } else {
                // Has Unready Status
                noUnreadyRadio.setChecked(false);
                hasUnreadyRadio.setChecked(true);
                // Built from the whole list, unknown abbreviations included, but only the names
                // matched below tick a box.
                List<AbbreviationBean> unfinishedList = filterUnfinishedItems(beanList);
                // 根据是否压燃点火，勾选对应的复选框
                int ignitionType = ep_VehicleInfo.getIgnition_Type();
                // Only the boxes of the current ignition type are ticked; the other type's boxes
                // stay hidden and unchanged.
                if (ignitionType == 0) {
                    // 火花点火
                    for (AbbreviationBean item : unfinishedList) {
                        if (item != null) {
                            // Matching ignores case. Each tick also fires readyCheckListener,
                            // which records the box label in addition to the abbreviation recorded
                            // by this call.
                            if (item.getAbbreviation().equalsIgnoreCase("Cata")) {
                                cataBox.setChecked(true);
                                testInfo.setReady(false, "Cata");
                            } else if (item.getAbbreviation().equalsIgnoreCase("O2s")) {
                                o2sBox.setChecked(true);
                                testInfo.setReady(false, "O2s");
                            } else if (item.getAbbreviation().equalsIgnoreCase("Ho2s")) {
                                ho2sBox.setChecked(true);
                                testInfo.setReady(false, "Ho2s");
                            } else if (item.getAbbreviation().equalsIgnoreCase("Egr_vvt")) {
                                egrVvtSparkBox.setChecked(true);
                                testInfo.setReady(false, "Egr_vvt");
                            }
                        }
                    }
                } else {
                    // 压燃点火
                    for (AbbreviationBean item : unfinishedList) {
                        if (item != null) {
                            if (item.getAbbreviation().equalsIgnoreCase("Nox")) {
                                noxBox.setChecked(true);
                                testInfo.setReady(false, "Nox");
                            } else if (item.getAbbreviation().equalsIgnoreCase("Pm")) {
                                pmBox.setChecked(true);
                                // A Pm item ticks both PM boxes.
                                pmAltBox.setChecked(true);
                                testInfo.setReady(false, "Pm");
                            } else if (item.getAbbreviation().equalsIgnoreCase("Nmhc")) {
                                nmhcBox.setChecked(true);
                                testInfo.setReady(false, "Nmhc");
                            } else if (item.getAbbreviation().equalsIgnoreCase("Egr_vvt")) {
                                // This box has no listener, so this call is the only place its
                                // unready state reaches testInfo.
                                egrVvtCompBox.setChecked(true);
                                testInfo.setReady(false, "Egr_vvt");
                            }
                        }
                    }
                }
            }

            // Check Result
            if (isCheckQualified(ep_VehicleInfo.getFaultCodeLampStatus())) {
                passResultRadio.setChecked(true);
                failResultRadio.setChecked(false);
                testInfo.setTestOk(true);
            } else {
                failResultRadio.setChecked(true);
                passResultRadio.setChecked(false);
                testInfo.setTestOk(false);
            }
        }
        // 禁止所有组件
        disableAllClickable();
    }

    /**
     * The plate text view and the other text views are left clickable, so the license plate stays
     * editable.
     */
    public final void disableAllClickable() {
        connOkRadio.setClickable(false);
        connFailRadio.setClickable(false);
        obdCommBox3.setClickable(false);
        obdCommBox4.setClickable(false);

        obdCommBox5.setClickable(false);
        noUnreadyRadio.setClickable(false);

        hasUnreadyRadio.setClickable(false);

        passResultRadio.setClickable(false);
        failResultRadio.setClickable(false);
        milOnRadio.setClickable(false);
        milOffRadio.setClickable(false);

        noxBox.setClickable(false);
        pmBox.setClickable(false);
        nmhcBox.setClickable(false);
        pmAltBox.setClickable(false);
        egrVvtCompBox.setClickable(false);
        cataBox.setClickable(false);
        o2sBox.setClickable(false);
        ho2sBox.setClickable(false);
        egrVvtSparkBox.setClickable(false);
    }

    /**
     * Binds every view field and attaches listeners; it must run before loadVehicleInfo, which
     * dereferences these fields.
     */
    public final void initViews() {
        vinText = (TextView) mContentView.findViewById(R.id.text_vin);
        plateNoText = (TextView) mContentView.findViewById(R.id.license_plateno);
        plateNoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPlateInputDialog();
            }
        });

        calIdText = (TextView) mContentView.findViewById(R.id.power_calidlist);
        cvnText = (TextView) mContentView.findViewById(R.id.power_cvnlist);
        sparkUnreadyLayout = (LinearLayout) mContentView.findViewById(R.id.spark_unreadyitem);

        compressionUnreadyLayout = (LinearLayout) mContentView.findViewById(R.id.compression_unreadyitem);

        connOkRadio = (RadioButton) mContentView.findViewById(R.id.obd_communication_1);
        connFailRadio = (RadioButton) mContentView.findViewById(R.id.obd_communication_2);
        // The fail radio and the three extra communication boxes share connCheckListener. Ticking
        // any of the boxes forces the fail radio on and records the box label as a connection
        // error.
        connFailRadio.setOnCheckedChangeListener(connCheckListener);
        obdCommBox3 = (CheckBox) mContentView.findViewById(R.id.obd_communication_3);
        obdCommBox3.setOnCheckedChangeListener(connCheckListener);
        obdCommBox4 = (CheckBox) mContentView.findViewById(R.id.obd_communication_4);
        obdCommBox4.setOnCheckedChangeListener(connCheckListener);
        obdCommBox5 = (CheckBox) mContentView.findViewById(R.id.obd_communication_5);
        obdCommBox5.setOnCheckedChangeListener(connCheckListener);

        milOnRadio = (RadioButton) mContentView.findViewById(R.id.fault_lamp_light_1);
        milOffRadio = (RadioButton) mContentView.findViewById(R.id.fault_lamp_light_2);
        noUnreadyRadio = (RadioButton) mContentView.findViewById(R.id.iupr_notfinish_1);
        hasUnreadyRadio = (RadioButton) mContentView.findViewById(R.id.iupr_notfinish_2);
        // hasUnreadyRadio shares readyCheckListener, so checking it also calls setReady(false)
        // with its own label.
        hasUnreadyRadio.setOnCheckedChangeListener(readyCheckListener);
        noxBox = (CheckBox) mContentView.findViewById(R.id.iupr_notfinish_3);
        noxBox.setOnCheckedChangeListener(readyCheckListener);
        pmBox = (CheckBox) mContentView.findViewById(R.id.iupr_notfinish_4);
        pmBox.setOnCheckedChangeListener(readyCheckListener);
        nmhcBox = (CheckBox) mContentView.findViewById(R.id.iupr_notfinish_5);
        nmhcBox.setOnCheckedChangeListener(readyCheckListener);
        pmAltBox = (CheckBox) mContentView.findViewById(R.id.iupr_notfinish_6);
        pmAltBox.setOnCheckedChangeListener(readyCheckListener);
        // Unlike its neighbours, this box gets no listener.
        egrVvtCompBox = (CheckBox) mContentView.findViewById(R.id.iupr_notfinish_7);

        cataBox = (CheckBox) mContentView.findViewById(R.id.spark_iupr_notfinish_3);
        cataBox.setOnCheckedChangeListener(readyCheckListener);
        o2sBox = (CheckBox) mContentView.findViewById(R.id.spark_iupr_notfinish_4);
        o2sBox.setOnCheckedChangeListener(readyCheckListener);
        ho2sBox = (CheckBox) mContentView.findViewById(R.id.spark_iupr_notfinish_5);
        ho2sBox.setOnCheckedChangeListener(readyCheckListener);
        egrVvtSparkBox = (CheckBox) mContentView.findViewById(R.id.spark_iupr_notfinish_6);
        egrVvtSparkBox.setOnCheckedChangeListener(readyCheckListener);

        passResultRadio = (RadioButton) mContentView.findViewById(R.id.check_result_1);
        failResultRadio = (RadioButton) mContentView.findViewById(R.id.check_result_2);

        connGroup = (RadioGroup) mContentView.findViewById(R.id.radio_group_conn);
        // Choosing OK clears the three extra boxes, and each cleared box reports
        // setConnError(false, label) through connCheckListener. Choosing fail only clears the
        // connection state and leaves the boxes as they are.
        connGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.obd_communication_1:
                        obdCommBox3.setChecked(false);
                        obdCommBox4.setChecked(false);
                        obdCommBox5.setChecked(false);
                        testInfo.setConnState(true);
                        break;
                    case R.id.obd_communication_2:
                        testInfo.setConnState(false);
                        break;
                }
            }
        });

        lampGroup = (RadioGroup) mContentView.findViewById(R.id.radio_group_lamp);
        // The lamp, ready and result groups share groupCheckListener, which dispatches on the id
        // of the checked button.
        lampGroup.setOnCheckedChangeListener(groupCheckListener);
        readyGroup = (RadioGroup) mContentView.findViewById(R.id.radio_group_ready);
        readyGroup.setOnCheckedChangeListener(groupCheckListener);
        resultGroup = (RadioGroup) mContentView.findViewById(R.id.radio_group_result);
        resultGroup.setOnCheckedChangeListener(groupCheckListener);
        milValueText = (TextView) mContentView.findViewById(R.id.mil_value);
    }

    /**
     * 判断是否合格
     *
     * @param milLampState MIL Light status, 0: Off
     */
    public static boolean isCheckQualified(int milLampState) {
        Logger.printArgs("kdw", new Object[]{"isCheckQualified," + "milLampState=" + milLampState});
        if (milLampState == 0 && isAbbreviationQualified(DiagnoseProcessInfoUtil.getInstance().getArEP_ReadyData())) {
            return true;
        }
        boolean result = false;
        Logger.printArgs("kdw", new Object[]{"isCheckQualified,result=" + result});
        return result;
    }

    // 根据缩略字判断是否合格
    public static boolean isAbbreviationQualified(List<AbbreviationBean> abbreviationBeanList) {
        boolean result = false;
        if (abbreviationBeanList != null && !abbreviationBeanList.isEmpty()) {
            List<AbbreviationBean> filterList = new ArrayList<AbbreviationBean>();
            for (AbbreviationBean item : abbreviationBeanList) {
                if (item != null && isKnownAbbreviation(item.getAbbreviation())) {
                    filterList.add(item);
                }
            }
            // 有效的Ready列表长度
            if (filterList.size() == 4) {
                List<AbbreviationBean> unAbbreviationList = filterUnfinishedItems(filterList);
                Logger.printArgs("kdw", new Object[]{"unAbbreviationList=" + unAbbreviationList});
                if (unAbbreviationList == null || unAbbreviationList.size() <= 2) {
                    result = true;
                }
            }
        }
        Logger.printArgs("kdw", new Object[]{"isAbbreviationQulified exit.result=" + result});
        return result;
    }

    // 值为"2"的项为未完成项
    public static List<AbbreviationBean> filterUnfinishedItems(List<AbbreviationBean> followUpItemList) {
        List<AbbreviationBean> listTemp = new ArrayList<AbbreviationBean>();
        if (followUpItemList != null && !followUpItemList.isEmpty()) {
            for (AbbreviationBean item : followUpItemList) {
                if (item != null && "2".equals(item.getValue())) {
                    listTemp.add(item);
                }
            }
        }
        return listTemp;
    }

    /**
     * Besides the lamp, ready and result ids, it also handles the connection ids, which
     * connGroup's own listener handles as well.
     */
    public RadioGroup.OnCheckedChangeListener groupCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.obd_communication_1:
                    obdCommBox3.setChecked(false);
                    obdCommBox4.setChecked(false);
                    obdCommBox5.setChecked(false);
                    testInfo.setConnState(true);
                    break;
                case R.id.obd_communication_2:
                    testInfo.setConnState(false);
                    break;
                case R.id.fault_lamp_light_1:
                    testInfo.setFaultLightState(true);
                    break;
                case R.id.fault_lamp_light_2:
                    testInfo.setFaultLightState(false);
                    break;
                // Clears all nine unready boxes of both ignition types. Each cleared box with a
                // listener reports setReady(true, label); egrVvtCompBox has none.
                case R.id.iupr_notfinish_1:
                    // 取消NO Unready后所有部件都不勾选（包括火花和压燃）
                    noxBox.setChecked(false);
                    pmBox.setChecked(false);
                    nmhcBox.setChecked(false);
                    pmAltBox.setChecked(false);
                    egrVvtCompBox.setChecked(false);
                    cataBox.setChecked(false);
                    o2sBox.setChecked(false);
                    ho2sBox.setChecked(false);
                    egrVvtSparkBox.setChecked(false);
                    testInfo.setHasUnReadyItem(false);
                    break;
                case R.id.iupr_notfinish_2:
                    testInfo.setHasUnReadyItem(true);
                    break;
                case R.id.check_result_1:
                    testInfo.setTestOk(true);
                    break;
                case R.id.check_result_2:
                    testInfo.setTestOk(false);
                    break;
            }
        }
    };

    /**
     * Also fires for the fail radio itself. Unticking a box records setConnError(false) but does
     * not switch the radio back to OK.
     */
    public CompoundButton.OnCheckedChangeListener connCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // 智能判定NO显示勾选
            if (isChecked) {
                connFailRadio.setChecked(true);
            }
            testInfo.setConnError(isChecked, buttonView.getText().toString());
        }
    };

    // ready状态中有一个勾选中，则"YES Unready"勾选
    public CompoundButton.OnCheckedChangeListener readyCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (isChecked) {
                hasUnreadyRadio.setChecked(true);
            }
            testInfo.setReady(!isChecked, button.getText().toString());
        }
    };

    /**
     * Dismissing the old dialog first keeps repeated taps from stacking dialogs.
     */
    public final void showPlateInputDialog() {
        if (plateInputDialog != null) {
            plateInputDialog.dismissDialog();
            plateInputDialog = null;
        }
        plateInputDialog = new VinInputDialog(mContext, mContext.getString(R.string.input_license_plate)) {
            @Override
            public void onScanClicked() {
                showScanAppPrompt();
            }

            @Override
            public void onCancelClicked() {

            }

            @Override
            public void onVinConfirmed(String vin) {
                // The confirmed text goes straight to the plate view, without the
                // isValidLicensePlate check applied to scanner results.
                plateNoText.setText(vin);
            }
        };
        plateInputDialog.setButtonStyle(2);
        plateInputDialog.showInputDialog(false, R.string.cancel);
    }

    public final void showScanAppPrompt() {
        // Returns when the scanner activity was started; its result comes back with the same
        // 0x3021 code in onActivityResult2. Otherwise a message dialog prompts for the scanner
        // app.
        if (CommonUtils.startScannerActivity(getActivity(), 0x3021, 1)) {
            return;
        } else {
            BaseDialog messageDialog = new MessageDialog(mContext) {
                @Override
                public void handleButton1Click(View currentView, int id_temp) {
                    super.handleButton1Click(currentView, id_temp);
                }
            };
            messageDialog.setTitle(R.string.remind_update_title);
            messageDialog.setMessage(mContext.getString(R.string.not_download_or_low_version_tip, mContext.getString(R.string.license_plate_scanapk)));
            messageDialog.showButton1(com.renvenix.location.R.string.confirm, true, null);
            messageDialog.setButtonStyle(2);
            messageDialog.show();
        }
        return;
    }

    /**
     * Unlike isAbbreviationQualified, no count of known items is required: one known item with
     * value "2" is enough.
     */
    public final boolean hasAbbreviationItems(List<AbbreviationBean> abbreviationBeans) {
        if (abbreviationBeans != null && !abbreviationBeans.isEmpty()) {
            List<AbbreviationBean> filterList = new ArrayList<AbbreviationBean>();
            for (AbbreviationBean item : abbreviationBeans) {
                if (item != null && isKnownAbbreviation(item.getAbbreviation())) {
                    filterList.add(item);
                }
            }

            List<AbbreviationBean> unAbbreviationList = filterUnfinishedItems(filterList);
            if (unAbbreviationList != null && !unAbbreviationList.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The input is lower-cased before the lookup, so it matches only lowercase entries in the
     * AppUtils list; null or empty input gives false.
     */
    public static boolean isKnownAbbreviation(String abbreviation) {
        if (!TextUtils.isEmpty(abbreviation) &&
                AppUtils.getReadyAbbreviations().contains(abbreviation.toLowerCase()) ) {
            return true;
        }
        return false;
    }

    /**
     * Only position 0 saves. Its steps are to persist the plate, rebuild the report with testInfo,
     * generate the PDF, and optionally show the upload dialog.
     */
    @Override
    public void rightBottomClickEvent(int position, View v) {
        super.rightBottomClickEvent(position, v);
        if (position == 0 && plateNoText.getText() != null) {
            String licenseNo = plateNoText.getText().toString();
            Logger.printArgs("kdw", new Object[]{"licenseNo=" + licenseNo});
            // The placeholder prompt text is treated as no plate, so an empty string is stored and
            // reported.
            if (mContext.getString(R.string.input_license_plate).equals(licenseNo)) {
                licenseNo = "";
            }
            PreferenceStore.getInstance(mContext).putString("license_plate_no", licenseNo);
            // testInfo is attached before its plate and mileage are set; because it is the same
            // object, those later setters still reach the report.
            reportInfo = ReportUtils
                    .buildReportInfo(mContext, null, null, 8, null);
            reportInfo.setObdTestInfo(testInfo);
            testInfo.setPlate(licenseNo);
            // The displayed text replaces the raw odometer value, so "-1" is saved as the
            // localized unknown text.
            testInfo.setMileage(milValueText.getText().toString());
            reportInfo.setRepairType(2);
            pdfPath = new app.diagnose.data.ReportFileNameBuilder(mContext, 8).build();
            Logger.debug("trn", "obdTestInfo:" + testInfo.toString());
            generatePdfReport(pdfPath);
            // The upload dialog appears right after the service starts; it does not wait for the
            // PDF result broadcast.
            if (GDApplication.isHttUploadEnabled()) {
                showUploadDialog();
            }
        }
    }

    /**
     * The message is chosen by hasPlateData at the moment the dialog is shown. Confirm then either
     * launches the target app and ends the process, or sends the diagnostic data again.
     */
    public final void showUploadDialog() {
        DialogHelper dialogHelper = new DialogHelper() {
            @Override
            public void onConfirm() {
                FileLogger.logToFile("BQL","package="+MainActivity.getTargetPackage()+ "--activit="+MainActivity.getTargetActivity() + "---sendresult="+ HttSocketManager.getInstance(EmissionCheckResultFragment.this.mContext).hasPlateData());

                if(HttSocketManager.getInstance(EmissionCheckResultFragment.this.mContext).hasPlateData()){
                    // The target is launched only when both the package and the activity name are
                    // non-empty.
                    if (!TextUtils.isEmpty(MainActivity.getTargetActivity()) && !TextUtils.isEmpty(MainActivity.getTargetPackage())) {
                        Intent intent = new Intent();
                        intent.setClassName(MainActivity.getTargetPackage(), MainActivity.getTargetActivity());
                        EmissionCheckResultFragment.this.startActivity(intent);
                    }
                    // Failures while writing the log are swallowed, so device shutdown and exit
                    // still happen.
                    try {
                        ActivityStore.getInstance().addActivity(EmissionCheckResultFragment.this.mContext, "");
                        GoloLightManager.release();
                        LogBuffer.getInstance().append("-------Exit App-------");
                        String content = LogBuffer.getInstance().getContent() + "";
                        final String filePath = PathUtils.getLogDir() + "Golo_" + DateUtils.formatNow("YYYYMMDD_hh") + ".txt";
                        DeviceModelUtils.writeFile(filePath, content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DeviceManager.getInstance().shutdown(EmissionCheckResultFragment.this.mContext);
                    // Ends the whole process; nothing after this call runs.
                    System.exit(0);
                }else{
                    HttSocketManager.getInstance(EmissionCheckResultFragment.this.mContext).sendYHDiagnosticData();
                }
            }

            @Override
            public void onCancel() {
            }
        };
        int msgId = HttSocketManager.getInstance(mContext).hasPlateData()? R.string.lianchi_httm_upload_data_successfully : R.string.lianchi_httm_upload_data_failed;
        dialogHelper.showBasicDialog(mContext,R.string.common_title_tips, msgId, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, for example after returning from the scanner activity.
        loadVehicleInfo();
    }

    public final void generatePdfReport(String filePath) {

        // When the file already exists, only a success toast is shown. No loading dialog or
        // service is started, so the receiver never fires and no history entry is saved.
        File pdfFile = new File(filePath);
        if (pdfFile.exists()) {
            ToastUtils.showShortText(mContext, R.string.diagnose_report_saved_success);
            return;
        }

        reportInfo.setPdfFileName(filePath);

        // This dialog stays up until the receiver gets the obd_pdf result and dismisses it.
        LoadingDialogUtil.show(mContext, getString(R.string.save_pdf_report), true);
        Intent service = new Intent(getActivity(), ReportIntentService.class);
        service.setAction("com.renvenix.report.action_save");
        service.putExtra("fault_code_report_content",
                reportInfo);
        service.putExtra("reprot_type",
                "obd_pdf");
        getActivity().startService(service);
    }

    /**
     * A null or empty path is skipped.
     */
    public final void deleteReportFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            FileUtils2.deleteFile(filePath);
            Logger.info("jorin", "删除文件:" + filePath);
        }
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. It pops the back stack only when an entry exists; otherwise it
        // does nothing here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0x3021) {
            // data is dereferenced without a null check once the result is OK.
            if (resultCode == Activity.RESULT_OK) {// 等于-1
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String imgPath = extras.getString("resultPath");
                    // The image at resultPath is deleted before the plate is checked, so it is
                    // removed even when the plate is rejected.
                    deleteReportFile(imgPath);
                    if (!CommonUtils.isNullOrEmpty(extras.getString("result"))) {
                        Logger.printArgs("kdw", new Object[]{"result=" + extras.getString("result")});
                        // An invalid plate shows a hint and keeps the previous plate text.
                        if (!CommonUtils.isValidLicensePlate(extras.getString("result"))) {
                            ToastUtils.showText(mContext, mContext.getString(R.string.input_plate_number_tip));
                            return;
                        }
                        plateNoText.setText(extras.getString("result"));
                    }
                }
            }
        }

    }
}
