/*
 * Shows the emissions-inspection data read from a vehicle as a step-by-step flow: vehicle
 * information, fault codes, readiness, IUPR, freeze frame and, in some modes, a live data stream.
 * onActivityCreated registers the fragment as the diagnose host's data callback, stores the
 * inflater and calls initView, which builds six page views in a pager that cannot be swiped, one
 * flow-indicator column per step, and the bottom buttons. onDataUpdate then dispatches on the type
 * string of the first bean in each callback. Each branch fills the matching page, adds a tab title
 * once, advances the flow indicator and forwards the data by socket, discovery client or uploader,
 * depending on station, third-party-upload or numbered-flow mode. The titles list, statusList,
 * currentPage and the freezeLoaded and clearPending flags are shared by the adapters, the dialogs
 * and the callbacks, so they must be kept consistent.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.AbbreviationBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_DataStreamBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_ECUInfoBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_FreezeBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_IUPRData;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_VehicleInfo;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.golo3.widget.HorizontalListView;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.ReportShowActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;
import com.renvenix.x431pro.widget.MyViewPager;

import base.platform.app.activity.diagnose.adapter.ViewListPagerAdapter;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.norledor.autodiag.MogoLoginManager;
import dortemex.report.DiagnoseReportUploader;
import app.diag.socket.HttSocketManager;
import diag.upload.DiagnoseUploadTask;
import diag.upload.UploadCallback;
import base.platform.app.helper.AlertHelper;
import app.util5.AppUtils;
import app.logging.FileLogger;
import app.util5.ThirdPartyDataUtil;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LoadingDialog;
import app.ui.dialog2.MessageDialog;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import socket.client.DiscoveryClient;
import app.util2.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment hosting the emissions data pages; it also takes activity results through
 * ActivityResultHandler, because the VIN prompt started by the report uploader returns here.
 */
@SuppressLint("NewApi")
public class EnvironmentalProtectionDataFragment extends BaseDiagnoseFragment implements ActivityResultHandler {
    /**
     * A single adapter instance serves both the horizontal tab list and the vertical list, so one
     * notifyDataSetChanged refreshes whichever of the two is visible.
     */
    public EpTitleAdapter titleAdapter;
    /**
     * Value views on the vehicle-information page; showVehicleInfo looks them up again on every
     * call, and onActivityResult2 rewrites tvVin.
     */
    public TextView tvVin, tvObdType, tvYear, tvOdo, tvAfterMilOdo, tvIgnitionType, tvDtcStatus, tvEcuCalId, tvEcuCvn, tvAfterCalId, tvAfterCvn, tvOtherCalId, tvOtherCvn, tvAgreementType;
    public TextView tvEcuModuleId, tvAfterModuleId, tvOtherModuleId;
    public ListView lvDtc, lvIupr, lvFreeze, lvDataStream, lvReadyData;
    public MyViewPager pager;
    /**
     * String resource used as the fault-code title in the tabs, the help titles and the flow
     * labels; onAttach switches it to the station-mode wording.
     */
    public int dtcTitleRes;
    public HorizontalListView hListTabs;
    /**
     * Page roots created by createPageViews; the second freeze view is reused as the data-stream
     * page, and iuprView holds the readiness list rather than IUPR.
     */
    public View vehicleInfoView, freezeView, freezeView2, dtcView, iuprView, iuprHttView;
    public ListView lvMain;
    /**
     * Page order here is the pager index: 0 vehicle info, 1 fault codes, 2 readiness, 3 IUPR, 4
     * freeze frame, 5 data stream. setCurrentPage and the help maps depend on this order.
     */
    public List<View> pageViews = new ArrayList<View>();
    /**
     * Tab titles in arrival order. Each data type adds its title once, so the tab order follows
     * the order in which the host delivers the data.
     */
    public ArrayList<String> titles = new ArrayList<String>();
    /**
     * Marks whether the data-stream page has been built, not the freeze page. It decides whether a
     * confirmed clear runs at once or is deferred, and the deferred clear resets it.
     */
    public boolean freezeLoaded = false;
    public LayoutInflater inflater;
    public LinearLayout flowContainer;
    public TextView tvFlowInfo;
    /**
     * One list of views per flow step, filled by addFlowPoints. updateFlowStatus assumes each list
     * holds at least four views and reads them by position.
     */
    public List<List<View>> flowPoints;
    /**
     * Starts at 0 to match the vehicle-information page the pager shows first; setCurrentPage
     * ignores requests for the page already shown.
     */
    public int currentPage = 0;
    /**
     * Shared by the clear-code dialog and the help dialog, so it refers to whichever was opened
     * last; onDestroy dismisses that one.
     */
    public MessageDialog clearDialog;
    /**
     * Numbered-flow edition flag set in onAttach. It selects numeric step labels, the tab strip
     * instead of the vertical list, and the help button.
     */
    public boolean basicMode = false;
    /**
     * Evaluated once at construction from the edition checks; initView uses it to decide whether
     * the data-stream button is visible at all.
     */
    public boolean reportEnabled = GDApplication.isDataStreamEdition() || GDApplication.isExamineAppEdition();
    /**
     * Set when the user confirms clearing while the data stream is already loaded; the next type
     * "6" callback in onDataUpdate performs the clear and resets it.
     */
    public boolean clearPending = false;
    /**
     * Created on first use by the IUPR or data-stream upload in third-party mode.
     * showUploadResult's retry and onDestroy's flush both rely on it being set by then.
     */
    public DiagnoseUploadTask uploader;
    /**
     * Host activity cast in onActivityCreated; it stays null when the activity is not a
     * CallbackRegistry, because that cast runs inside a try block.
     */
    public CallbackRegistry hostActivity = null;
    /**
     * Help messages keyed by the page index plus one, "1" to "5" in basic mode or "1" to "6" in
     * station mode; helpMapAlt holds the matching dialog titles for station mode only.
     */
    public HashMap<String, String> helpMap = new HashMap<String, String>();
    public HashMap<String, String> helpMapAlt = new HashMap<String, String>();
    public String helpText, helpTextAlt;
    /**
     * Adapter of the data-stream page, kept across calls so later streams can refresh it.
     * showFreeze uses its own local adapter and never touches this one.
     */
    public FreezeAdapter freezeAdapter;
    /**
     * Station-mode status column per tab position, filled with six "normal" entries in onAttach.
     * Index 1 follows the MIL lamp, index 2 the readiness count and index 5 the data stream.
     */
    public ArrayList<String> statusList = new ArrayList<String>();
    /**
     * Maps the fault-code status strings "3", "7" and "10" to labels, and readyStatusMap maps "0",
     * "1" and "2". A status with no entry gets a null label.
     */
    public HashMap<String, String> dtcStatusMap = new HashMap<String, String>();
    public HashMap<String, String> readyStatusMap = new HashMap<String, String>();
    /**
     * Exit confirmation, created on the first back press in the adaptation edition's manual mode
     * and reused afterwards.
     */
    public AlertHelper exitDialog;
    public View calCvnTitleLayout;
    /**
     * Report uploader created when the first freeze frame arrives outside station mode. It drives
     * the VIN check, whose result comes back through onActivityResult2 with request code 4897.
     */
    public DiagnoseReportUploader iuprHelper;

    /**
     * Runs when the view is rebuilt after onDestroyView set "isNeedSaveView". The new views start
     * empty, so all data pages are redrawn from the shared data store and the flow is marked
     * complete through step 4.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The flag is read from the fragment's own bundle field, not from savedInstanceState, so
        // this branch only runs after onDestroyView has run once in this instance.
        if (null != bundle && bundle.getBoolean("isNeedSaveView", false)) {
            showReadyData();
            showDtc();
            showIupr();
            showFreeze();
            updateFlowStatus(4);
            resetBottomRightEnable(0, true);//清除代码图标点击
            resetBottomRightEnable(1, true);//报告图标点击
        }
    }

    @Override
    public String getTitle2() {
        return getString(R.string.ep_fragment_title);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_environ_protection_data, container, false);
    }

    /**
     * This fragment reports request id 0 to the base fragment.
     */
    @Override
    public long getRequestId() {
        return 0L;
    }

