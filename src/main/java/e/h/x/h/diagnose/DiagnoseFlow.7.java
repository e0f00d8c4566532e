package e.h.x.h.diagnose;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForADAS;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForBms;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForHDPRO;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForMsVIN;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForOnline;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForReset;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForResetForHD;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoBackgroundDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoCodeDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoHDDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoIMDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend.CanAnalyzerFragment;
import com.renvenix.x431pro.activity.history.HistoricalRecordsFragment;
import com.renvenix.x431pro.activity.history.HistoryFragment;
import com.renvenix.x431pro.activity.vin.InputVinFragment;
import com.renvenix.x431pro.module.cloud.model.CloudData;

import app.core.util.PreferenceStore;
import app.util3.Logger;
import app.util3.ToastUtils;
import app.core.device.config.ConfigManager;
import app.core.device.info.DpuHardwareInfo;
import app.core.main.feature.autodiag.AutoCodeManager;
import app.core.main.feature.autodiag.AutoDiagUtils;
import app.diag.model.SystemStateInfo;
import app.car.model.LocationProvider;
import app.car.model.VinInputHelper;
import app.valvavio.ValvaVioManager;
import app.core.main.feature.vin.check.VinChecker;
import app.can.host.ResultCallback;
import app.can.host.VehicleInfoCallback;
import app.inspection.WorkOrderManager;
import app.diagnose.checkinput.OrderInfo;
import app.core.main.tools.AppUtils;
import app.core.main.tools.FileLogger;
import app.util5.PathUtils;
import app.common.config.DateUtils;
import app.ui.dialog2.LoadingDialog;
import app.util2.CommonUtils;
import app.core.vehicle.report.CarInfo;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiagnoseFlow {
    public static final String autoDiagnoseFragmentName = AutoDiagnoseFragment.class.getName();
    public static final String autoHdDiagnoseFragmentName = AutoHDDiagnoseFragment.class.getName();
    public static final String APP_DIAG_FLAG = GDApplication.getDiagClassName();
    public static final String carIconResetFragmentName = CarIconFragmentForReset.class.getName();
    public static final String carIconBmsFragmentName = CarIconFragmentForBms.class.getName();
    public static final String CAR_ICON_ONLINE_CLASS = CarIconFragmentForOnline.class.getName();
    public static final String carIconHdProFragmentName = CarIconFragmentForHDPRO.class.getName();
    public static final String HISTORY_CLASS = HistoryFragment.class.getName();
    public static final String AUTO_IM_DIAGNOSE_CLASS = AutoIMDiagnoseFragment.class.getName();
    public static final String autoCodeFragmentName = AutoCodeDiagnoseFragment.class.getName();
    public static final String AUTO_BACKGROUND_DIAGNOSE_CLASS = AutoBackgroundDiagnoseFragment.class.getName();
    public static final String inputVinFragmentName = InputVinFragment.class.getName();
    public static final String HISTORICAL_RECORDS_CLASS = HistoricalRecordsFragment.class.getName();
    public static final String carIconAdasFragmentName = CarIconFragmentForADAS.class.getName();
    public static final String carIconResetHdFragmentName = CarIconFragmentForResetForHD.class.getName();
    public static final String carIconMsVinFragmentName = CarIconFragmentForMsVIN.class.getName();
    public List<SystemStateInfo> menuItemsB;
    public String diagnoseResult;
    public Bundle arguments;
    public String result;
    public String reportType;
    public PreferenceStore prefs;
    public CarInfo diagReport;
    public VehicleInfoCallback activeSession;
    public Context mContext;
    public JSONObject jsonData;
    public LoadingDialog progressDialog;
    public VinInputHelper cloudUploader;
    public int currentMode = -1;
    public String logTag = "XEE";
    public DiagnoseActivity dActivity = null;
    public String currentFragment = "";
    public boolean autoDiagnose = false;
    public String diagnoseType = "";
    public ArrayList<CloudData> cloudDataList = new ArrayList<>();
    public long startTime = 0L;
    public int defaultMode = 2;
    public boolean isModelFromService = false;
    public boolean isModelLoaded = false;
    public boolean finished = false;
    public boolean isEnabled = true;
    public final String defaultPath;
    public boolean interrupted;
    public boolean isDiagnoseModeA;
    public boolean enabled;
    public int diagType;
    public boolean isInsuranceReport;
    public int businessType;
    public boolean isAutoStarted;
    public boolean isAutoCodeMode;
    public int diagStepIndex;

    // Receives an integer result from a diagnose step.
    public interface OnResultListener {
        void onResult(int value);
    }

    public final Intent buildReportIntent(int err, String url) {
        Intent intent = new Intent();
        if (jsonData != null && !AutoDiagUtils.getInstance(mContext).isReadyToReturn()) {
            try {
                jsonData.put("reportUrl", url);
                if (isAutoCodeMode && AutoCodeManager.getInstance(mContext).isType0or1()) {
                    if (jsonData.has("vin")) {
                        jsonData.put("isManualInputVin", AutoCodeManager.getInstance(mContext).isNeedsRefresh());
                    }
                    jsonData.put("isManualMode", AutoCodeManager.getInstance(mContext).isManualMode());
                    jsonData.put("ODO_type", AutoCodeManager.getInstance(mContext).getDiagType());
                    if ((AutoCodeManager.getInstance(mContext).isManualMode() || (jsonData.has("is_full_scan") && jsonData.getInt("is_full_scan") == 1)) && err == 0 && (!jsonData.has("is_get_odo") || !jsonData.getBoolean("is_get_odo"))) {
                        jsonData.put("is_get_odo", false);
                        err = 12;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (isAutoCodeMode && err == 0) {
            if (AutoCodeManager.getInstance(mContext).isSpecialDiag()) {
                if (!AutoCodeManager.getInstance(mContext).isExitRequested()) {
                    err = 3;
                }
                AutoCodeManager.getInstance(mContext).setExitRequested(false);
            }
            if (AutoCodeManager.getInstance(mContext).isReconnectFailed()) {
                err = 4;
                jsonData = null;
            }
        }
        JSONObject wrapper = new JSONObject();
        try {
            wrapper.put("code", err);
            wrapper.put("message", getResultMessage(err));
            if (isInsuranceReport) {
                wrapper.put("reportUrl", url);
                wrapper.put("vin", jsonData != null ? jsonData.getString("vin") : "");
            } else if (isAutoCodeMode && AutoCodeManager.getInstance(mContext).isType2()) {
                if (diagReport != null && !AutoCodeManager.getInstance(mContext).isReconnectFailed()) {
                    wrapper.put("vin", diagReport.getVin());
                    wrapper.put("system_vin", diagReport.getJsonArraySYS_VIN());
                }
            } else {
                wrapper.put("data", jsonData != null ? jsonData : "");
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        intent.putExtra("result", wrapper.toString());
        Logger.debug("haizhi", "\u8fd4\u56de\u7ed9\u5de5\u5355\u7684\u8bca\u65ad\u6570\u636e:" + wrapper.toString());
        return intent;
    }

    public void initHelper() {
        if (cloudUploader == null) {
            cloudUploader = new VinInputHelper();
        }
        DiagnoseActivity target = dActivity;
        if (target != null) {
            cloudUploader.checkVinAndInputVin(target);
        }
    }

    public void setDiagType(int i) {
        diagType = i;
    }

    public void checkScanLicense(Activity activity, int requestCode) {
        if (!CommonUtils.startScannerActivity(activity, requestCode, 1)) {
            AppUtils.showToast(activity, activity.getString(R.string.license_plate_scanapk));
        }
    }

    public void launchDiagnose(Activity activity, String flag) {
        enterDiagnoseModule(activity, flag, 0);
    }

    public void dispatchDiagnoseIntent(Intent intent) {
        String panelName = intent.getStringExtra("diagnose_flag");
        int subMode = intent.getIntExtra("diagnose_mode", 0);
        Logger.debug("haizhi", "--\u5f00\u59cb\u8fdb\u5165------ showIconFragment:" + panelName + " diagMode:" + subMode);
        if (!autoDiagnoseFragmentName.equalsIgnoreCase(panelName) && !CommonUtils.isNullOrEmpty(panelName)) {
            setAutoDiagnose(false);
            clearDiagInfo();
        }
        if (!TextUtils.isEmpty(panelName)) {
            enabled = false;
            isDiagnoseModeA = false;
            if (panelName.equals(APP_DIAG_FLAG)) {
                openMenuItem(0, subMode);
            } else if (panelName.equals(carIconResetFragmentName)) {
                openMenuItem(1, subMode);
            } else if (panelName.equals(autoDiagnoseFragmentName)) {
                openMenuItem(2, subMode);
            } else if (panelName.equals(CAR_ICON_ONLINE_CLASS)) {
                openMenuItem(3, subMode);
            } else if (panelName.equals(HISTORY_CLASS)) {
                openMenuItem(4, subMode);
            } else if (panelName.equals("RemoteDiag")) {
                openMenuItem(5, subMode);
            } else if (panelName.equals(AUTO_IM_DIAGNOSE_CLASS)) {
                openMenuItem(6, subMode);
            } else if (panelName.equals(autoCodeFragmentName)) {
                openMenuItem(7, subMode);
            } else if (panelName.equals("REPORT_LIST_BY_VIN")) {
                openMenuItem(8, subMode);
            } else if (panelName.equals(inputVinFragmentName)) {
                openMenuItem(9, subMode);
            } else if (panelName.equals(HISTORICAL_RECORDS_CLASS)) {
                openMenuItem(10, subMode);
            } else if (panelName.equals("AI_DIAG_FROM_CARICON")) {
                openMenuItem(11, subMode);
            } else if (panelName.equals("ADAS_DIAG")) {
                openMenuItem(12, subMode);
            } else if (panelName.equals(AUTO_BACKGROUND_DIAGNOSE_CLASS)) {
                openMenuItem(13, subMode);
            } else if (panelName.equals("TPMS_DIAG")) {
                openMenuItem(14, subMode);
            } else if (panelName.equals("SYTEVEX_DIAG")) {
                openMenuItem(15, subMode);
            } else if (panelName.equals("HTT_M_CHECK_DIAG")) {
                openMenuItem(16, subMode);
            } else if (panelName.equals("IMMO_PROG")) {
                openMenuItem(17, subMode);
            } else if (panelName.equals("ADAS_DEMO")) {
                openMenuItem(18, subMode);
            } else if (panelName.equals(carIconAdasFragmentName)) {
                openMenuItem(19, subMode);
            } else if (panelName.equals(carIconBmsFragmentName)) {
                openMenuItem(20, subMode);
            } else if (panelName.equals(carIconResetHdFragmentName)) {
                openMenuItem(21, subMode);
            } else if (panelName.equals("ENERGY_DIAG")) {
                openMenuItem(22, subMode);
            } else if (panelName.equals("HD_ONLINE_PROGRAM")) {
                openMenuItem(23, subMode);
            } else if (panelName.equals("HD_CALIBRATION")) {
                openMenuItem(24, subMode);
            } else if (panelName.equals(carIconHdProFragmentName)) {
                openMenuItem(25, subMode);
            } else if (panelName.equals(autoHdDiagnoseFragmentName)) {
                openMenuItem(26, subMode);
            } else if (panelName.equals(carIconMsVinFragmentName)) {
                openMenuItem(27, subMode);
            } else if (panelName.equals("COMPA_CHECK")) {
                openMenuItem(28, subMode);
            } else if (panelName.equals("DCDC_CHECK")) {
                openMenuItem(29, subMode);
            } else if (panelName.equals("OBC_CHECK")) {
                openMenuItem(30, subMode);
            } else if (panelName.equals("TEST48V_CHECK")) {
                openMenuItem(31, subMode);
            } else if (panelName.equals("BCR_CHECK")) {
                openMenuItem(32, subMode);
            } else if (panelName.equals("HVPO_CHECK")) {
                openMenuItem(33, subMode);
            }
        }
    }

    public void showCanAnalyzer(Bundle args) {
        resetFragments();
        clearDiagInfo();
        currentFragment = CanAnalyzerFragment.class.getName();
        showFragment(CanAnalyzerFragment.class.getName(), args, false);
    }

    public void sendDiagProgress(BasicSystemStatusBean status) {
        if (status.getCurrentNum() == 0) {
            diagStepIndex = 1;
        }
        VehicleInfoCallback callback = activeSession;
        if (callback != null) {
            callback.onSystemStatus(status);
            activeSession.onProgressUpdate(status.getTotleCount(), status.getCurrentNum() + diagStepIndex);
        } else if (isCodeReadingMode()) {
            Intent broadcast = new Intent();
            broadcast.putExtra("systemName", status.getSystemName());
            broadcast.putExtra("current_point", status.getCurrentNum() + diagStepIndex);
            broadcast.putExtra("total_count", status.getTotleCount());
            broadcast.putExtra("status", status.getIsNew());
            Logger.debug("haizhi", "sendDiagProgressMsgToICarzoo process:" + status.getCurrentNum() + " /" + status.getTotleCount());
            broadcast.setAction(AppUtils.isXiaoSDevice(mContext) ? "X431_DIAG_PROGRESS_XIAO_S" : "X431_DIAG_PROGRESS");
            dActivity.sendBroadcast(broadcast);
        }
    }

    public void onVinReceived(String vin) {
        if (!CommonUtils.isNullOrEmpty(vin)) {
            if (diagReport != null && "MULODO".equalsIgnoreCase(diagReport.getPackageId()) && vin.contains(" ") && isAutoCodeMode) {
                AutoCodeManager.getInstance(mContext).setNeedsRefresh(true);
            }
            vin = vin.replace(" ", "").trim();
        }
        if (diagReport != null && isDemoPackage(diagReport.getPackageId())) {
            Logger.debug("haizhi", "DEMO \u83b7\u53d6\u5230VIN\u7801\u7684\u5e7f\u64ad VIN:" + vin);
            DiagnoseConstants.VIN_CODE = vin;
            diagReport.setVin(vin);
        } else if (!CommonUtils.isNullOrEmpty(vin) && dActivity.getDiagnoseProcessInfo().getDiagnoseStatue() != 1) {
            if (diagReport == null) {
                return;
            }
            if (CommonUtils.isNullOrEmpty(diagReport.getVin()) || "MULODO".equalsIgnoreCase(diagReport.getPackageId()) || AppUtils.isVinOverwriteMode(mContext) || AppUtils.isVinRescanMode(mContext)) {
                if ("MULODO".equalsIgnoreCase(diagReport.getPackageId()) && !VinChecker.isValidVin(vin)) {
                    return;
                }
                Logger.debug("XEE", "\u83b7\u53d6\u5230VIN\u7801\u7684\u5e7f\u64ad VIN:" + vin);
                if (AppUtils.isFileLogEnabled(mContext)) {
                    FileLogger.logToFile("HZS", "\u83b7\u53d6\u5230VIN\u7801\u7684\u5e7f\u64ad VIN: " + vin);
                }
                if (GDApplication.isHttM() && !VinChecker.isValidVin(vin)) {
                    DiagnoseConstants.VIN_CODE = "";
                    diagReport.setVin("");
                    return;
                }
                diagReport.setVin(vin);
                DiagnoseConstants.VIN_CODE = vin;
                if (dActivity.getDiagnoseProcessInfo().getDiagnoseStatue() == 0 || MainActivity.isDiagActive()) {
                    onVinChanged();
                }
                requestStudyState(dActivity, DiagnoseConstants.VIN_CODE, new ResultCallback() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (DiagnoseFlow.getCarInfo(DiagnoseFlow.this) != null) {
                            DiagnoseFlow.this.applyVehicleBundle(bundle);
                        }
                    }

                    @Override
                    public void onFailed() {
                    }
                });
            }
        }
    }

    public void switchIconFragment(String fragmentName, int systemIndex) {
        dActivity.switchIconFragment(fragmentName, systemIndex);
    }

    public void replaceFragment(String tag, Bundle args, boolean addToBackStack) {
        Fragment existing = dActivity.getFragmentManager().findFragmentByTag(tag);
        if (existing != null) {
            dActivity.getFragmentManager().beginTransaction().detach(existing).commitAllowingStateLoss();
        }
        Fragment instantiate = Fragment.instantiate(dActivity, tag);
        ((BaseFragment) instantiate).setBundle(args);
        dActivity.findViewById(R.id.layout_fragment_left_contanier).setVisibility(View.VISIBLE);
        FragmentTransaction ft = dActivity.getFragmentManager().beginTransaction();
        ft.replace(R.id.layout_fragment_left_contanier, instantiate, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
    }

    public void saveReport(String signType, String carSeries, String imData) {
        if (!TextUtils.isEmpty(imData) && (diagReport == null || !diagReport.isUpdata())) {
            if (diagReport == null) {
                diagReport = new CarInfo();
            }
            diagReport.setReport_type("X");
            diagReport.setPackageId(signType);
            diagReport.setCar_series(carSeries);
            diagReport.setIm_data(imData);
            fillReportInfo(false);
            diagReport.setDiag_start_time(startTime);
            diagReport.setDiag_end_time(System.currentTimeMillis() / 1000);
            diagReport.setUpdata(true);
            cloudDataList = LocationProvider.getInstance(dActivity).buildCloudData(diagReport, (ArrayList<CloudData>) null);
            AppUtils.saveCloudData(dActivity, cloudDataList);
        }
    }

    public void reportFaultCodes(java.util.ArrayList<BasicFaultCodeBean> statusList) {
        if (statusList == null) {
            return;
        }
        String sysName = DiagnoseInfo.getInstance().getSysId();
        BasicSystemStatusBean bssb = new BasicSystemStatusBean();
        bssb.setSystemName(sysName);
        bssb.setSystemFaultCodeBean(statusList);
        if (DiagnoseConstants.IS_SET_NO_DTC) {
            bssb.getSystemFaultCodeBean().clear();
        }
        java.util.ArrayList<BasicSystemStatusBean> list = new java.util.ArrayList<>();
        list.add(bssb);
        uploadFaultCodes(list);
    }

    public void addOperateRecord(List<BasicSystemStatusBean> issues, String menuPath, String clearCodeStatus) {
        if (issues != null && !TextUtils.isEmpty(menuPath)) {
            if (menuItemsB == null) {
                menuItemsB = new ArrayList<>();
            }
            SystemStateInfo statInfo = new SystemStateInfo();
            statInfo.setOperate_path(menuPath);
            statInfo.setOperate_time(DateUtils.formatIso8601(System.currentTimeMillis()));
            statInfo.setSystemStateList(issues);
            statInfo.setClearCodeStatus(menuItemsB.isEmpty() ? "unclear" : clearCodeStatus);
            menuItemsB.add(statInfo);
        }
    }

    public final void fillReportInfo(boolean includeSoftVer) {
        diagReport.setVin(DiagnoseConstants.VIN_CODE);
        if (CommonUtils.isNullOrEmpty(DiagnoseConstants.VIN_CODE) || isDemoPackage(diagReport.getPackageId())) {
            DiagnoseConstants.RECORD_AutoEntranceID = "";
            if (AppUtils.isXiaoSDevice(dActivity) && isCurrentPackage(autoCodeFragmentName)) {
                OrderInfo order = WorkOrderManager.getInstance().getOrderInfo();
                if (order != null) {
                    diagReport.setModel(order.getCar_model());
                    diagReport.setYear(order.getYear());
                    diagReport.setPlate(order.getPlate_number());
                    isModelLoaded = true;
                    isModelFromService = true;
                }
            }
        } else {
            applyVehicleInfo(DiagnoseConstants.VIN_CODE);
        }
        diagReport.setApkVersion(AppUtils.getApkVersion(dActivity));
        diagReport.setCountry(DiagnoseConstants.DIAGNOSE_LANGUAGE);
        diagReport.setSerialNo(PreferenceStore.getInstance(dActivity).getString("serialNo"));
        diagReport.setBin_ver(dActivity.getDiagnoseProcessInfo().getBinVersion());
        diagReport.setDiag_start_time(System.currentTimeMillis() / 1000);
        diagReport.setLanguage(AppUtils.getLanguage(dActivity));
        if (includeSoftVer) {
            diagReport.setSoftVersion(dActivity.getDiagnoseProcessInfo().getSoftVersion());
        }
        diagReport.setPlate_url(prefs.getString(DiagnoseConstants.LICENSEPLATE));
        diagReport.setCvn(DiagnoseConstants.RECORD_CVN);
        diagReport.setNetInfo_type("" + PreferenceStore.getInstance(mContext).getString("netInfo_type"));
        String[] locationInfo = LocationProvider.getInstance(mContext).getLocation();
        diagReport.setLat(locationInfo[0]);
        diagReport.setLon(locationInfo[1]);
        diagReport.setGpsType(locationInfo[2]);
        diagReport.setAddress(locationInfo[3]);
        diagReport.setFlag_customized(AppUtils.getCustomizedFlag(mContext));
        diagReport.setSystem_ver(Build.DISPLAY);
        DpuHardwareInfo hardwareInfo = ConfigManager.getInstance().getDpuHardwareInfo(diagReport.getSerialNo(), PathUtils.getDpuPath());
        String dpuHardwareInfo = hardwareInfo != null ? hardwareInfo.getInfo() : "";
        diagReport.setDPUHardwareInfo(dpuHardwareInfo);
    }

    public boolean isCodeDiagMode() {
        return isCurrentPackage(autoCodeFragmentName) && "2".equals(reportType);
    }

    public int checkAndStart(final Activity activity, final int caseIndex, final int addIndex, final int opMode) {
        if (caseIndex == 1 && (MainActivity.isAdasMode() || isCurrentPackage("ADAS_DIAG"))) {
            showExitDialog(activity);
            return 165;
        } else if (AppUtils.isValvaVioDevice(activity)) {
            ValvaVioManager.sendRefresh(new ValvaVioManager.StatusCallback() {
                @Override
                public void onStatusResult(int state, boolean passed) {
                    if (!passed) {
                        DiagnoseFlow.dispatchDiagnose(DiagnoseFlow.this, activity, caseIndex, addIndex, opMode);
                    }
                }
            });
            return 160;
        } else {
            return handleDiagnoseRequest(activity, caseIndex, addIndex, opMode);
        }
    }

    public void exitDiagnose() {
        Logger.debug("haizhi", "\u9000\u51fa\u5f53\u524d\u8bca\u65ad\u6a21\u5757\u540e\uff0c\u6e05\u9664\u8bca\u65ad\u7c7b\u578b");
        isDiagnoseModeA = false;
        enabled = false;
        diagType = -1;
        diagnoseType = "";
        currentFragment = "";
        setAutoDiagnose(false);
        if (HealthCheckManager.peekInstance() != null) {
            HealthCheckManager.peekInstance().reset();
        }
        DiagnoseProcessInfoUtil.getInstance().clearAllSystemData();
    }

    public void setReportType(int i) {
        defaultMode = i;
    }

    public void sendReportToOther(int errorCode, String url) {
        if (PreferenceStore.getInstance(mContext).getBoolean("is_enable_send_report_to_icarzoo", false) || "1".equalsIgnoreCase(reportType)) {
            reportType = "";
            Intent reportIntent = buildReportIntent(errorCode, url);
            if (AppUtils.isXiaoSDevice(mContext)) {
                reportIntent.setAction("X431_REPORT_INFO_FOR_XIAO_S");
            } else if (isInsuranceReport) {
                Bundle extras = new Bundle();
                extras.putString("REPORT_TRANSFER", reportIntent.getStringExtra("result"));
                extras.putInt("BUSINESS_TYPE", businessType);
                if (!CommonUtils.startAppActivity(dActivity, "com.eucheng.service", "com.eucheng.service.ui.ReportDetailActivity", extras)) {
                    Logger.debug("haizhi", "\u6ca1\u6709\u5b89\u88c5 com.eucheng.service");
                    ToastUtils.show(dActivity, "X431\u4fdd\u9669\u670d\u52a1APK\u672a\u5b89\u88c5");
                }
                return;
            } else {
                reportIntent.setAction("X431_REPORT_INFO_FOR_ICARZOO");
            }
            dActivity.sendBroadcast(reportIntent);
            Logger.debug("haizhi", "sendReportToOther code:" + errorCode + " reportURL:" + url);
        }
    }
}
