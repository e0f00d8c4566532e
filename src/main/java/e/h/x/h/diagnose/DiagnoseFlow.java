package e.h.x.h.diagnose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.listener.IGetVehiclesInfoCallBack;
import com.renvenix.diagnosemodule.utils.CopyFile;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForADAS;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForBms;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForHDJson;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForHDPRO;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForMsVIN;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForOnline;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForReset;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForResetForHD;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.AIDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoBackgroundDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoCodeDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoHDDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoIMDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.RepariRecordFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.VehiclesInfoCheckFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.VehiclesInfoFragment;
import com.renvenix.x431pro.activity.history.HistoricalRecordsFragment;
import com.renvenix.x431pro.activity.history.HistoryFragment;
import com.renvenix.x431pro.activity.vin.InputVinFragment;
import com.renvenix.x431pro.module.cloud.model.CloudData;

import app.core.util.PreferenceStore;
import app.util3.Logger;
import app.util3.ToastUtils;
import app.util2.CommonUtils;
import app.core.vehicle.model.CarInfo;
import app.can.host.VehicleInfoCallback;
import app.upgrade.listener.AbstractUpgradeCallback;
import app.config.PermissionChecker;
import app.diag.dms.model.UpdateUtils;
import app.diag.model.DataStreamInfo;
import app.diag.model.SystemFaultInfo;
import app.diag.model.SystemStateInfo;
import app.diag.model.DiagnoseMenu;
import app.upgrade.model.DownloadSoftDto;
import app.core.client.feature.cardb.dao.CarInfoDatabase;
import app.diag.socket.HttSocketManager;
import app.car.model.VinInputHelper;
import app.core.client.feature.vin.helper.CarRecord;
import app.core.client.helper.AppUtils;
import app.util5.CarIconItem;
import app.util5.NetworkUtils;
import app.ui.dialog2.DataCollectDialog;
import app.core.client.ui.dialog.LoadingDialog;
import app.ui.dialog2.SerialSelectDialog;
import app.core.client.ui.dialog.StatusDialog;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class DiagnoseFlow {

    /**
     * Receives a status code.
     */
    public interface StatusListener {
        void onResult(int stats);
    }

    public static DiagnoseFlow instance;
    public static String mEntryType = "8";
    public static final String autoDiagnoseFragmentName = AutoDiagnoseFragment.class.getName();
    public static final String autoHDDiagnoseFragmentName = AutoHDDiagnoseFragment.class.getName();
    public static final String diagClassName = GDApplication.getDiagClassName();
    public static final String carIconResetFragmentName = CarIconFragmentForReset.class.getName();
    public static final String carIconBmsFragmentName = CarIconFragmentForBms.class.getName();
    public static final String carIconOnlineFragmentName = CarIconFragmentForOnline.class.getName();
    public static final String carIconHdProFragmentName = CarIconFragmentForHDPRO.class.getName();
    public static final String historyFragmentName = HistoryFragment.class.getName();
    public static final String autoIMDiagnoseFragmentName = AutoIMDiagnoseFragment.class.getName();
    public static final String autoCodeDiagnoseFragmentName = AutoCodeDiagnoseFragment.class.getName();
    public static final String autoBackgroundDiagnoseFragmentName = AutoBackgroundDiagnoseFragment.class.getName();
    public static final String inputVinFragmentName = InputVinFragment.class.getName();
    public static final String historicalRecordsFragmentName = HistoricalRecordsFragment.class.getName();
    public static final String carIconAdasFragmentName = CarIconFragmentForADAS.class.getName();
    public static final String carIconResetForHDFragmentName = CarIconFragmentForResetForHD.class.getName();
    public static final String carIconHDJsonFragmentName = CarIconFragmentForHDJson.class.getName();
    public static final String carIconMsVinFragmentName = CarIconFragmentForMsVIN.class.getName();
    public List<SystemFaultInfo> systemFaultList;
    public List<SystemStateInfo> systemStateList;
    public List<DataStreamInfo> infoList;
    public String carSoftId;
    public String carSoftVersion;
    public String carSoftPath;
    public Bundle diagnoseBundle;
    public StatusListener statusListener;
    public String packageId;
    public String clearedTag;
    public String reportType;
    public String clearedField;
    public String reportPath;
    public String reportName;
    public PreferenceStore preferenceStore;
    public CarInfo diagReport;
    public VehicleInfoCallback vehicleInfoListener;
    public Context context;
    public JSONObject jsonData;
    public StatusDialog statusDialog;
    public AbstractUpgradeCallback upgradeCallback;
    public LoadingDialog loadingDialog;
    public List<DownloadSoftDto> downloadZenlaNo;
    public VinInputHelper vinInputHelper;
    public boolean extendedTitleBar;
    public int selectedIndex = -1;
    public String vehicleCode = "XEE";
    public DiagnoseActivity activity = null;
    public String currentFragment = "";
    public boolean autoDiagnose = false;
    public String diagnoseType = "";
    public ArrayList<CloudData> cloudDataList = new ArrayList<>();
    public boolean silent = false;
    public boolean historyMode = false;
    public ArrayList<String> pathList = new ArrayList<>();
    public long startTime = 0L;
    public int connectType = 2;
    public long endTime = 0L;
    public boolean isModelFromService = false;
    public boolean isYearFromService = false;
    public boolean systemSelected = false;
    public String sysName = "";
    public boolean isEnabled = true;
    public final String demoPackageId = "DEMO";
    public final String mtDemoPackageId = "MT_DEMO";
    public boolean activateLock = false;
    public boolean offlineMode = false;
    public boolean teardown = false;
    public boolean privateMode = false;
    public boolean quickDiagnose = false;
    public String carAreaId = "0";
    public int selectedMenuIndex = -1;
    public String brandName = "";
    public String modelName = "";
    public String yearName = "";
    public String engineName = "";
    public final String remoteFlag = "2";
    public final String localFlag = "1";
    public boolean dataStreamRecording = false;
    public boolean screenRecording = false;
    public int retryCount = 2;
    public boolean autoStarted = false;
    public boolean expired = false;
    public int diagStepIndex = 0;
    public ArrayList<BasicSystemStatusBean> systemStatusList = new ArrayList<>();
    public int diagStatus = 0;
    public boolean firstEnterDiag = false;
    public boolean systemMonitor = false;
    public boolean plateVisible = true;
    public String pendingKey = "";

    public IGetVehiclesInfoCallBack vehicleInfoCallback = new IGetVehiclesInfoCallBack() {
        @Override
        public void setDisplacement(String value) {
            Logger.info("vehicle_info", "setDisplacement:" + value);
            if (diagReport != null) {
                // A demo package always takes the reported displacement. Otherwise the value only
                // fills an empty field and never overwrites one already set.
                if (DiagnoseFlow.this.isDemoPackage(diagReport.getPackageId())
                        || CommonUtils.isNullOrEmpty(diagReport.getDisplacement())) {
                    diagReport.setDisplacement(value);
                }
            }
        }

        @Override
        public void setEngine(String value) {
            Logger.info("vehicle_info", "setEngine:" + value);
            if (diagReport != null) {
                // Same fill-only rule as displacement: demo packages always overwrite, others only
                // fill an empty engine.
                if (DiagnoseFlow.this.isDemoPackage(diagReport.getPackageId())
                        || CommonUtils.isNullOrEmpty(diagReport.getEngine())) {
                    diagReport.setEngine(value);
                }
            }
        }

        @Override
        public void setMake(String value) {
            Logger.info("vehicle_info", "setMake:" + value);
            if (diagReport != null) {
                // The make is copied into the car series only for demo packages. For every other
                // package this callback logs the value and changes nothing.
                if (DiagnoseFlow.this.isDemoPackage(diagReport.getPackageId())) {
                    diagReport.setCar_series(value);
                }
            }
        }

        @Override
        public void setModel(String value) {
            Logger.info("vehicle_info", "setModel:" + value + " isModelInfoFromService:" + isModelFromService);
            if (diagReport != null) {
                // The reported model is written when the package is a demo, when no model is
                // stored yet, or when the stored model did not come from the service. So a
                // non-empty model from the service survives, except for demo packages.
                if (DiagnoseFlow.this.isDemoPackage(diagReport.getPackageId())
                        || CommonUtils.isNullOrEmpty(diagReport.getModel())
                        || !isModelFromService) {
                    diagReport.setModel(value);
                }
            }
        }

        @Override
        public void setODOData(String _string) {
            Logger.info("vehicle_info", "setODOData:" + _string);
            forwardString(_string);
        }

        @Override
        public void setSysName(String value) {
            // The system name goes to the data collect dialog only in remote mode. Otherwise it is
            // dropped without logging.
            if (isRemoteMode()) {
                Logger.info("vehicle_info", "设置系统名称:" + value);
                DataCollectDialog.setSysName(value);
            }
        }

        @Override
        public void setVin(String value) {
            Logger.info("vehicle_info", "setVin:" + value);
            onVinReceived(value);
        }

        @Override
        public void setYear(String value) {
            Logger.info("vehicle_info", "setYear:" + value + " isYearInfoFromService:" + isYearFromService);
            if (diagReport != null) {
                // Same rule as for the model, keyed on isYearFromService. A non-empty year from
                // the service is kept unless the package is a demo.
                if (DiagnoseFlow.this.isDemoPackage(diagReport.getPackageId())
                        || CommonUtils.isNullOrEmpty(diagReport.getYear())
                        || !isYearFromService) {
                    diagReport.setYear(value);
                }
            }
        }
    };

    /***
     * 清除诊断库中下载的动态库文件
     * @param context
     */
    public static void clearLibraryFiles(Context context) {
        // The outer catch keeps any failure of the delete from reaching the caller. A failed
        // package lookup is only printed, and the delete is still attempted.
        try {
            String dataDir = null;
            PackageManager packageManager = context.getPackageManager();
            try {
                dataDir = packageManager.getApplicationInfo(context.getPackageName(),
                        0).dataDir;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // 清除动态库
            CopyFile.delectFile(dataDir + "/libs/renvenix/");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DiagnoseFlow getInstance() {
        // The single instance is created on first use and reused afterwards. Assigning instance
        // elsewhere replaces it for all callers.
        if (instance == null) {
            instance = new DiagnoseFlow();
        }
        return instance;
    }

    public ArrayList<BasicSystemStatusBean> getSystemStatusList() {
        return systemStatusList;
    }

    public boolean isTeardown() {
        return teardown;
    }

    public List<DataStreamInfo> getInfoList() {
        return infoList;
    }

    /**
     * 获取当前诊断界面的Tab类型
     *
     * @return
     */
    public DiagnoseMenu getCurrentTab() {
        if (activity != null) {
            return activity.getCurrentMenu();
        }
        return null;
    }

    public String getSysName() {
        return sysName;
    }

    /**
     * 获取诊断相关的参数
     *
     * @return
     */
    public String[] getDiagnoseParams() {
        // The order is packageId, clearedTag, reportType, clearedField. Callers read the array by
        // index, so the order must not change.
        return new String[]{packageId, clearedTag, reportType, clearedField};
    }

    public IGetVehiclesInfoCallBack getVehiclesInfoCallBack() {
        return vehicleInfoCallback;
    }

    public String getPendingKey() {
        return pendingKey;
    }

    public CarInfo getOrCreateCarInfo() {
        // With no report and diag status one, this returns a new CarInfo that is not stored in
        // diagReport, so changes to it are lost. In every other case it returns diagReport as is,
        // which may still be null.
        if (diagReport == null && isDiagStatusOne()) {
            return new CarInfo();
        }
        return diagReport;
    }

    public boolean resetDiagFlow() {
        if (activity != null) {
            // isEnabled is cleared before navigating home, so the flow reads as disabled while the
            // return is in progress. It returns false and changes nothing when no activity is
            // attached.
            isEnabled = false;
            DiagnoseNavigator.peekInstance().returnToHome((Activity) activity);
            return true;
        }
        return false;
    }

    public void openOnlineService() {
        // Diagnose info is cleared and diagnose exited before returning to the main page, so the
        // main page does not see the old session.
        clearDiagInfo();
        exitDiagnose();
        VinInputHelper.returnToMainPage(activity, false);
    }

    public void refreshVehicleSummary() {
        if (diagReport != null) {
            // When the title bar has no room, this returns before touching the model or year, and
            // checkScreenLimit has already hidden the bottom texts.
            if (!checkScreenLimit()) {
                return;
            }
            // The model is refreshed from DiagnoseInfo unless it came from the service and is
            // non-empty. The year follows the same rule just below.
            if (!isModelFromService || CommonUtils.isNullOrEmpty(diagReport.getModel())) {
                diagReport.setModel(DiagnoseInfo.getInstance().getModel());
            }
            if (!isYearFromService || CommonUtils.isNullOrEmpty(diagReport.getYear())) {
                diagReport.setYear(DiagnoseInfo.getInstance().getYear());
            }
            // The plate is resolved through the socket manager only on the power edition and only
            // for the EOBDEVI package, matched ignoring case.
            if (GDApplication.isPowerEdition() && "EOBDEVI".equalsIgnoreCase(diagReport.getPackageId())) {
                diagReport.setPlate(HttSocketManager.getInstance(context).resolvePlate(diagReport.getPlate()));
            }
            String plateText = diagReport.getPlate();
            boolean showPlateItem = AppUtils.isPlateEnabled();
            // When plates are disabled, the plate slot is kept but left blank, so the other
            // subtitles keep their positions.
            if (!showPlateItem) {//表明不需要显示车牌号了
                plateText = "";
            }
            String[] subtitles;
            // The detailed title always has six entries: plate, series, model, year with engine
            // and displacement, VIN, and mileage.
            if (GDApplication.isDetailedTitleEdition()) {
                CarInfo carInfo = diagReport;
                if (CommonUtils.isNullOrEmpty(carInfo.getEngine())) {
                    // An empty engine is set to "" on the report itself, so the combined line
                    // shows no engine text for it.
                    carInfo.setEngine("");
                }
                // The suffix starts with a space and adds each non-empty part followed by a space;
                // the camshaft gets no trailing space. For example, displacement "2.0L", cylinders
                // "4" and camshaft "DOHC" give " 2.0L 4 DOHC". With all three empty it stays " ".
                String displacement = " ";
                if (!CommonUtils.isNullOrEmpty(diagReport.getDisplacement())) {
                    displacement += diagReport.getDisplacement() + " ";
                }
                if (!CommonUtils.isNullOrEmpty(diagReport.getCylinders())) {
                    displacement += diagReport.getCylinders() + " ";
                }
                if (!CommonUtils.isNullOrEmpty(diagReport.getCamshaft())) {
                    displacement += diagReport.getCamshaft();
                }
                subtitles = new String[6];
                subtitles[0] = plateText;
                subtitles[1] = diagReport.getCar_series();
                subtitles[2] = diagReport.getModel();
                subtitles[3] = diagReport.getYear() + " " + diagReport.getEngine() + displacement;
                subtitles[4] = !TextUtils.isEmpty(diagReport.getVin()) ? diagReport.getVin() : "";
                subtitles[5] = AppUtils.formatMileage(context, diagReport.getMileage(), Boolean.valueOf(true));
            } else if (AppUtils.isSpecialModel(context)) {
                subtitles = new String[]{
                        plateText, diagReport.getCar_series(),
                        !TextUtils.isEmpty(diagReport.getVin()) ?
                                activity.getResources().getString(R.string.vin_code) + " " + diagReport.getVin() : ""};
            } else {
                // Special vehicles show only the VIN line, which is blank when there is no VIN.
                if (UpdateUtils.isSpecialVehicle(context)) {
                    subtitles = new String[]{
                            !TextUtils.isEmpty(diagReport.getVin()) ?
                                    activity.getResources().getString(R.string.vin_code) + " " + diagReport.getVin() : ""};
                } else {
                    //Demo 版,且包id是DEMO
                    if (AppUtils.isDemoMode(context)) {
                        // In demo mode with the DEMO package, matched ignoring case, the title
                        // gets no subtitles at all.
                        if ("DEMO".equalsIgnoreCase(activity.getSoftInfo().getSoftPackageid())) {
                            subtitles = new String[]{};
                        } else {
                            subtitles = new String[]{
                                    plateText,
                                    diagReport.getCar_series() + " " + diagReport.getModel() + " " + diagReport.getYear(),
                                    !TextUtils.isEmpty(diagReport.getVin()) ?
                                            activity.getResources().getString(R.string.vin_code) + " " + diagReport.getVin() : ""};
                        }
                    } else {
                        subtitles = new String[]{
                                plateText,
                                diagReport.getCar_series() + " " + diagReport.getModel() + " " + diagReport.getYear(),
                                !TextUtils.isEmpty(diagReport.getVin()) ?
                                        activity.getResources().getString(R.string.vin_code) + " " + diagReport.getVin() : ""};
                    }
                }
            }
            activity.setTitleTexts(subtitles);
        } else {
            // With no report, the bottom title texts are hidden only outside the new IM UI.
            if (!GDApplication.isImNewUi()) {
                BaseActivity baseActivity = activity;
                if (baseActivity != null) {
                    baseActivity.hideTitleBottomTexts();
                }
            }
        }
    }

    /**
     * 停止诊断
     */
    public void stopDiagnose() {
        fillAndSaveReport(false);
    }

    /**
     * Stores the current vehicle in the local car database.
     */
    public final void saveCarInfoToDb() {
        if (diagReport != null) {
            CarRecord saveCarInfo = new CarRecord();
            saveCarInfo.setVin(diagReport.getVin());
            saveCarInfo.setPlate(diagReport.getPlate());
            saveCarInfo.setPackage_id(diagReport.getPackageId());
            saveCarInfo.setModel(diagReport.getModel());
            saveCarInfo.setDiagnose_model(diagReport.getDiag_car_mode());
            saveCarInfo.setYear(diagReport.getYear());
            saveCarInfo.setVender(diagReport.getCarVender());
            saveCarInfo.setDisplacement(diagReport.getDisplacement());
            saveCarInfo.setTrans(diagReport.getTransmission());
            saveCarInfo.setEngine(diagReport.getEngine());
            saveCarInfo.setCar_brand(diagReport.getCar_series());
            CarInfoDatabase.getInstance(context).save(saveCarInfo);
        }
    }

    public boolean isVehicleInfoPage() {
        return VehiclesInfoFragment.class.getName().equals(currentFragment)
                || RepariRecordFragment.class.getName().equals(currentFragment)
                || VehiclesInfoCheckFragment.class.getName().equals(currentFragment)
                || AIDiagnoseFragment.class.getName().equals(currentFragment);
    }

    public boolean isQuickDiagnose() {
        return quickDiagnose;
    }

    public boolean isAutoDiagnoseScreen() {
        // "ADAS_DIAG" is the same flag passed to enterDiagnoseModule for status 2, so ADAS entries
        // count as auto diagnose screens.
        return diagnoseType.equals(autoDiagnoseFragmentName) || diagnoseType.equals(autoIMDiagnoseFragmentName) || diagnoseType.equals("ADAS_DIAG");
    }

    public boolean isAutoDiagnose() {
        return autoDiagnose;
    }

    public boolean isLockedOn() {
        return activateLock;
    }

    public boolean isCodeReadingMode() {
        // Code reading needs both the auto code diagnose package and reportType "1".
        return isCurrentPackage(autoCodeDiagnoseFragmentName) && "1".equals(reportType);
    }

    public boolean isPrivateMode() {
        return privateMode;
    }

    public boolean isPlateVisibleOn() {
        return plateVisible;
    }

    public boolean isSilentOn() {
        return silent;
    }

    public boolean isExpiredOn() {
        return expired;
    }

    public boolean isAutoStarted() {
        return autoStarted;
    }

    /**
     * Returns whether the title bar still has room for the vehicle summary; hides it otherwise.
     *
     * @return
     */
    public boolean checkScreenLimit() {
        // The limit is 2 buttons on compact title editions and 3 otherwise in portrait. In
        // landscape it becomes 7 with the extended title bar and 6 without it. For example, 3
        // visible buttons in portrait on a non-compact edition reach the limit, so the texts are
        // hidden and false is returned.
        int maxButton = GDApplication.isCompactTitleEdition() ? 2 : 3;
        // With no activity attached, false is returned and nothing is hidden.
        if (activity == null) {
            return false;
        }
        int screenlayout = activity.getResources().getConfiguration().orientation;
        if (screenlayout == Configuration.ORIENTATION_LANDSCAPE) {
            if (extendedTitleBar) {
                maxButton = 7;
            } else {
                maxButton = 6;
            }
        }
        int tvSize = activity.countVisibleButtons();

        if (tvSize < maxButton) {
            return true;
        } else {
            activity.hideTitleBottomTexts();
            return false;
        }
    }

    /**
     * Checks network and permission before entering diagnose; heavy-duty entries may first ask for the region.
     * Returns 163 when the permission check fails, -1 when the network is required but missing, else 0.
     */
    public final int checkAndOpenDiagnose(Activity activity, int status, int from_where, int type) {
        // The permission check runs only when the network is available. Without a network, only
        // type 20 stops here; other types continue offline.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            if (!PermissionChecker.checkPermission((Context) activity, 1)) {
                return 163;
            }
        } else if (20 == type) {
            ToastUtils.show(activity, R.string.common_network_unavailable);
            return -1;
        }
        // The stored serial number is bound before any entry path runs, including the one deferred
        // behind the region dialog.
        VinInputHelper.bindSerialNo(activity, PreferenceStore.getInstance(activity).getString("serialNo"));
        // For type 41, the region dialog is shown when the current package is not the heavy-duty
        // one or no heavy-duty region has been set. The chosen code is stored in carAreaId before
        // entry.
        if (41 == type && (!isCurrentPackage(autoHDDiagnoseFragmentName) || !MainActivity.isHdRegionSet())) {
            ArrayList<CarIconItem> list = new ArrayList<>();
            list.add(new CarIconItem(activity.getResources().getIdentifier("hd_car_icon_item_r", "drawable", activity.getPackageName()),
                    R.string.carproblem_china, "5"));
            list.add(new CarIconItem(activity.getResources().getIdentifier("hd_car_icon_item_y", "drawable", activity.getPackageName()),
                    R.string.carproblem_asia, "4"));
            list.add(new CarIconItem(activity.getResources().getIdentifier("hd_car_icon_item_g", "drawable", activity.getPackageName()),
                    R.string.carproblem_america, "1"));
            list.add(new CarIconItem(activity.getResources().getIdentifier("hd_car_icon_item_b", "drawable", activity.getPackageName()),
                    R.string.carproblem_europe, "3"));
            new SerialSelectDialog(activity, list) {
                @Override
                public void onItemSelected(String areaCode) {
                    // carAreaId is set before the entry call, so the diagnose that opens next sees
                    // the chosen region.
                    DiagnoseFlow.this.carAreaId = areaCode;
                    DiagnoseFlow.this.openDiagnoseWithMode(activity, status, from_where, type, !AppUtils.isEntryCheckSkipped(activity));
                }
            }.show();
        } else {
            openDiagnoseWithMode(activity, status, from_where, type, !AppUtils.isEntryCheckSkipped(activity));
        }
        // This returns 0 even when entry is deferred to the dialog or later refused. The result of
        // openDiagnoseWithMode is not passed back.
        return 0;
    }

    /**
     * Opens the diagnose entry for the given mode; returns 160 when entered, 164 when entry is not allowed.
     */
    public final int openDiagnoseWithMode(Activity activity, int status, int from_where, int type, boolean enterSafeThreeSeconds) {
        boolean enterEnable = false;
        // When the entry check is not skipped, non-41 types also need module permission for the
        // type. Type 41 checks only the auto entry either way.
        if (enterSafeThreeSeconds) {
            if (type != 41) {
                enterEnable = AppUtils.canEnterDiagnose(activity) && AppUtils.canEnterModule(activity, type);
            } else {
                enterEnable = AppUtils.canEnterAuto(activity);
            }
        } else {
            if (type != 41) {
                enterEnable = AppUtils.canEnterDiagnose(activity);
            } else {
                enterEnable = AppUtils.canEnterAuto(activity);
            }
        }

        if (enterEnable) {
            // On tablets, status is ignored and the activity always starts with the auto diagnose
            // flag and the given type.
            if (AppUtils.isTablet(activity)) {
                AppUtils.startActivityClass(activity, DiagnoseActivity.class, buildDiagnoseIntent(autoDiagnoseFragmentName, type));
            } else {
                if (GDApplication.isDirectDiagnoseEdition()) {
                    AppUtils.startDiagnoseActivity(activity, (Bundle) null);
                } else {
                    // Status 0 enters auto diagnose, heavy-duty for type 41. Status 1 connects
                    // first for type 30 and otherwise checks the scan license. Status 2 enters
                    // ADAS. Any other status opens nothing but still returns 160.
                    if (status == 0) {
                        if (type == 41) {
                            enterDiagnoseModule(activity, autoHDDiagnoseFragmentName, type);
                        } else {
                            enterDiagnoseModule(activity, autoDiagnoseFragmentName, type);
                        }
                    } else if (status == 1) {
                        if (type == 30) {
                            connectThenDiagnose(activity, from_where);
                        } else {
                            checkScanLicense(activity, from_where);
                        }
                    } else if (status == 2) {
                        enterDiagnoseModule(activity, "ADAS_DIAG", type);
                    }
                }
            }
            return 160;
        }
        return 164;
    }

    /**
     * The extras are keyed "diagnose_flag" and "diagnose_mode". The receiving activity reads them
     * under these names.
     */
    public Intent buildDiagnoseIntent(String diag_flag, int diagnose_mode) {
        Intent intent = new Intent();
        intent.putExtra("diagnose_flag", diag_flag);
        intent.putExtra("diagnose_mode", diagnose_mode);
        return intent;
    }

}