    /**
     * Fills the lookup maps before any view exists, because initView, the adapters and
     * setCurrentPage all read them. It ends by sending feedback "82" with an empty payload to the
     * diagnose host.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The vehicle-information title is always the first tab; every other title is added when
        // its data arrives.
        titles.add(getString(R.string.ep_VehicleInfo));
        dtcTitleRes = R.string.dtc;
        // Station mode swaps the fault-code title and uses the station wording for both status
        // maps; the keys stay the same.
        if (AppUtils.isStationMode(activity)) {
            dtcTitleRes = R.string.htt_obd_chekc_info;
            dtcStatusMap.put("3", getString(R.string.ep_dtc_status_curr_htt));
            dtcStatusMap.put("7", getString(R.string.ep_dtc_status_unknow_htt));
            dtcStatusMap.put("10", getString(R.string.ep_dtc_status_long_htt));

            readyStatusMap.put("0", getString(R.string.ep_ready_status_unsuppert_htt));
            readyStatusMap.put("1", getString(R.string.ep_ready_status_ready_htt));
            readyStatusMap.put("2", getString(R.string.ep_ready_status_not_ready_htt));

        } else {
            dtcStatusMap.put("3", getString(R.string.ep_dtc_status_curr));
            dtcStatusMap.put("7", getString(R.string.ep_dtc_status_unknow));
            dtcStatusMap.put("10", getString(R.string.ep_dtc_status_long));

            readyStatusMap.put("0", getString(R.string.ep_ready_status_unsuppert));
            readyStatusMap.put("1", getString(R.string.ep_ready_status_ready));
            readyStatusMap.put("2", getString(R.string.ep_ready_status_not_ready));
        }
        basicMode = GDApplication.isNumberedFlowEdition();
        // longTermDtc is static, so this read also changes how fault code status "10" is coloured
        // in any DtcAdapter.
        longTermDtc = PreferenceStore.getInstance(mContext).getBoolean("", false);
        // The help map is filled only in basic or station mode; in every other mode helpText stays
        // null and setCurrentPage does not update it.
        if (basicMode) {
            helpMap.clear();
            helpMap.put("1", getString(R.string.ep_VehicleInfo_help));
            helpMap.put("2", getString(R.string.ep_dtc_help));
            helpMap.put("3", getString(R.string.ep_ready_data_help));
            helpMap.put("4", getString(R.string.ep_iupr_help));
            helpMap.put("5", getString(R.string.ep_freeze_help));
            helpText = getString(R.string.ep_VehicleInfo_help);
        } else if (AppUtils.isStationMode(mContext)) {
            helpMap.clear();
            helpMap.put("1", getString(R.string.htt_cal_cvn));
            helpMap.put("2", getString(R.string.htt_dtc_msg));
            helpMap.put("3", getString(R.string.htt_readyinfo_msg));
            helpMap.put("4", getString(R.string.htt_iuprinfo_msg));
            helpMap.put("5", getString(R.string.htt_freeze_info));
            helpMap.put("6", getString(R.string.htt_datastream_msg));
            helpText = getString(R.string.htt_cal_cvn);

            helpMapAlt.clear();
            helpMapAlt.put("1", getString(R.string.ep_VehicleInfo));
            helpMapAlt.put("2", getString(dtcTitleRes));
            helpMapAlt.put("3", getString(R.string.ep_ready_data));
            helpMapAlt.put("4", getString(R.string.ep_iupr));
            helpMapAlt.put("5", getString(R.string.btn_freeze));
            helpMapAlt.put("6", getString(R.string.data_stream));
            helpTextAlt = getString(R.string.htt_cal_cvn);

            // Six entries, one per page in station mode, because EpTitleAdapter reads statusList
            // at each tab position and the data handlers overwrite indices 1, 2 and 5.
            statusList.clear();
            statusList.add(getString(R.string.ep_normal));
            statusList.add(getString(R.string.ep_normal));
            statusList.add(getString(R.string.ep_normal));
            statusList.add(getString(R.string.ep_normal));
            statusList.add(getString(R.string.ep_normal));
            statusList.add(getString(R.string.ep_normal));
        }
        getDiagnoseHost().sendFeedback("82", new byte[]{});
    }

    /**
     * Configures the bottom buttons, then binds the views, builds the pages and flow points, shows
     * the vehicle information and sends it on. It needs the inflater field, which
     * onActivityCreated sets before calling this method.
     */
    public final void initView() {
        // The examine-app edition adds a fifth button, the back button, which
        // rightBottomClickEvent handles as position 4.
        if (GDApplication.isExamineAppEdition())
            initBottomView(new String[0], R.string.btn_clear_code, R.string.btn_report, R.string.btn_help, R.string.data_stream, R.string.common_back);
        else
            initBottomView(new String[0], R.string.btn_clear_code, R.string.btn_report, R.string.btn_help, R.string.data_stream);

        if (GDApplication.isExamineAppEdition()) {
            resetBottomRightEnable(4, false);
        }
        // Help is first shown only in basic mode; station mode shows it again a few lines below.
        resetBottomRightVisibilityByText(mContext.getString(R.string.btn_help), basicMode);
        resetBottomRightVisibilityByText(mContext.getString(R.string.data_stream), reportEnabled);
        resetRightEnable(BaseDiagnoseFragment.PRINT_BUTTON, false);
        // Clear and report stay disabled until the freeze-frame callback (type "5") or a restored
        // view enables them.
        resetBottomRightEnable(0, false); //"清除代码"
        resetBottomRightEnable(1, false); //"报告"
        resetBottomRightEnableByText(mContext.getString(R.string.data_stream), false);

        // Third-party upload mode hides clear and report entirely; station mode also hides clear
        // and forces help visible.
        if (AppUtils.isThirdPartyUploadMode(mContext)) {
            resetBottomRightVisibilityByText(mContext.getString(R.string.btn_clear_code), false);
            resetBottomRightVisibilityByText(mContext.getString(R.string.btn_report), false);
        }
        if (AppUtils.isStationMode(mContext)) {
            resetRightVisible(BaseDiagnoseFragment.FEEDBACK_BUTTON, false);
            resetRightVisible(BaseDiagnoseFragment.IMMEDIATE_IM, false);
            resetBottomRightVisibilityByText(mContext.getString(R.string.btn_clear_code), false);
            resetBottomRightVisibilityByText(mContext.getString(R.string.btn_help), true);
        }
        flowContainer = (LinearLayout) mContentView.findViewById(R.id.view_flow_container);
        lvMain = (ListView) mContentView.findViewById(R.id.listview);
        hListTabs = (HorizontalListView) mContentView.findViewById(R.id.horizonlistview);
        pager = (MyViewPager) mContentView.findViewById(R.id.viewPager);
        // Swiping is off, so pages change only through setCurrentPage, from tab clicks or from the
        // first data-stream load.
        pager.setScrollable(false);
        titleAdapter = new EpTitleAdapter();
        tvFlowInfo = (TextView) mContentView.findViewById(R.id.tv_flow_info);
        // The numbered legend is built in basic mode but hidden on the next line in every mode.
        if (basicMode)
            tvFlowInfo.setText("1:" + getString(R.string.ep_VehicleInfo) + " "
                    + "2:" + getString(R.string.dtc) + " "
                    + "3:" + getString(R.string.ep_ready_data) + " "
                    + "4:" + getString(R.string.ep_iupr) + " "
                    + "5:" + getString(R.string.btn_freeze));
        tvFlowInfo.setVisibility(View.GONE);
        hListTabs.setAdapter(titleAdapter);
        lvMain.setAdapter(titleAdapter);
        // Basic mode shows the horizontal tab strip and every other mode the vertical list; both
        // share titleAdapter.
        hListTabs.setVisibility(basicMode ? View.VISIBLE : View.GONE);
        lvMain.setVisibility(basicMode ? View.GONE : View.VISIBLE);
        // Page views must exist before the pager adapter is created and before showVehicleInfo
        // looks up its views inside them.
        createPageViews();
        addFlowPoints(flowContainer);
        ViewListPagerAdapter adapter = new ViewListPagerAdapter(mContext, pageViews);
        pager.setAdapter(adapter);
        showVehicleInfo();
        uploadEpData();
        // Step 0, the vehicle-information step, is marked active once its page is filled.
        updateFlowStatus(0);
        if (AppUtils.isThirdPartyUploadMode(mContext)) {
            ThirdPartyDataUtil.updateThirdPartyData(mContext, 1, DiagnoseProcessInfoUtil.getInstance().getEp_VehicleInfo());
        }
        // In the adaptation edition's manual mode the bottom bar and the right title menu are
        // hidden; leaving then goes through the back-key dialog in onKeyDown.
        if (GDApplication.isAdaptationEdition() && MogoLoginManager.getInstance(mContext).isManualMode()) {
            ((BaseActivity) getActivity()).hideBottomBar();
            resetRightTitleMenuVisible(false);
        }
    }

    /**
     * Inflates the six page roots and rebuilds pageViews in pager order. Clearing first keeps a
     * repeated call from appending duplicate pages.
     */
    public final void createPageViews() {
        vehicleInfoView = inflater.inflate(R.layout.layout_ep_vehicle_info, null);
        dtcView = inflater.inflate(R.layout.layout_ep_dtc, null);
        iuprView = inflater.inflate(R.layout.layout_ep_iupr, null);
        // The IUPR page uses the station layout in third-party or station mode, whose rows match
        // IuprAdapter's item views, and the plain layout otherwise.
        iuprHttView = inflater.inflate((AppUtils.isThirdPartyUploadMode(mContext) || AppUtils.isStationMode(mContext)) ? R.layout.layout_ep_iupr_htt : R.layout.layout_ep_iupr, null);
        freezeView = inflater.inflate(R.layout.layout_ep_frezee, null);
        freezeView2 = inflater.inflate(R.layout.layout_ep_frezee, null);

        pageViews.clear();
        pageViews.add(vehicleInfoView);
        pageViews.add(dtcView);
        pageViews.add(iuprView);
        pageViews.add(iuprHttView);
        pageViews.add(freezeView);
        pageViews.add(freezeView2);

    }

