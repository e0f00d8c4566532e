package e.h.x.h.diagnose;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.listener.IGetVehiclesInfoCallBack;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForBms;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoCodeDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoHDDiagnoseFragment;

import app.util2.CommonUtils;
import chat.send.SendMessageTask;
import app.util3.Logger;
import app.core.util.PreferenceStore;
import app.core.device.serial.DeviceUtils2;
import app.can.host.DiagnoseCallback;
import app.can.host.DiagnoseController;
import app.core.pro.activity.diag.callback.DiagnoseEventListener;
import app.can.host.MessageCallback;
import app.can.host.ProgressCallback;
import app.speech2.SpeechCommandParser;
import app.upgrade.listener.AbstractUpgradeCallback;
import app.core.pro.config.AppConstants;
import app.config.DeviceModelUtils;
import app.diagnose.FuncStatusManager;
import app.car.model.LocationProvider;
import app.car.model.VinInputHelper;
import app.diagnose.checkinput.OrderInfo;
import app.core.pro.module.remote.RemoteLoginManager;
import app.diag.model.DataStreamInfo;
import app.diag.model.DiagnoseMenu;
import app.diag.model.SystemFaultInfo;
import app.tpms.TpmsDiagnoseManager;
import app.tpms.TpmsHelper;
import app.core.pro.util.AppUtils;
import app.util5.PathUtils;
import app.util5.StdConfigUtil;
import app.util5.StringUtils;
import app.util5.ThirdPartyDataUtil;
import app.util5.UrlHelper;
import app.diagnose.support.ini.FileUtils2;
import app.common.config.DateUtils;
import app.ui.dialog2.DataCollectDialog;
import app.core.pro.widget.dialog.LoadingDialog;
import app.core.report.model.CarInfo;
import app.net.codec.MessageDispatcher;
import app.net.codec.ProgressController;
import chat.base.ChatConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import message.model.ChatMessage;
import message.model.ChatRoom;
import org.json.JSONObject;

public class DiagnoseFlow {

    public static String defaultVersion = "8";
    public static final String autoDiagnoseFragmentName = AutoDiagnoseFragment.class.getName();
    public static final String autoHdDiagnoseFragmentName = AutoHDDiagnoseFragment.class.getName();
    public static final String bmsFragmentName = CarIconFragmentForBms.class.getName();
    public static final String autoCodeFragmentName = AutoCodeDiagnoseFragment.class.getName();
    public List<SystemFaultInfo> diagItemList;
    public List<DataStreamInfo> dataStreamRecords;
    public String diagnoseTag;
    public String diagCode;
    public String diagSubCode;
    public StatusListener statusListener;
    public String clearedField;
    public String clearedTag;
    public String reportType;
    public String appKey;
    public CarInfo diagReport;
    public DiagnoseEventListener eventListener;
    public Context context;
    public JSONObject jsonData;
    public LoadingDialog progressDialog;
    public AbstractUpgradeCallback cloudClient;
    public List<OrderInfo> cloudItems;
    public boolean languageMatched;
    public int selectedIndex = -1;
    public String logTag = "";
    public DiagnoseActivity activity = null;
    public String currentPath = "";
    public boolean autoDiagnose = false;
    public boolean hasPendingTask = false;
    public ArrayList<String> nameList = new ArrayList<>();
    public long startTime = 0L;
    public boolean stopped = false;
    public boolean isEnabled = true;
    public final String defaultPath;
    public final String defaultName;
    public boolean initialized;
    public boolean isDirectType;
    public boolean isNoParamPath;
    public boolean diagnoseDone;
    public String hdDistrict;
    public String reportTag;
    public String reportCode;
    public String extraInfo;
    public String extraValue;
    public boolean apkVinReceived;
    public ArrayList<BasicSystemStatusBean> systemStatusList;
    public boolean configChanged;
    public boolean callbackPending;
    public IGetVehiclesInfoCallBack vehicleInfoCallback;