    /**
     * Fills the vehicle-information page from the shared data store's vehicle info, the global VIN
     * and the model year. In station mode the MIL status and the odometer since clear are written
     * on the fault-code page instead.
     */
    public final void showVehicleInfo() {
        EP_VehicleInfo vehicleInfo = DiagnoseProcessInfoUtil.getInstance().getEp_VehicleInfo();
        tvVin = (TextView) vehicleInfoView.findViewById(R.id.tv_vehicle_vin);
        tvObdType = (TextView) vehicleInfoView.findViewById(R.id.tv_vehicle_obd_type);
        tvYear = (TextView) vehicleInfoView.findViewById(R.id.tv_vehicle_year);
        tvAgreementType = (TextView) vehicleInfoView.findViewById(R.id.tv_vehicle_agreement_type);
        tvOdo = (TextView) vehicleInfoView.findViewById(R.id.tv_vehicle_odo);
        tvAfterMilOdo = (TextView) vehicleInfoView.findViewById(R.id.tv_vehicle_after_mil_odo);
        tvIgnitionType = (TextView) vehicleInfoView.findViewById(R.id.tv_vehicle_ignition_type);
        tvDtcStatus = (TextView) vehicleInfoView.findViewById(R.id.tv_ep_Vehicle_dtc_status);
        tvEcuCalId = (TextView) vehicleInfoView.findViewById(R.id.ecu_ctr_value);
        tvEcuCvn = (TextView) vehicleInfoView.findViewById(R.id.ecu_ctr_value2);
        tvAfterCalId = (TextView) vehicleInfoView.findViewById(R.id.after_ctr_value);
        tvAfterCvn = (TextView) vehicleInfoView.findViewById(R.id.after_ctr_value2);
        tvOtherCalId = (TextView) vehicleInfoView.findViewById(R.id.other_ctr_value);
        tvOtherCvn = (TextView) vehicleInfoView.findViewById(R.id.other_ctr_value2);

        // The VIN comes from the global DiagnoseConstants.VIN_CODE, which onActivityResult2 also
        // overwrites when a VIN is entered.
        tvVin.setText(getString(R.string.Historical_records_vin_txt) + DiagnoseConstants.VIN_CODE);
        tvYear.setText(getString(R.string.car_year) + ": " + DiagnoseInfo.getInstance().getYear());

        calCvnTitleLayout = vehicleInfoView.findViewById(R.id.ll_vehicle_calid_cvn_title);
        tvEcuModuleId = (TextView) vehicleInfoView.findViewById(R.id.ecu_module_id);
        tvAfterModuleId = (TextView) vehicleInfoView.findViewById(R.id.after_module_id);
        tvOtherModuleId = (TextView) vehicleInfoView.findViewById(R.id.other_module_id);
        // Station mode shows the module-ID column and header and hides the fault status line here,
        // because that status moves to the row on the fault-code page that is made visible here.
        if (AppUtils.isStationMode(mContext)) {
            calCvnTitleLayout.setVisibility(View.VISIBLE);
            tvEcuModuleId.setVisibility(View.VISIBLE);
            tvAfterModuleId.setVisibility(View.VISIBLE);
            tvOtherModuleId.setVisibility(View.VISIBLE);
            tvDtcStatus.setVisibility(View.INVISIBLE);
            tvDtcStatus.setVisibility(View.INVISIBLE);
            dtcView.findViewById(R.id.ll_mil_status).setVisibility(View.VISIBLE);

            tvEcuModuleId.setText(getString(R.string.ep_VehicleInfo_null));
            tvAfterModuleId.setText(getString(R.string.ep_VehicleInfo_null));
            tvOtherModuleId.setText(getString(R.string.ep_VehicleInfo_null));
        }
        if (AppUtils.isThirdPartyUploadMode(mContext)) {
            if ("0".equals(DiagnoseConstants.obdCheckProtocal)) {
                tvAgreementType.setText(getString(R.string.ep_vehicle_agreement_type) + "");
            } else if ("1".equals(DiagnoseConstants.obdCheckProtocal)) {
                tvAgreementType.setText(getString(R.string.ep_vehicle_agreement_type) + "");
            } else if ("2".equals(DiagnoseConstants.obdCheckProtocal)) {
                tvAgreementType.setText(getString(R.string.ep_vehicle_agreement_type) + "");
            } else if ("".equalsIgnoreCase(DiagnoseConstants.obdCheckProtocal)) {
                tvAgreementType.setText(getString(R.string.ep_vehicle_agreement_type) + " " + getString(R.string.ep_VehicleInfo_null));
            } else {
                tvAgreementType.setText(getString(R.string.ep_vehicle_agreement_type) + " " + DiagnoseConstants.obdCheckProtocal);
            }
        } else {
            tvAgreementType.setText(getString(R.string.ep_vehicle_agreement_type) + " " + DiagnoseConstants.obdCheckProtocal);
        }
        // Placeholders are set first so that any ECU slot updateEcuInfo does not fill keeps the
        // "none" text.
        tvEcuCalId.setText(getString(R.string.ep_VehicleInfo_null));
        tvEcuCvn.setText(getString(R.string.ep_VehicleInfo_null));
        tvAfterCalId.setText(getString(R.string.ep_VehicleInfo_null));
        tvAfterCvn.setText(getString(R.string.ep_VehicleInfo_null));
        tvOtherCalId.setText(getString(R.string.ep_VehicleInfo_null));
        tvOtherCvn.setText(getString(R.string.ep_VehicleInfo_null));

        updateEcuInfo(vehicleInfo);

        // Without vehicle info only OBD type, odometer and odometer since clear are set to
        // unknown; lamp and ignition lines keep their layout text.
        if (null != vehicleInfo) {
            TextView dtcStatusView = tvDtcStatus;
            // Lamp status 0 shows the closed text in black; any other value shows open in red. In
            // station mode statusList[1] also becomes normal or abnormal for the fault-code tab.
            if (vehicleInfo.getFaultCodeLampStatus() == 0) {
                if (AppUtils.isStationMode(mContext)) {
                    statusList.set(1, getString(R.string.ep_normal));
                    dtcStatusView = (TextView) dtcView.findViewById(R.id.tv_ep_Vehicle_dtc_status);
                    dtcStatusView.setText(getString(R.string.htt_dtc_status) + getString(R.string.ep_close));
                    dtcStatusView = (TextView) dtcView.findViewById(R.id.tv_ep_Vehicle_dtc_status);
                } else
                    dtcStatusView.setText(getString(R.string.ep_Vehicle_dtc_status) + getString(R.string.ep_close));
                dtcStatusView.setTextColor(Color.BLACK);
            } else {
                if (AppUtils.isStationMode(mContext)) {
                    statusList.set(1, getString(R.string.ep_abnormal));
                    dtcStatusView = (TextView) dtcView.findViewById(R.id.tv_ep_Vehicle_dtc_status);
                    dtcStatusView.setText(getString(R.string.htt_dtc_status) + getString(R.string.ep_open));
                    dtcStatusView = (TextView) dtcView.findViewById(R.id.tv_ep_Vehicle_dtc_status);
                } else
                    dtcStatusView.setText(getString(R.string.ep_Vehicle_dtc_status) + getString(R.string.ep_open));
                dtcStatusView.setTextColor(Color.RED);
            }
            // Ignition type 0 picks one label and any other value picks the second; there is no
            // unknown case.
            if (vehicleInfo.getIgnition_Type() == 0) {
                tvIgnitionType.setText(getString(R.string.ep_ignition_type) + getString(R.string.ep_ignition_0));
            } else {
                tvIgnitionType.setText(getString(R.string.ep_ignition_type) + getString(R.string.ep_ignition_1));
            }
            tvObdType.setText(getString(R.string.ep_obd_type) + " " + vehicleInfo.getObd_req());
            // An odometer value of "-1" shows the unknown text; any other string is shown as
            // given.
            if (vehicleInfo.getODO().equals("-1")) {
                tvOdo.setText(getString(R.string.ep_odo) + " " + getString(R.string.ep_unknow));
            } else {
                tvOdo.setText(getString(R.string.ep_odo) + " " + vehicleInfo.getODO());
            }


            // In station mode the odometer since clearing is hidden on the vehicle page and
            // written on the fault-code page; "-1" again shows unknown.
            if (AppUtils.isStationMode(mContext)) {
                tvAfterMilOdo.setVisibility(View.INVISIBLE);
                if (!vehicleInfo.getClearDTCODO().equals("-1")) {
                    TextView milOdoView = (TextView) dtcView.findViewById(R.id.tv_vehicle_after_mil_odo);
                    milOdoView.setText(getString(R.string.ep_after_mil_odo) + " " + vehicleInfo.getClearDTCODO());
                } else {
                    TextView milOdoView = (TextView) dtcView.findViewById(R.id.tv_vehicle_after_mil_odo);
                    milOdoView.setText(getString(R.string.ep_after_mil_odo) + " " + getString(R.string.ep_unknow));
                }
            } else {
                if (!vehicleInfo.getClearDTCODO().equals("-1")) {
                    tvAfterMilOdo.setText(getString(R.string.ep_after_mil_odo) + " " + vehicleInfo.getClearDTCODO());
                } else {
                    tvAfterMilOdo.setText(getString(R.string.ep_after_mil_odo) + " " + getString(R.string.ep_unknow));
                }
            }
        } else {
            tvObdType.setText(getString(R.string.ep_obd_type) + " " + getString(R.string.ep_unknow));
            tvOdo.setText(getString(R.string.ep_odo) + " " + getString(R.string.ep_unknow));
            tvAfterMilOdo.setText(getString(R.string.ep_after_mil_odo) + " " + getString(R.string.ep_unknow));
        }
    }

    /**
     * Marks step index as reached. It activates views 0, 1 and 3 of that step, and view 2 too for
     * steps 4 and 5. Every earlier step gets views 0 and 2 activated and views 1 and 3 deactivated
     * and disabled. Example: index 2 activates views 0, 1 and 3 of step 2 and turns steps 0 and 1
     * into the completed state.
     */
    public final void updateFlowStatus(int index) {
        // Ignores indices past the built steps, so the data-stream step 5 is a no-op outside
        // station mode, where only five steps exist.
        if (null == flowPoints || flowPoints.size() < index + 1) return;
        List<View> singleStepPoints = flowPoints.get(index);
        // Assumes the layout yields at least four views per step; index 2 is skipped here and only
        // set for the last steps below.
        for (int i = 0; i < 4; i++) {
            if (i == 2) continue;
            singleStepPoints.get(i).setActivated(true);
        }
        // Earlier steps are reset on every call, so calls in any order leave all previous steps in
        // the completed state.
        if (index > 0) {
            for (int i = index - 1; i >= 0; i--) {
                flowPoints.get(i).get(0).setActivated(true);

                flowPoints.get(i).get(1).setActivated(false);
                flowPoints.get(i).get(1).setEnabled(false);

                flowPoints.get(i).get(2).setActivated(true);

                flowPoints.get(i).get(3).setActivated(false);
                flowPoints.get(i).get(3).setEnabled(false);
            }
        }
        if (index == 4 || index == 5) {
            singleStepPoints.get(2).setActivated(true);
        }
    }