    public interface StatusListener {
        void onResult(int status);
    }

    public void setEventListener(DiagnoseEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void showLoading(AbstractUpgradeCallback client) {
        setLoadingCallbackAndShow(true, client);
    }

    public void showLoadingDialog(AbstractUpgradeCallback client, boolean hideDialog) {
        if (progressDialog != null) {
            progressDialog.setAutoDismiss(false);
            if (!hideDialog) {
                progressDialog.setCancelable(false);
                if (client != null) {
                    this.callbackPending = true;
                    this.cloudClient = client;
                }
            }
            progressDialog.show();
        }
    }


    public void sendStopMessage(DiagnoseMenu diagnoseMenu) {
        ChatMessage chatMessage = new ChatRoom(
                diagnoseMenu.getOtherUseID(), "", ChatConstants.ChatType.single)
                .createMessage(10);

        chatMessage.setText(activity.getString(com.renvenix.x431.diag.R.string.canlce_remotediag));
        chatMessage.putExtra("content", (Object) "stop");

        SendMessageTask task = new SendMessageTask();
        task.send(chatMessage);
        
        activity.updateState(1);
    }

    public void setStatusListener(StatusListener listener) {
        this.statusListener = listener;
    }

    public void restartDiagnose(Class<?> clazz, Intent intent) {
        releaseDiagnose();
        resetDiagnoseState();

        AppUtils.restartActivity(activity, DiagnoseActivity.class, clazz, intent);
    }

    public final void updateMileage(String mileage) {
        if (TextUtils.isEmpty(mileage)) {
            return;
        }

        Logger.info("", mileage + "");

        if (!"0".equals(mileage) && !TextUtils.isEmpty(mileage)
                && !" ".equals(mileage) && diagReport != null
                && activity.getCarInfo().getDiagnoseStatue() != 1) {
            diagReport.setMileage(mileage);
            syncReport();
            diagReport.setObd_mileage(mileage);
        }
    }

    public void showFragment(String name, Bundle bundle,
            boolean addAutoDAnose) {

        Fragment fragment = null;
        android.app.FragmentManager fragmentManager = activity
                .getFragmentManager();
        fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            fragmentManager.beginTransaction().detach(fragment)
                    .commitAllowingStateLoss();

        }
        fragment = Fragment.instantiate(activity, name);
        ((BaseFragment)fragment).setBundle(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(com.renvenix.x431.diag.R.id.layout_fragment_contanier, fragment, name);
        if (addAutoDAnose)
            transaction.addToBackStack(name);
        transaction.commitAllowingStateLoss();
    }

    public void initDiagInfo(String diagnoseDir, Handler handler,
            DiagnoseCallback listener) {
        Logger.info("", "initDiagInfo vin:"+DiagnoseConstants.VIN_CODE);
        this.isEnabled = true;
        
        isDirectType = PathUtils.containsKeyword(diagnoseDir, "DIRENTER")
                && GDApplication.isDirectEnterEnabled();
        isNoParamPath = PathUtils.containsKeyword(diagnoseDir, "");
        
        DataCollectDialog.resetState();
        
        if (AppUtils.isVoiceEnabled(context) && !isInDiagnose()) {
            SpeechCommandParser.getInstance().setWakeupEnabled(false);
            SpeechCommandParser.getInstance().setRecognizeEnabled(false);
        }
        
        LocationProvider.getInstance(activity).reset();
        
        setVehicleSoftwareConfiguration(activity, true);

        String softName = activity.getCarInfo().getCarSoftName();
        String appKey = activity.getCarInfo().getSoftPackageid().toUpperCase(Locale.getDefault());
        String areaId = activity.getCarInfo().getAreaID();

        // Set when the system language matches one of the listed languages
        String language = Locale.getDefault().getLanguage();
        if (!language.equalsIgnoreCase("")
                && !language.equalsIgnoreCase("")
                && !language.equalsIgnoreCase("")
                && !language.equalsIgnoreCase("")
                && !language.equalsIgnoreCase("")) {
            languageMatched = false;
        } else {
            languageMatched = true;
        }
        DiagnoseConstants.CurrentDEVICE_DISTRICT = PreferenceStore
                .getInstance(context)
                .getOrDefault("current_device_district",
                        "0");

        if (!"AUTOSEARCH".equalsIgnoreCase(appKey)) {

            String serialNo = PreferenceStore.getInstance(context).getValue("serialNo");
            if (!TextUtils.isEmpty(serialNo) && DeviceUtils2.isSpecialSerial(context, serialNo)) {
                applyFunctionList(activity, Arrays.asList(""),
                        true);
            }

            if (AppUtils.isBasicModel()) {
                applyFunctionList(activity,
                        Arrays.asList("", "", ""), true);
            }

            if (DeviceModelUtils.needsStdFunction() && !DeviceUtils2.isRegisteredSerial(context, serialNo)
                    && !GDApplication.isLiteApp()) {
                applyFunctionList(activity, Arrays.asList(""),
                        true);
            }

            String programmType = PreferenceStore
                    .getInstance(context).getValue("programmType" + serialNo);
            if (AppUtils.isSimpleDevice(context) || AppUtils.isLiteDevice(context)) {
                programmType = "0";
            }
            if ("1".equals(programmType) || "2".equals(programmType)) {
                applyFunctionList(
                        activity,
                        Arrays.asList("OnlineFlash",
                                "Flash",
                                "SupWifiCfg",
                                "",
                                "GetNetWorkType",
                                "NotifyNotQuitCar",
                                "ResetHardware",
                                "ReceiveUdpData",
                                "OpenTcpConnectEx"),
                        true);
            }
            if (GDApplication.isCustomEdition()) {
                if (AppUtils.isFlashDisabled()) {
                    applyFunctionList(activity,
                            Arrays.asList("OnlineFlash",
                                    "Flash"), true);
                } else {
                    if (!StdConfigUtil.readStdConfig(
                            context, "OnlineFlash")) {
                        saveStdCfgValue(activity, "OnlineFlash", "0");
                    }
                    if (!StdConfigUtil.readStdConfig(context,
                            "Flash")) {
                        saveStdCfgValue(activity, "Flash", "0");
                    }
                }
                if (DeviceModelUtils.isCompactModel()){
                    applyFunctionList(activity,
                            Arrays.asList("ReqRmtFile",
                                    "OLCodeLib", "HtmlText","MultiPageComp", "",
                                    "", "", "", "CANSR", "",
                                    "SupWifiCfg", "GetNetWorkType","NotifyNotQuitCar",
                                    "ResetHardware","OpenTcpConnectEx"), true);
                }else if (DeviceModelUtils.isProModel()){
                    applyFunctionList(activity,
                            Arrays.asList("ReqRmtFile",
                                    "SupWifiCfg", "","NotifyNotQuitCar",
                                    "ResetHardware","GetNetWorkType","OLCodeLib",
                                    "HtmlText","OpenTcpConnectEx","ReceiveUdpData","MultiPageComp",
                                    "","CommTopList","AdasTopList","InputStringByScanBarCode","DtcGuard",
                                    "SQInfo","", "","queryInfo","","",
                                    "","",""), true);
                }else if (DeviceModelUtils.isMiniModel()){
                    applyFunctionList(activity,
                            Arrays.asList("", "SupWifiCfg",
                                    "GetNetWorkType", "NotifyNotQuitCar",
                                    "ResetHardware", "OpenTcpConnectEx"), true);
                }
                if (!DeviceModelUtils.supportsTopList()) {
                    applyFunctionList(activity,
                            Arrays.asList("CommTopList", "AdasTopList"), true);
                }
            }
            if (DeviceModelUtils.isTopListDevice(context)){

                if (activity.isTopListEnabled())
                {
                    applyFunctionList(activity,Arrays.asList("CommTopList", "AdasTopList"), true);
                }else{
                    applyFunctionList(activity, Arrays.asList("CommTopList", "AdasTopList"), false);
                }
            }

            FuncStatusManager fsm = new FuncStatusManager();
            fsm.load( serialNo );

            if (!GDApplication.isStdConfigLocked()) {
                String oldCarSoftName = PreferenceStore
                        .getInstance(context)
                        .getValue("apk_soft_name");
                if ((!isSysFunSrvEnabled() && !TpmsHelper.isActive() && !TpmsDiagnoseManager.isRunning()
                        && !RemoteLoginManager.getInstance(context).isLoggedIn() || configChanged)
                        && (!GDApplication.isImmoRestricted() || GDApplication.isImmoUnlocked()
                            || "X431_IMMO_FullFunction_APP".equals(oldCarSoftName)
                            || "X431_IMMO_PLUS_APP".equals(oldCarSoftName))
                        && !"MULODO".equalsIgnoreCase(appKey)
                        && !"X431_PRO_SE_Basicfunction_APP".equals(oldCarSoftName)
                        && !"X431_PRO3_LINK_Basicfunction_APP".equals(oldCarSoftName)
                        && !"CRPMOT_IV_APP".equals(oldCarSoftName)) {
                    applyFunctionList(activity,
                            Arrays.asList(""), false);
                } else {
                    Logger.debug("",
                            new Object[]{"setStdConfigSysFunSrvEnable(true)"});
                    applyFunctionList(activity,
                            Arrays.asList(""), true);
                }
                configChanged = false;
            }

            if ("ECUAID".equalsIgnoreCase(appKey)
                    && (matchesEntry(autoDiagnoseFragmentName) || "1"
                            .equalsIgnoreCase(DiagnoseConstants.DIAG_INPUT_TYPE))) {
                activity.getCarInfo().setCarSoftName("Other");
                softName = "";
            }

            hasPendingTask = true;
            DiagnoseProcessInfoUtil gui = DiagnoseProcessInfoUtil
                    .getInstance();
            gui.startRecordProcess();

            MessageDispatcher.getInstance().setHandler(
                    handler);

            diagReport = new CarInfo();
            diagReport.setReport_type("");

            if (MainActivity.isRemoteAssist()
                    || MainActivity.isRemoteDiagnose()) {
                reportCode = "";
                reportTag = "";
                diagReport = new CarInfo();
                diagReport.setReport_type("");
            }

            if (MainActivity.isRemoteDiagnose()) {
                activity.prepareRemoteDiagnose();
            }

            diagReport.setAreaID(areaId);
            diagReport.setPackageId(appKey);

            diagReport.setCar_series(softName);
            diagReport.setCarName(softName);

            diagReport.setLibPath(diagnoseDir);
            diagReport.setPath(diagnoseDir);
            diagReport.setDiagnosis_path(DiagnoseConstants.DIAGNOSE_CURRENT_PATH);
            setMetric(AppUtils.getUnitType(context) == 1 ? "miles" : "");

            fillReportInfo(true);

            DiagnoseInfo.getInstance().setiGetVehiclesInfoCallBack(
                    vehicleInfoCallback);

            if (activity.getCarInfo().getDiagnoseStatue() == 0 || MainActivity.isRemoteDiagnose()) {
                sendVehicleInfoToRemote();
            }
            if (matchesEntry(autoCodeFragmentName) || appKey.equals("")) {
                if (listener != null) {
                    listener.onFinishWithResult(true);
                }
            }
            
            if (!MainActivity.isRemoteAssist()
                    && !MainActivity.isRemoteDiagnose()
                    && !isExcludedPackage(diagReport.getPackageId())
                    && !matchesEntry("LEARN_DIAG")) {
                LocationProvider.getInstance(context).startLocation();
            }
            HealthCheckManager mgr;
            if (useSharedHealthManager()) {
                mgr = HealthCheckManager.getSharedInstance();
            } else {
                HealthCheckManager.getInstance(context).reset();
                mgr = HealthCheckManager.getInstance(context);
            }
            mgr.setController( (DiagnoseController)activity );
            
            if ("HD_AUTOSEARCH"
                    .equals(appKey)
                    && matchesEntry(autoHdDiagnoseFragmentName)) {
                DiagnoseConstants.CurrentDEVICE_DISTRICT = hdDistrict;
                if (listener != null) {
                    listener.onFinishWithResult(true);
                }
            }

        } else {
            if (listener != null) {
                listener.onFinishWithResult(true);
                listener.onFinish();
                diagReport = null;
                startTime = System.currentTimeMillis() / 1000;
            }

        }
        Logger.warn("flowtrace", "---CurrentDEVICE_DISTRICT--："
                + DiagnoseConstants.CurrentDEVICE_DISTRICT);

        String strPath = PathUtils.getDiagnoseRoot();

        if (!TextUtils.isEmpty(diagnoseDir) && !diagnoseDir.contains(strPath)) {
            diagnoseDir = PathUtils.joinPath(new String[]{strPath, diagnoseDir});
        }

        Logger.debug("", new Object[]{"versionPath=" + diagnoseDir});
        String versionPath = diagnoseDir + File.separator + "APPDATA.INI";
        Logger.debug("", new Object[]{"iniFileName=" + versionPath});

        String clidEex = (StringUtils.isEmpty(getCurrentCar().getSoftPackageid())
                || AppUtils.isHiddenPackage(context, getCurrentCar().getSoftPackageid()))
                ? AppConstants.lastCarIcon
                : getCurrentCar().getSoftPackageid().toUpperCase(Locale.getDefault());
        FileUtils2.writeIniValue(versionPath, "SOFT_NAME", "MAKE", clidEex);
    }


    public void switchPackage(String newPackageId, String newPackageName) {
        DiagnoseProcessInfoUtil gui = DiagnoseProcessInfoUtil
                .getInstance();
        gui.clearAllSystemData();
        
        LocationProvider.getInstance(activity).reset();
        
        if (diagReport == null) {
            diagReport = new CarInfo();
        }
        
        diagReport.setReport_type("CCC");
        diagReport.setPackageId(newPackageId);
        
        // Prefer the given name, then the name looked up for the package, else the package id
        if (!CommonUtils.isBlank(newPackageName)
                || !TextUtils.isEmpty(newPackageName = AppUtils.getCarName(activity, newPackageId))) {
            newPackageId = newPackageName;
        }
        String carSeries = "ECUAID".equals(newPackageId) ? "" : newPackageId;

        diagReport.setCar_series(carSeries);

        fillReportInfo(false);
        syncReport();
    }

    public void setPathInfo(String tag, String code, String subCode) {
        this.diagnoseTag = tag;
        this.diagSubCode = subCode;
        this.diagCode = code;
    }

    public void setSystemStatus(
            ArrayList<BasicSystemStatusBean> list) {
        if (diagReport == null) {
            return;
        } else {
            ThirdPartyDataUtil.createThirdPartyData(context,
                    diagReport, list);
        }
    }

    public void setMenuItems(List<OrderInfo> items) {
        this.cloudItems = items;
    }

    public void addDataStreamRecord(List<BasicDataStreamBean> dataList,
            int index, String path) {
        if (dataList == null || TextUtils.isEmpty(path) || index < 0) {
            return;
        }
        
        if (dataStreamRecords == null) {
            dataStreamRecords = new ArrayList<DataStreamInfo>();
        }

        if (index < dataStreamRecords.size()) {
            DataStreamInfo dataStreamInfo = dataStreamRecords.get(index);
            dataStreamInfo.setDataStreamList(dataList);
            dataStreamInfo.setOperate_time(DateUtils.formatTime(System.currentTimeMillis()));
            dataStreamInfo.setOperate_path(path);
        } else {
            DataStreamInfo dataStreamInfo = new DataStreamInfo();
            dataStreamInfo.setDataStreamList(dataList);
            dataStreamInfo.setOperate_path(path);
            dataStreamInfo.setOperate_time(DateUtils.formatTime(System.currentTimeMillis()));
            dataStreamInfo.setClearCodeStatus("unSupport");
            dataStreamRecords.add(dataStreamInfo);
        }
    }

    public void addFaultCodeRecord(List<BasicFaultCodeBean> faultCodeList,
            String diagnosePath, String clearCodeStatus) {
        if (faultCodeList == null || TextUtils.isEmpty(diagnosePath)) {
            return;
        }
        if (diagItemList == null) {
            diagItemList = new ArrayList<SystemFaultInfo>();
        }
        SystemFaultInfo faultcodeInfo = new SystemFaultInfo();
        faultcodeInfo.setOperate_time(DateUtils.formatTime(System.currentTimeMillis()));
        faultcodeInfo.setOperate_path(diagnosePath);
        faultcodeInfo.setFaultCodeList(faultCodeList);
        faultcodeInfo.setClearCodeStatus(clearCodeStatus);
        faultcodeInfo.setSystemName(DiagnoseInfo.getInstance().getSysId());
        faultcodeInfo.setSystemID(DiagnoseInfo.getInstance().getSysNameId());
        faultcodeInfo.setSystemUID(DiagnoseInfo.getInstance().getSystemUID());
        diagItemList.add(faultcodeInfo);
    }

    public void setJsonData(JSONObject jsonData) {
        this.jsonData = jsonData;
    }

    public void fillAndSaveReport(boolean exiting) {
        if (diagReport != null) {
            if ("AUTOSEARCH".equalsIgnoreCase(diagReport.getPackageId())) {
                return;
            }

            if (CommonUtils.isBlank(diagReport.getModel())) {
                diagReport.setModel(DiagnoseInfo.getInstance().getModel());
            }
            if (CommonUtils.isBlank(diagReport.getDiag_car_mode())) {
                diagReport.setDiag_car_mode(DiagnoseInfo.getInstance().getModel());
            }

            if (CommonUtils.isBlank(diagReport.getYear())) {
                diagReport.setYear(DiagnoseInfo.getInstance().getYear());
            }
            diagReport.setDiag_end_time(System.currentTimeMillis() / 1000);

            if (TextUtils.isEmpty(diagReport.getVin())
                    && !TextUtils.isEmpty(DiagnoseConstants.VIN_CODE)
                    && !"null"
                            .equalsIgnoreCase(DiagnoseConstants.VIN_CODE)) {
                diagReport.setVin(DiagnoseConstants.VIN_CODE);
            }

            if (MainActivity.isRemoteDiagnose()) {
                diagReport.setRemote_tech_advise(ProgressController.remoteTechAdvise);
                diagReport.setRemote_tech_id(ProgressController.remoteTechId);
                diagReport.setRemote_tech_name(ProgressController.remoteTechName);
                diagReport.setRemote_type("");
            }
            String[] latLon = LocationProvider.getInstance(context)
                    .getLocationInfo();
            diagReport.setLat(latLon[0]);
            diagReport.setLon(latLon[1]);
            diagReport.setGpsType(latLon[2]);
            diagReport.setAddress(latLon[3]);
            if (!exiting) {
                Logger.info("", "---退出时诊断信息---:"
                        + diagReport.toString());
                saveDiagnoseReport();
            }

        }
    }

    public void setLoadingCallbackAndShow(boolean show, AbstractUpgradeCallback client) {
        if (progressDialog != null) {
            this.callbackPending = true;
            this.cloudClient = client;
            progressDialog.setAutoDismiss(false);
            if (show) {
                progressDialog.show();
            }
        }
    }

    public void setAutoDiagnose(boolean autoDiagnose, boolean isUpgrade) {
        if (!isUpgrade) {
            DiagnoseConstants.isAutoDiagnose = autoDiagnose;
        }
        this.autoDiagnose = autoDiagnose;
    }

    public boolean checkVinAndPlate(String vin, String plate,
            String reportType, String appKey) {
        Logger.info("flowtrace", "setVINAndPlateFromAPK:"
                + apkVinReceived
                + ""
                + vin + " plate:" + plate + " type:" + reportType + " packageid:" + appKey);

        if (apkVinReceived || MainActivity.isDiagnosing()) {

            this.reportType = reportType;
            finishDiagnoseForResult(
                    6, "");
            return false;
        } else {
            this.apkVinReceived = true;

            resetDiagnoseState();
            releaseDiagnose();

            this.clearedField = TextUtils.isEmpty(vin) ? "" : vin;

            this.clearedTag = TextUtils.isEmpty(plate) ? "" : plate;

            this.appKey = appKey;

            this.reportType = reportType;

            systemStatusList.clear();

            return true;
        }
    }

    public boolean getReady() {
        return isEnabled;
    }

    public int startDiagnose(Activity activity) {
        return checkAndStart(activity, 0, 0, 0);
    }


    public final int handleDiagnoseRequest(final Activity activity, final int arg1, final int arg2, final int arg3) {
        if (AppUtils.isDiagnoseBlocked(activity) || AppUtils.isDeviceBusy(activity)) {
            return 161;
        }
        
        if (arg3 == 40) {
            PreferenceStore.getInstance(activity)
                    .put("serialNo",
                            PreferenceStore.getInstance(activity)
                                    .getValue("heavydutySerialNo"));
            return openDiagnoseEntry(activity, arg1, arg2, arg3);
        }

        if (GDApplication.isMultiDeviceEnabled()
                && arg3 == 0) {
            if (isInDiagnose()) {
                AppUtils.openActivity(activity, DiagnoseActivity.class, null);
            } else {
                if ((GDApplication.isCustomEdition()
                        || GDApplication.isLiteApp() || AppUtils.isSimpleDevice(context))
                        ) {
                    if ((UrlHelper.toggleHomeMode(context, "1", false)).equals("1")) {
                        defaultVersion = "8";
                    } else if (AppUtils.isSimpleDevice(context)) {
                        defaultVersion = "6";
                    } else {
                        openDiagnoseEntry(activity, arg1,
                                arg2, arg3);
                        return 162;
                    }
                    openDiagnoseEntry(activity, 0, 4882, 41);
                } else {
                    VinInputHelper.checkSerialNoAndSelectType(
                            activity, new ProgressCallback() {
                                @Override
                                public void onProgress(int status) {
                                    // 1 keeps the requested entry, 2 switches to the fixed alternative entry
                                    switch (status) {
                                        case 1 :
                                            DiagnoseFlow.this.handleDiagnoseRequest(
                                                    activity,
                                                    arg1,
                                                    arg2,
                                                    arg3);
                                            break;
                                        case 2 :
                                            DiagnoseFlow.this.handleDiagnoseRequest(
                                                    activity,
                                                    0,
                                                    4882,
                                                    41);
                                            break;
                                    }
                                }
                            });
                }
            }
            return 162;
        } else if (!AppUtils.isSerialConfirmed(activity)) {
            confirmThenDispatch(activity,
                    new MessageCallback() {
                        @Override
                        public void onValue(String value) {
                            DiagnoseFlow.this.handleDiagnoseRequest(
                                    activity,
                                    arg1,
                                    arg2,
                                    arg3);
                        }
                    });
            return 162;
        } else {
            return openDiagnoseEntry(activity, arg1, arg2, arg3);
        }
    }
}