    /**
     * Builds one flow column per step in flowContainer and records its views in flowPoints. Within
     * a step, views are recorded in layout order: every child of a nested LinearLayout, and the
     * first child of a FrameLayout when it is a TextView.
     */
    public final void addFlowPoints(LinearLayout flowContainer) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        flowPoints = new ArrayList<List<View>>();
        // Five steps by default; station mode outside out-check mode adds a sixth for the data
        // stream.
        int count = 5;
        if (AppUtils.isStationMode(mContext) && !MainActivity.isOutCheckMode())
            count = 6;
        for (int i = 0; i < count; i++) {
            List<View> singleStepPoints = new ArrayList<View>();
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.ep_flow_point_view, null);
            // Weight 1 with zero extra space gives every step column the same share of the
            // container's width.
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            for (int j = 0; j < layout.getChildCount(); j++) {
                View childView = layout.getChildAt(j);
                if (childView instanceof LinearLayout) {
                    LinearLayout ll = (LinearLayout) childView;
                    for (int m = 0; m < ll.getChildCount(); m++)
                        singleStepPoints.add(ll.getChildAt(m));
                } else if (childView instanceof FrameLayout) {
                    FrameLayout fl = (FrameLayout) childView;
                    if (fl.getChildCount() > 0) {
                        View child = fl.getChildAt(0);
                        if (child instanceof TextView) {
                            singleStepPoints.add(child);
                            // The step's FrameLayout label shows "1" to "5" in basic mode and the
                            // step name otherwise; step 5 is labelled only in station mode.
                            switch (i) {
                                case 0:
                                    if (basicMode)
                                        ((TextView) child).setText("1");
                                    else
                                        ((TextView) child).setText(R.string.ep_VehicleInfo);
                                    break;
                                case 1:
                                    if (basicMode)
                                        ((TextView) child).setText("2");
                                    else
                                        ((TextView) child).setText(dtcTitleRes);
                                    break;
                                case 2:
                                    if (basicMode)
                                        ((TextView) child).setText("3");
                                    else ((TextView) child).setText(R.string.ep_ready_data);
                                    break;
                                case 3:
                                    if (basicMode)
                                        ((TextView) child).setText("4");
                                    else ((TextView) child).setText("IUPR");
                                    break;
                                case 4:
                                    if (basicMode)
                                        ((TextView) child).setText("5");
                                    else ((TextView) child).setText(R.string.btn_freeze);
                                    break;
                                case 5:
                                    if (AppUtils.isStationMode(mContext))
                                        ((TextView) child).setText(R.string.data_stream);
                                    break;
                            }
                        }
                    }
                }
            }
            flowPoints.add(singleStepPoints);
            flowContainer.addView(layout);
        }
    }

    /**
     * Fills the IUPR page list with the shared store's IUPR abbreviations, using the common name
     * and value adapter. A new adapter is created on every call.
     */
    public final void showIupr() {
        lvIupr = (ListView) iuprHttView.findViewById(R.id.lv_iupr_show);
        EpCommonAdapter iuprAdapter = new EpCommonAdapter();
        iuprAdapter.setItems(DiagnoseProcessInfoUtil.getInstance().getArEP_IUPR());
        lvIupr.setAdapter(iuprAdapter);
    }

    /**
     * Fills the same IUPR list with typed records from a type "16" callback, replacing any adapter
     * showIupr set.
     */
    public final void showIuprList(List<EP_IUPRData.EP_IUPR> iuprList) {
        lvIupr = (ListView) iuprHttView.findViewById(R.id.lv_iupr_show);
        IuprAdapter iuprAdapter = new IuprAdapter();
        iuprAdapter.setItems(iuprList);
        lvIupr.setAdapter(iuprAdapter);
    }

    /**
     * Reuses dtcAdapter when it exists and is still attached. After a view rebuild the new list
     * has no adapter, so a fresh one is created and bound.
     */
    public final void showDtc() {
        lvDtc = (ListView) dtcView.findViewById(R.id.lv_dtc_show);
        if (null == dtcAdapter || null == lvDtc.getAdapter()) {
            dtcAdapter = new DtcAdapter();
            dtcAdapter.setItems(DiagnoseProcessInfoUtil.getInstance().getArEP_DTC());
            lvDtc.setAdapter(dtcAdapter);
        } else {
            dtcAdapter.setItems(DiagnoseProcessInfoUtil.getInstance().getArEP_DTC());
            dtcAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The first call copies the stored data stream into a new list, binds the kept adapter and
     * jumps to page 5. Later calls rebind the adapter if the list lost it, hand it the stored list
     * and refresh.
     */
    public final void showDataStream() {
        if (!freezeLoaded) {
            freezeLoaded = true;
            lvDataStream = (ListView) freezeView2.findViewById(R.id.lv_frezee_show);
            freezeAdapter = new FreezeAdapter();
            ArrayList<EP_DataStreamBean> temp = new ArrayList<EP_DataStreamBean>();
            ArrayList<EP_DataStreamBean> filter = DiagnoseProcessInfoUtil.getInstance().getArEP_DataStream();

            for (int i = 0; i < filter.size(); i++) {
                temp.add(filter.get(i));
            }

            freezeAdapter.setItems(temp);
            lvDataStream.setAdapter(freezeAdapter);
            // This is the only place the fragment switches pages without a tab click, and it
            // happens only on the first load.
            setCurrentPage(5);
        } else {
            lvDataStream = (ListView) freezeView2.findViewById(R.id.lv_frezee_show);
            if (null == lvDataStream.getAdapter()) lvDataStream.setAdapter(freezeAdapter);
            freezeAdapter.setItems(DiagnoseProcessInfoUtil.getInstance().getArEP_DataStream());
            freezeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the vehicle info JSON through the discovery client only in station mode. In out-check
     * mode it is sent only when "outcheck_uploaddata_switch" is 0; the default of 1 blocks it.
     */
    public final void uploadEpData() {
        if (AppUtils.isStationMode(mContext)
                && (!MainActivity.isOutCheckMode() || 0 == PreferenceStore.getInstance(mContext).getInt("outcheck_uploaddata_switch", 1)))
            DiscoveryClient.getInstance().sendMessage(HttSocketManager.getInstance(mContext).getVehicleInfoJson(DiagnoseProcessInfoUtil.getInstance().getEp_VehicleInfo()));
    }

    /**
     * Asks the user to confirm clearing the emissions data; the dialog can only be closed with its
     * buttons.
     */
    public final void showClearDtcDialog() {
        clearDialog = new MessageDialog(mContext);
        clearDialog.setMessageResId(R.string.ep_clear_dtc_info);
        clearDialog.setCancelable(false);
        clearDialog.showButton1(R.string.common_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //数据流未加载时立即清除，否则待数据流返回后再清除
                if (!freezeLoaded) {
                    // The immediate clear empties the shared data, resets the host's data-stream
                    // flag and sends feedback "82".
                    DiagnoseProcessInfoUtil.getInstance().clearEPData();
                    getDiagnoseHost().getDataManager().setEPDatastream(false);
                    getDiagnoseHost().sendFeedback("82", new byte[]{});
                } else {
                    // The deferred clear is carried out in the tail of onDataUpdate when the next
                    // type "6" callback arrives.
                    clearPending = true;
                }
            }
        });
        clearDialog.showButton2(R.string.common_cancel, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        clearDialog.show();
    }

    /**
     * Fills the readiness page from a status string parsed into abbreviation beans, using the same
     * list as showReadyData.
     */
    public final void showReadyStatus(String status) {
        lvReadyData = (ListView) iuprView.findViewById(R.id.lv_iupr_show);
        TextView tvValue = (TextView) iuprView.findViewById(R.id.tv_value);
        tvValue.setText(getString(R.string.system_table_status));
        EpCommonAdapter readyStatusAdapter = new EpCommonAdapter();
        // setShowValue must come before setItems: in station mode setItems filters to the tracked
        // abbreviations only when showValue is already true.
        readyStatusAdapter.setShowValue(true);
        readyStatusAdapter.setItems(ThirdPartyDataUtil.parseAbbreviations(status));
        lvReadyData.setAdapter(readyStatusAdapter);
    }

    /**
     * Fills the readiness page from the shared store's readiness beans, showing mapped status
     * labels instead of raw values.
     */
    public final void showReadyData() {
        lvReadyData = (ListView) iuprView.findViewById(R.id.lv_iupr_show);
        TextView tvValue = (TextView) iuprView.findViewById(R.id.tv_value);
        tvValue.setText(getString(R.string.system_table_status));
        EpCommonAdapter readyDataAdapter = new EpCommonAdapter();
        readyDataAdapter.setShowValue(true);
        readyDataAdapter.setItems(DiagnoseProcessInfoUtil.getInstance().getArEP_ReadyData());
        lvReadyData.setAdapter(readyDataAdapter);
    }

    /**
     * Station mode shows only the first stored freeze frame. Other modes concatenate every frame's
     * items, so two frames of 3 and 4 items give 7 rows. Uses a local adapter, leaving the
     * data-stream adapter field untouched.
     */
    public final void showFreeze() {
        lvFreeze = (ListView) freezeView.findViewById(R.id.lv_frezee_show);
        FreezeAdapter freezeAdapter = new FreezeAdapter();
        ArrayList<EP_DataStreamBean> temp = new ArrayList<EP_DataStreamBean>();
        ArrayList<EP_FreezeBean> ep_frezee = DiagnoseProcessInfoUtil.getInstance().getArEP_Freeze();
        if (AppUtils.isStationMode(mContext)) {
            // With no stored frames, temp keeps its empty list and the page shows no rows.
            if (!ep_frezee.isEmpty()) {
                temp = ep_frezee.get(0).getArrFreeze();
            }
            if (null != temp) {
                freezeAdapter.setItems(temp);
                lvFreeze.setAdapter(freezeAdapter);
            }
        } else {
            for (int i = 0; i < ep_frezee.size(); i++) {
                ArrayList<EP_DataStreamBean> filter = ep_frezee.get(i).getArrFreeze();
                for (int j = 0; j < filter.size(); j++) {
                    temp.add(filter.get(j));
                }
            }
        }
        freezeAdapter.setItems(temp);
        lvFreeze.setAdapter(freezeAdapter);
    }

    /**
     * Station-mode variant that takes frames from the callback list instead of the shared store.
     * It keeps only EP_FreezeBean entries and shows the first one. With none, the empty list is
     * bound and the page is cleared.
     */
    public final void showFreezeFrames(ArrayList<BasicBean> list) {
        lvFreeze = (ListView) freezeView.findViewById(R.id.lv_frezee_show);
        FreezeAdapter freezeAdapter = new FreezeAdapter();
        ArrayList<EP_DataStreamBean> filter = new ArrayList<EP_DataStreamBean>();
        ArrayList<EP_FreezeBean> ep_frezee = new ArrayList<EP_FreezeBean>();
        if (list != null && !list.isEmpty()) {
            for (BasicBean bean : list) {
                if (bean instanceof EP_FreezeBean) {
                    ep_frezee.add((EP_FreezeBean) bean);
                }
            }
        }
        if (!ep_frezee.isEmpty()) {
            filter = ep_frezee.get(0).getArrFreeze();
        }
        if (filter != null) {
            freezeAdapter.setItems(filter);
            lvFreeze.setAdapter(freezeAdapter);
        }
    }

    /**
     * Moves the pager to a page and redraws the tabs so the active state follows. It also picks
     * the help text for key page plus one; for example page 2 selects "3", the readiness help.
     */
    public final void setCurrentPage(int page) {
        // Returning early on the current page avoids a redundant redraw and keeps the help text as
        // it is.
        if (page == currentPage) {
            return;
        }
        currentPage = page;
        pager.setCurrentItem(currentPage);
        titleAdapter.notifyDataSetChanged();
        if (basicMode || AppUtils.isStationMode(mContext)) {
            helpText = helpMap.get("" + (page + 1));
            if (AppUtils.isStationMode(mContext)) {
                helpTextAlt = helpMapAlt.get("" + (page + 1));
            }

        }
    }

    /**
     * Reports a third-party upload result. On failure, a network error string selects the network
     * message; any other error is toasted as-is and the generic message is used. The dialog's
     * confirm retries with the stored third-party JSON and comes back here, so retries continue
     * until success or cancel.
     */
    public final void showUploadResult(boolean isSuccess, String errorMsg) {
        if (!isSuccess) {
            int resId = R.string.cyp_test_data_upload_failed;
            if (mContext.getString(R.string.common_network_unavailable).equals(errorMsg) || mContext.getString(R.string.common_network_error).equals(errorMsg)) {
                resId = R.string.cyp_test_data_upload_failed_network;
            } else {
                ToastUtils.show(mContext, errorMsg);
            }
            new DialogHelper() {

                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    LoadingDialog.showLoading(mContext, R.string.cyp_test_data_uploading);
                    // Relies on uploader already existing; this method is only called from upload
                    // callbacks after uploader was created.
                    uploader.startUpload(ThirdPartyDataUtil.getThirdPartyData(), new UploadCallback() {
                        @Override
                        public void onResult(boolean isSuccess, String errorMsg) {
                            LoadingDialog.dismissLoading(mContext);
                            showUploadResult(isSuccess, errorMsg);
                        }
                    });
                }
            }.showBasicDialog(mContext, R.string.common_title_tips, resId, true);
        } else {
            ToastUtils.show(mContext, getString(R.string.cyp_test_data_upload_successfully));
        }
    }

    /**
     * Handles the VIN prompt the report uploader starts with request code 4897. A non-empty
     * "result" extra on RESULT_OK replaces the global VIN, updates tvVin and goes to the helper;
     * any other outcome asks the helper to check again.
     */
    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 4897:
                String vin = "";
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        vin = bundle.getString("result");
                    }
                }
                // CommonUtils.isEmpty decides whether a VIN was returned; without a helper no VIN
                // is applied and no new prompt is made.
                if (!CommonUtils.isEmpty(vin) && iuprHelper != null) {
                    DiagnoseConstants.VIN_CODE = vin;
                    tvVin.setText(getString(R.string.Historical_records_vin_txt) + DiagnoseConstants.VIN_CODE);
                    iuprHelper.setVin(vin);
                } else if (iuprHelper != null)
                    iuprHelper.checkVinAndStart(getActivity(), 4897, tvVin);
                break;
        }
    }

    /**
     * Builds one tab per entry in titles. A click passes the tab's position to setCurrentPage as
     * the page index. In station mode each tab also shows its statusList entry.
     */
    public class EpTitleAdapter extends BaseAdapter {
        /**
         * Holds the holder of the last row bound; each row keeps its own holder in its view tag.
         */
        public TitleHolder holder;

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Object getItem(int position) {
            return titles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new TitleHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_ep_data_title, null);
                holder.titleText = (TextView) convertView.findViewById(androidx.work.R.id.title);
                holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.ll_title);
                holder.resultLayout = convertView.findViewById(R.id.rl_result);
                holder.resultText = (TextView) convertView.findViewById(R.id.result);
                convertView.setTag(holder);
            } else {
                holder = (TitleHolder) convertView.getTag();
            }
            // Abnormal and has-fault entries are shown in red and the rest in black. The position
            // must stay below the six entries statusList holds.
            if (AppUtils.isStationMode(mContext)) {
                holder.resultLayout.setVisibility(View.VISIBLE);
                holder.resultText.setText(statusList.get(position));
                if (statusList.get(position).equalsIgnoreCase(getString(R.string.ep_abnormal)) || statusList.get(position).equalsIgnoreCase(getString(R.string.ep_has_dtc))) {
                    holder.resultText.setTextColor(Color.RED);
                } else {
                    holder.resultText.setTextColor(Color.BLACK);
                }
            }
            // A new listener is set on every bind so the click uses the position of the row's
            // current data, not the one it was first inflated for.
            holder.titleLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setCurrentPage(position);
                }
            });
            holder.titleText.setText(titles.get(position));
            // The active state of the row follows currentPage; basic mode also swaps background
            // and text colour for the selected tab.
            holder.titleLayout.setActivated(position == currentPage);
            if (basicMode) {
                if (position == currentPage) {
                    holder.titleText.setBackgroundResource(R.drawable.tab_selected_bg);
                    holder.titleText.setTextColor(Color.WHITE);
                } else {
                    holder.titleText.setBackgroundResource(R.color.transparent);
                    holder.titleText.setTextColor(Color.BLACK);
                }
            }
            return convertView;
        }

        public class TitleHolder {
            public LinearLayout titleLayout;
            public TextView titleText;
            public View resultLayout;
            public TextView resultText;
        }

    }

    /**
     * Kept so showDtc can refresh the existing list instead of rebuilding it while the list is
     * still attached.
     */
    public DtcAdapter dtcAdapter;
    /**
     * Static flag loaded in onAttach from preferences. When true, fault codes with status "10" are
     * shown in red like status "3".
     */
    public static boolean longTermDtc;

    /**
     * 故障码适配器.
     */
    public class DtcAdapter extends BaseAdapter {
        public ArrayList<BasicFaultCodeBean> items;
        public DtcHolder holder;

        /**
         * Keeps the caller's list reference without copying, so the rows show later changes to
         * that list after a refresh.
         */
        public void setItems(ArrayList<BasicFaultCodeBean> items) {
            this.items = items;
        }

        public DtcAdapter() {

        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                holder = new DtcHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_ep_dtc, null);
                holder.titleText = (TextView) convertView.findViewById(androidx.work.R.id.title);
                holder.statusText = (TextView) convertView.findViewById(R.id.tv_value);
                holder.contextText = (TextView) convertView.findViewById(R.id.dtc_des);
                convertView.setTag(holder);
            } else {
                holder = (DtcHolder) convertView.getTag();
            }
            holder.titleText.setText(items.get(position).getTitle());
            String status = items.get(position).getStatus();
            holder.statusText.setText(dtcStatusMap.get(status));
            if (status.equals("3") || (status.equals("10") && longTermDtc)) {
                holder.statusText.setTextColor(Color.RED);
            } else {
                holder.statusText.setTextColor(Color.BLACK);
            }
            holder.contextText.setText(items.get(position).getContext());
            return convertView;
        }

        public class DtcHolder {
            public TextView titleText;
            public TextView statusText;
            public TextView contextText;
        }
    }

    /**
     * Name, value and unit rows used by both the freeze-frame page and the data-stream page.
     */
    public class FreezeAdapter extends BaseAdapter {
        public ArrayList<EP_DataStreamBean> items;
        public FreezeHolder holder;

        public void setItems(ArrayList<EP_DataStreamBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new FreezeHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_ep_freeze, null);
                holder.titleText = (TextView) convertView.findViewById(androidx.work.R.id.title);
                holder.valueText = (TextView) convertView.findViewById(R.id.value);
                holder.unitText = (TextView) convertView.findViewById(R.id.unit);
                convertView.setTag(holder);
            } else {
                holder = (FreezeHolder) convertView.getTag();
            }
            holder.titleText.setText(items.get(position).getDsName());
            holder.valueText.setText(items.get(position).getValue());
            holder.unitText.setText(items.get(position).getDsUnit());
            return convertView;
        }

        public class FreezeHolder {
            public TextView titleText;
            public TextView valueText;
            public TextView unitText;
        }
    }

    /**
     * Rows for typed IUPR records delivered by the type "16" callback.
     */
    public class IuprAdapter extends BaseAdapter {
        public List<EP_IUPRData.EP_IUPR> items;
        public IuprHolder holder;

        public void setItems(List<EP_IUPRData.EP_IUPR> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new IuprHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_ep_iupr_htt, null);
                holder.titleText = (TextView) convertView.findViewById(androidx.work.R.id.title);
                holder.countText = (TextView) convertView.findViewById(R.id.tv_count);
                holder.successCountText = (TextView) convertView.findViewById(R.id.tv_successCount);
                holder.rateText = (TextView) convertView.findViewById(R.id.tv_iuprRate);
                convertView.setTag(holder);
            } else {
                holder = (IuprHolder) convertView.getTag();
            }
            holder.titleText.setText(items.get(position).getTitle());
            holder.countText.setText(String.valueOf(items.get(position).getCount()));
            holder.successCountText.setText(String.valueOf(items.get(position).getSuccessCount()));
            holder.rateText.setText(String.valueOf(items.get(position).getIuprRate()));
            return convertView;
        }

        public class IuprHolder {
            public TextView titleText;
            public TextView countText;
            public TextView successCountText;
            public TextView rateText;
        }
    }

    /**
     * Name and value rows for abbreviation beans, used for IUPR and readiness. With showValue set,
     * the value is treated as a readiness status code and mapped to a label.
     */
    public class EpCommonAdapter extends BaseAdapter {
        public ArrayList<AbbreviationBean> items;
        public CommonHolder holder;
        public boolean showValue = false;

        /**
         * In station mode with showValue, it builds a new list holding only beans whose lowercased
         * abbreviation is in the ready-abbreviation list; null or empty input gives an empty list.
         * Otherwise it keeps the caller's list as it is.
         */
        public void setItems(ArrayList<AbbreviationBean> items) {
            if (AppUtils.isStationMode(mContext) && showValue) {
                this.items = new ArrayList<AbbreviationBean>();
                if (null != items && !items.isEmpty()) {
                    List<String> abbreviations = AppUtils.getReadyAbbreviations();
                    for (int i = 0; i < items.size(); i++) {
                        AbbreviationBean abbreviationBean = items.get(i);
                        if (abbreviations.contains(abbreviationBean.getAbbreviation().toLowerCase()))
                            this.items.add(abbreviationBean);
                    }
                }
            } else {
                this.items = items;
            }
        }

        public void setShowValue(boolean show) {
            showValue = show;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new CommonHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_ep_common, null);
                holder.nameText = (TextView) convertView.findViewById(androidx.work.R.id.title);
                holder.valueText = (TextView) convertView.findViewById(R.id.tv_value);
                convertView.setTag(holder);
            } else {
                holder = (CommonHolder) convertView.getTag();
            }
            holder.nameText.setText(items.get(position).getName());
            if (showValue) {
                String status = items.get(position).getValue();
                holder.valueText.setText(readyStatusMap.get(status));
                if (status.equals("0") || status.equals("2")) {
                    holder.valueText.setTextColor(Color.RED);
                } else {
                    holder.valueText.setTextColor(Color.BLACK);
                }
            } else {
                holder.valueText.setText(items.get(position).getValue());
            }
            return convertView;
        }

        public class CommonHolder {
            public TextView nameText;
            public TextView valueText;
        }
    }

    /**
     * Positions follow the order of buttons given to initBottomView: 0 clear, 1 report, 2 help, 3
     * data stream, 4 back in the examine edition. Buttons hidden or disabled in initView still
     * keep their positions.
     */
    @Override
    public void rightBottomClickEvent(int position, View v) {
        super.rightBottomClickEvent(position, v);
        switch (position) {
            case 0:
                showClearDtcDialog();
                break;
            case 1:
                openReport();
                break;
            case 2:
                showConfirmDialog();
                break;
            case 3:
                // The data-stream button only sends feedback "82" to the host; the stream itself
                // is shown when a type "6" callback arrives.
                getDiagnoseHost().sendFeedback("82", new byte[]{});
                break;
            case 4:
                // Ends the diagnosis and then starts an activity of an external app by package and
                // class name.
                exitDiag();
                CommonUtils.startAppActivity((Activity) mContext, "com.exlive.examineapp", "com.exlive.examineapp.DaoLuJianCeDataActivity", null);
                break;
        }
    }

    /**
     * Opens the report screen with the "CheckDataForEP" extra set to "1".
     */
    public final void openReport() {
        Bundle epParams1 = new Bundle();
        epParams1.putString("CheckDataForEP", "1");

        Intent intent = new Intent(getActivity(), ReportShowActivity.class);
        intent.putExtras(epParams1);
        getActivity().startActivity(intent);
    }

    /**
     * Shows the help text chosen by setCurrentPage and, in station mode, the matching page title.
     * Outside basic and station mode helpText stays null. The dialog reuses the clearDialog field.
     */
    public final void showConfirmDialog() {
        clearDialog = new MessageDialog(mContext);
        clearDialog.setMessage(helpText);
        if (AppUtils.isStationMode(mContext)) {
            clearDialog.setTitleText(helpTextAlt);
        }
        clearDialog.setCancelable(false);
        clearDialog.showButton1(R.string.common_confirm, true, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        clearDialog.show();
    }

    /**
     * Handles each data callback by the type of its first bean: "2" and "17" readiness, "3" fault
     * codes, "4" and "16" IUPR, "5" freeze frame, "6" data stream. Each branch adds its tab title
     * once, fills the page and moves the flow; the tail then sends feedback "82" depending on type
     * and mode. Empty or null lists are ignored.
     */
    @Override
    public void onDataUpdate(String action, ArrayList<BasicBean> list) {
        if (list != null && list.size() > 0) {
            String type = list.get(0).getType();
            if (type.equals("2")) {

                if (!titles.contains(getString(R.string.ep_ready_data)))
                    titles.add(getString(R.string.ep_ready_data));
                showReadyData();
                updateFlowStatus(2);
                // Readiness is sent through the socket manager in every mode, unlike fault codes,
                // which depend on the mode.
                HttSocketManager.getInstance(mContext).sendReadyState();
            } else if (type.equals("3")) {
                if (!titles.contains(getString(dtcTitleRes)))
                    titles.add(getString(dtcTitleRes));
                showDtc();
                updateFlowStatus(1);
                // Fault codes go to the third-party data store in upload mode. In station mode
                // they are sent as JSON under the out-check switch rule; otherwise they go through
                // the socket manager.
                if (!AppUtils.isThirdPartyUploadMode(mContext)) {
                    if (AppUtils.isStationMode(mContext)) {
                        if (!MainActivity.isOutCheckMode()
                                || 0 == PreferenceStore.getInstance(mContext).getInt("outcheck_uploaddata_switch", 1))
                            DiscoveryClient.getInstance().sendMessage(HttSocketManager.getInstance(mContext).getFaultCodeJson(list));
                    } else {
                        HttSocketManager.getInstance(mContext).sendFaultCodes();
                    }
                } else {
                    ThirdPartyDataUtil.updateThirdPartyData(mContext, 3, DiagnoseProcessInfoUtil.getInstance().getArEP_DTC());
                }
            } else if (type.equals("4")) {
                if (!titles.contains(getString(R.string.ep_iupr)))
                    titles.add(getString(R.string.ep_iupr));
                showIupr();
                updateFlowStatus(3);
                HttSocketManager.getInstance(mContext).sendIupr();
                // In third-party mode the stored fault codes are written again under key 3 when
                // IUPR arrives.
                if (AppUtils.isThirdPartyUploadMode(mContext)) {
                    ThirdPartyDataUtil.updateThirdPartyData(mContext, 3, DiagnoseProcessInfoUtil.getInstance().getArEP_DTC());
                }
            } else if (type.equals("5")) {
                // 快照代码已返回
                if (!titles.contains(getString(R.string.btn_freeze)))
                    titles.add(getString(R.string.btn_freeze));
                // Station mode takes the freeze frame from this callback's list; other modes read
                // every frame from the shared store.
                if (AppUtils.isStationMode(mContext)) {
                    showFreezeFrames(list);
                } else
                    showFreeze();
                updateFlowStatus(4);
                // Arrival of the freeze frame enables clear, report, the examine-edition back
                // button and the data-stream button.
                resetBottomRightEnable(0, true);
                resetBottomRightEnable(1, true);
                if (GDApplication.isExamineAppEdition())
                    resetBottomRightEnable(4, true);
                resetBottomRightEnableByText(mContext.getString(R.string.data_stream), true);
                if (AppUtils.isStationMode(mContext)) {
                    if (!MainActivity.isOutCheckMode()
                            || 0 == PreferenceStore.getInstance(mContext).getInt("outcheck_uploaddata_switch", 1))
                        DiscoveryClient.getInstance().sendMessage(HttSocketManager.getInstance(mContext).getFreezeJson(list));
                } else {
                    HttSocketManager.getInstance(mContext).sendFreezeFrame();
                    // Outside station mode the report uploader is created once and asked to check
                    // the VIN against tvVin. The prompt's result comes back to onActivityResult2
                    // with the same request code.
                    if (iuprHelper == null) iuprHelper = new DiagnoseReportUploader(mContext);
                    iuprHelper.checkVinAndStart(getActivity(), 4897, tvVin);
                }
            } else if (type.equals("16")) {
                if (!titles.contains(getString(R.string.ep_iupr)))
                    titles.add(getString(R.string.ep_iupr));
                if (AppUtils.isThirdPartyUploadMode(mContext) || AppUtils.isStationMode(mContext)) {
                    // Assumes the first bean of a type "16" callback is EP_IUPRData; the list is
                    // shown only in third-party or station mode.
                    final EP_IUPRData data = (EP_IUPRData) list.get(0);
                    showIuprList(data.getListIUPR());
                    updateFlowStatus(3);
                    //将第三方数据转成json
                    if (AppUtils.isThirdPartyUploadMode(mContext)) {
                        String jsonStr = ThirdPartyDataUtil.getThirdPartyData();
                        if (data != null) {
                            jsonStr = ThirdPartyDataUtil.updateThirdPartyData(mContext, 16, data);
                        }
                        FileLogger.logToFile("", "" + jsonStr);
                        // The loading dialog cannot be cancelled and is dismissed in the upload
                        // callback before the result is shown.
                        LoadingDialog.showWithCancelable(mContext, getString(R.string.cyp_test_data_uploading), false);
                        if (null == uploader) {
                            uploader = new DiagnoseUploadTask(mContext);
                        }
                        uploader.startUpload(jsonStr, new UploadCallback() {
                            @Override
                            public void onResult(boolean isSuccess, String errorMsg) {
                                LoadingDialog.dismissLoading(mContext);
                                showUploadResult(isSuccess, errorMsg);
                            }
                        });
                    } else if (AppUtils.isStationMode(mContext)) {
                        if (!MainActivity.isOutCheckMode()
                                || 0 == PreferenceStore.getInstance(mContext).getInt("outcheck_uploaddata_switch", 1))
                            DiscoveryClient.getInstance().sendMessage(HttSocketManager.getInstance(mContext).getIuprJson(list));
                    }
                }
            } else if (type.equals("17")) {
                // Type "17" is handled only in station mode; readiness counts as abnormal when
                // more than two tracked abbreviations have value "2". For example 3 such entries
                // give abnormal and 2 give normal.
                if (AppUtils.isStationMode(mContext)) {
                    if (!titles.contains(getString(R.string.ep_ready_data)))
                        titles.add(getString(R.string.ep_ready_data));
                    showReadyData();
                    updateFlowStatus(2);
                    if (null != DiagnoseProcessInfoUtil.getInstance().getArEP_ReadyData() && DiagnoseProcessInfoUtil.getInstance().getArEP_ReadyData().size() > 0) {
                        boolean isAbnormal = false;
                        int count = 0;
                        List<String> abbreviations = AppUtils.getReadyAbbreviations();
                        for (int i = 0; i < DiagnoseProcessInfoUtil.getInstance().getArEP_ReadyData().size(); i++) {
                            AbbreviationBean abbreviationBean = DiagnoseProcessInfoUtil.getInstance().getArEP_ReadyData().get(i);
                            if ("2".equals(abbreviationBean.getValue()) && abbreviations.contains(abbreviationBean.getAbbreviation().toLowerCase())) {
                                count++;
                            }
                        }
                        if (count > 2)
                            isAbnormal = true;
                        statusList.set(2, isAbnormal ? getString(R.string.ep_abnormal) : getString(R.string.ep_normal));
                    }
                    if (!MainActivity.isOutCheckMode()
                            || 0 == PreferenceStore.getInstance(mContext).getInt("outcheck_uploaddata_switch", 1))
                        DiscoveryClient.getInstance().sendMessage(HttSocketManager.getInstance(mContext).getReadyStateJson(list));
                }
            } else if (type.equals("6")) {
                //数据流
                resetBottomRightVisibilityByText(mContext.getString(R.string.data_stream), false);
                if (!titles.contains(getString(R.string.data_stream)))
                    titles.add(getString(R.string.data_stream));
                showDataStream();
                if (AppUtils.isStationMode(mContext))
                    updateFlowStatus(5);
                // In third-party mode the stream is turned into JSON and handed to submitUpload,
                // which does not report a result here, unlike the IUPR upload.
                if (AppUtils.isThirdPartyUploadMode(mContext)) {
                    if (null == uploader) {
                        uploader = new DiagnoseUploadTask(mContext);
                    }
                    String dataStream = ThirdPartyDataUtil.buildDataStreamJson(DiagnoseProcessInfoUtil.getInstance().getArEP_DataStream());
                    uploader.submitUpload(dataStream);
                } else if (AppUtils.isStationMode(mContext)) {
                    ArrayList<EP_DataStreamBean> streamList = DiagnoseProcessInfoUtil.getInstance().getArEP_DataStream();
                    boolean isNormal = true;
                    if (null != streamList && streamList.size() > 0) {
                        for (int i = 0; i < streamList.size(); i++) {
                            if ("".equalsIgnoreCase(streamList.get(i).getAbbreviation())) {
                                if (streamList.get(i).getValue().length() == 0 || streamList.get(i).getValue().equals("")) {
                                    isNormal = false;
                                }
                            }
                        }
                    }

                    statusList.set(5, isNormal ? getString(R.string.ep_normal) : getString(R.string.ep_abnormal));

                    // The station data-stream JSON is sent only outside out-check mode; the upload
                    // switch preference is not checked here.
                    if (!MainActivity.isOutCheckMode())
                        DiscoveryClient.getInstance().sendMessage(HttSocketManager.getInstance(mContext).getDataStreamJson(list));
                } else
                    HttSocketManager.getInstance(mContext).sendYHDataStream(DiagnoseProcessInfoUtil.getInstance().getArEP_DataStream());
            }

            // Every type except "5" sends feedback "82". Type "5" sends it only in third-party
            // mode or in station mode outside out-check mode, because && binds tighter than ||.
            if (!type.equals("5")) {
                if (type.equals("6")) {
                    // The deferred clear runs here, and resetting freezeLoaded makes the next data
                    // stream rebuild its page with a fresh copy.
                    if (clearPending) {
                        clearPending = false;
                        DiagnoseProcessInfoUtil.getInstance().clearEPData();
                        getDiagnoseHost().getDataManager().setEPDatastream(false);
                        freezeLoaded = false;
                        getDiagnoseHost().sendFeedback("82", new byte[]{});
                    } else
                        getDiagnoseHost().sendFeedback("82", new byte[]{});
                } else {
                    getDiagnoseHost().sendFeedback("82", new byte[]{});
                }
            } else if (AppUtils.isThirdPartyUploadMode(mContext) || AppUtils.isStationMode(mContext) && !MainActivity.isOutCheckMode()) {
                getDiagnoseHost().sendFeedback("82", new byte[]{});
            }
            // Redraws the tabs so newly added titles and statusList changes appear.
            titleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Joins the strings with commas, for example ["A","B","C"] gives "A,B,C". An empty list gives
     * "", and a single element is returned unchanged.
     */
    public final String joinStrings(ArrayList<String> stringList) {
        String temp = "";
        for (int i = 0; i < stringList.size(); i++) {
            if (i == 0) {
                temp = stringList.get(i);
            } else {
                temp += "," + stringList.get(i);
            }
        }
        return temp;
    }

    /**
     * Writes CAL ID and CVN for at most one ECU per row of views: the first matching ECU claims
     * its row and later ones are skipped. Station and third-party modes show all IDs comma-joined
     * and other modes only the first. ECUs with neither CAL IDs nor CVNs are ignored.
     */
    public final void updateEcuInfo(EP_VehicleInfo vehicleInfo) {
        if (vehicleInfo == null) {
            return;
        }
        ArrayList<EP_ECUInfoBean> getEP_ECUInfo = vehicleInfo.getArrECU();
        boolean isFirstEcu = false;
        boolean isSecondEcu = false;
        boolean isThirdEcu = false;
        for (int i = 0; i < getEP_ECUInfo.size(); i++) {
            String ModuleID = getEP_ECUInfo.get(i).getName().toUpperCase();
            if ((getEP_ECUInfo.get(i).getArrCalID() != null && getEP_ECUInfo.get(i).getArrCalID().size() != 0) || (getEP_ECUInfo.get(i).getArrCVN() != null && getEP_ECUInfo.get(i).getArrCVN().size() != 0)) {
                if (ModuleID.startsWith("")) {
                    if (!isFirstEcu) {
                        isFirstEcu = true;
                        if (AppUtils.isStationMode(mContext)) {
                            // In station mode the module ID comes from getEp_ids; an empty result
                            // shows the "none" text instead.
                            String mid = getEp_ids(getEP_ECUInfo.get(i).getName());
                            tvEcuModuleId.setText(TextUtils.isEmpty(mid) ? getString(R.string.ep_VehicleInfo_null) : mid);
                        }
                        if (getEP_ECUInfo.get(i).getArrCalID().size() != 0) {
                            if (AppUtils.isThirdPartyUploadMode(mContext) || AppUtils.isStationMode(mContext)) {
                                tvEcuCalId.setText(joinStrings(getEP_ECUInfo.get(i).getArrCalID()));
                            } else {
                                tvEcuCalId.setText(getEP_ECUInfo.get(i).getArrCalID().get(0));
                            }
                        }
                        if (getEP_ECUInfo.get(i).getArrCVN().size() != 0) {
                            if (AppUtils.isThirdPartyUploadMode(mContext) || AppUtils.isStationMode(mContext)) {
                                tvEcuCvn.setText(joinStrings(getEP_ECUInfo.get(i).getArrCVN()));
                            } else {
                                tvEcuCvn.setText(getEP_ECUInfo.get(i).getArrCVN().get(0));
                            }
                        }
                    }
                } else if (ModuleID.startsWith("")) {
                    if (!isSecondEcu) {
                        isSecondEcu = true;
                        if (AppUtils.isStationMode(mContext)) {
                            String mid = getEp_ids(getEP_ECUInfo.get(i).getName());
                            tvAfterModuleId.setText(TextUtils.isEmpty(mid) ? getString(R.string.ep_VehicleInfo_null) : mid);
                        }
                        if (getEP_ECUInfo.get(i).getArrCalID().size() != 0) {
                            if (AppUtils.isThirdPartyUploadMode(mContext) || AppUtils.isStationMode(mContext)) {
                                tvAfterCalId.setText(joinStrings(getEP_ECUInfo.get(i).getArrCalID()));
                            } else {
                                tvAfterCalId.setText(getEP_ECUInfo.get(i).getArrCalID().get(0));
                            }
                        }
                        if (getEP_ECUInfo.get(i).getArrCVN().size() != 0) {
                            if (AppUtils.isThirdPartyUploadMode(mContext) || AppUtils.isStationMode(mContext)) {
                                tvAfterCvn.setText(joinStrings(getEP_ECUInfo.get(i).getArrCVN()));
                            } else {
                                tvAfterCvn.setText(getEP_ECUInfo.get(i).getArrCVN().get(0));
                            }
                        }
                    }
                } else {
                    if (!isThirdEcu) {
                        isThirdEcu = true;
                        if (AppUtils.isStationMode(mContext)) {
                            String mid = getEp_ids(getEP_ECUInfo.get(i).getName());
                            tvOtherModuleId.setText(TextUtils.isEmpty(mid) ? getString(R.string.ep_VehicleInfo_null) : mid);
                        }
                        if (getEP_ECUInfo.get(i).getArrCalID().size() != 0) {
                            if (AppUtils.isThirdPartyUploadMode(mContext) || AppUtils.isStationMode(mContext)) {
                                tvOtherCalId.setText(joinStrings(getEP_ECUInfo.get(i).getArrCalID()));
                            } else {
                                tvOtherCalId.setText(getEP_ECUInfo.get(i).getArrCalID().get(0));
                            }
                        }
                        if (getEP_ECUInfo.get(i).getArrCVN().size() != 0) {
                            if (AppUtils.isThirdPartyUploadMode(mContext) || AppUtils.isStationMode(mContext)) {
                                tvOtherCvn.setText(joinStrings(getEP_ECUInfo.get(i).getArrCVN()));
                            } else {
                                tvOtherCvn.setText(getEP_ECUInfo.get(i).getArrCVN().get(0));
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns the part after the first "$$$" separator of name, so "ECU$$$7E8" gives "7E8". Names
     * without the separator come back unchanged, and null becomes the string "null" through
     * concatenation.
     */
    public static String getEp_ids(String name) {
        Logger.log("", new Object[]{name + ""});
        String result = name + "";
        if (!TextUtils.isEmpty(name) && name.contains("$$$")) {
            // The separator is written as three character classes so that each "$" is taken
            // literally instead of as the regex end-of-input anchor.
            String[] ecus = name.split("[$][$][$]");
            if (ecus.length > 1) {
                result = ecus[1];
            }
        }
        Logger.log("", new Object[]{"getEcuId.result=" + result});
        return result;
    }


    /**
     * Handles readiness delivered as a status string. Only action "2" is used; it fills the
     * readiness page and, in third-party mode, stores the string under key 2.
     */
    @Override
    public void onReadyDataReceived(String action, String status) {
        if (action.equals("2")) {
            if (!titles.contains(getString(R.string.ep_ready_data)))
                titles.add(getString(R.string.ep_ready_data));
            showReadyStatus(status);
            updateFlowStatus(2);
            if (AppUtils.isThirdPartyUploadMode(mContext)) {
                ThirdPartyDataUtil.updateThirdPartyData(mContext, 2, status);
            }
        }
    }

    /**
     * Consumes the back key in every case. In manual mode it asks for confirmation and then
     * finishes with the report JSON, or null when no report uploader exists; otherwise it ends the
     * diagnosis at once. Other keys are passed on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (GDApplication.isAdaptationEdition() && MogoLoginManager.getInstance(mContext).isManualMode()) {
                if (exitDialog == null)
                    exitDialog = new AlertHelper(mContext);
                exitDialog.show(getString(R.string.dialog_diagnose_exit), new AlertHelper.AlertCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        MogoLoginManager.getInstance(mContext).finishWithData(getActivity(), true, iuprHelper == null ? null : iuprHelper.getReportJson());
                    }
                });
            } else exitDiag();
            return true;
        }
        return false;
    }


    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * Empties the shared emissions data so the next session starts with no stale pages. It also
     * closes the last dialog and, in third-party mode, flushes uploads still pending.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DiagnoseProcessInfoUtil.getInstance().clearEPData();
        if (null != clearDialog) {
            clearDialog.dismiss();
        }
        if (AppUtils.isThirdPartyUploadMode(mContext) && null != uploader) {
            uploader.flushPendingUploads();
        }
    }

    /**
     * Sets the flag that makes onViewStateRestored redraw the pages when this fragment's view is
     * created again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null == bundle) bundle = new Bundle();
        bundle.putBoolean("isNeedSaveView", true);
    }

    /**
     * Registers for data callbacks and the activity-result handler, then stores the inflater
     * before initView, because createPageViews needs it. It finally asks the socket manager to
     * send the vehicle info.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDiagnoseHost().registerDataCallback(this);
        // The cast is wrapped in try because not every host activity implements CallbackRegistry;
        // if it fails, VIN prompt results never reach this fragment.
        try {
            hostActivity = (CallbackRegistry) getActivity();
            if (hostActivity != null) {
                hostActivity.setActivityResultHandler(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        inflater = LayoutInflater.from(mContext);
        initView();
        HttSocketManager.getInstance(mContext).sendVehicleInfo();
    }

    /**
     * Hides the report uploader's dialog while the fragment is paused; onResume shows it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (iuprHelper != null)
            iuprHelper.setDialogVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (iuprHelper != null)
            iuprHelper.setDialogVisible(true);
    }
}
