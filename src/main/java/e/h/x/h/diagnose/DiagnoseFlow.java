/*
 * Runs a diagnose session as one shared object that keeps its state in public fields and in static
 * DiagnoseConstants values. Entry methods check network, permission, serial number and region,
 * then either start the diagnose activity with "diagnose_flag" and "diagnose_mode" extras or pass
 * them to dispatchDiagnoseIntent. That method maps the flag to a menu code, and openMenuItem turns
 * the code into a fragment. During the run the CarInfo report is filled from the vehicle-info
 * callback, the car database and VIN queries, and finishDiagnose picks the cloud uploads.
 * onDiagnoseExit or finishDiagnoseForResult then chooses the next screen or answers an external
 * caller; attachActivity must run before any of this.
 */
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
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util2.CommonUtils;
import app.util5.CarInfo;
import app.can.host.VehicleInfoCallback;
import app.upgrade.listener.AbstractUpgradeCallback;
import app.config.PermissionChecker;
import app.diag.dms.model.UpdateUtils;
import app.diag.model.DataStreamInfo;
import app.diag.model.SystemFaultInfo;
import app.diag.model.SystemStateInfo;
import app.diag.model.DiagnoseMenu;
import app.upgrade.model.DownloadSoftDto;
import app.car.db.CarInfoDatabase;
import app.diag.socket.HttSocketManager;
import app.car.model.VinInputHelper;
import app.core.client.feature.vin.helper.CarRecord;
import app.util5.CarIconItem;
import app.util5.NetworkUtils;
import app.ui.dialog2.DataCollectDialog;
import app.ui.dialog2.SerialSelectDialog;
import app.core.client.ui.dialog.StatusDialog;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.x431pro.activity.diagnose.CarIconActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForAll;
import com.renvenix.x431pro.activity.diagnose.ReportShowFragment;
import com.renvenix.x431pro.activity.diagnose.SelectSoftVersionFragment;
import com.renvenix.x431pro.activity.other.OtherActivityForPhoenixPro;
import com.renvenix.x431pro.activity.tools.ToolBoxSoftActivity;
import com.renvenix.x431pro.activity.tpms.fragment.TpmsSoftinfoFragment;
import app.brandlist.AreaConstants;
import app.platform.pro.service.autodiag.AutoDiagManager;
import app.platform.pro.service.autodiag.ScanDiagManager;
import app.diagnose.data.PinCheckView;
import app.ui.dialog2.LoadingDialogUtil;
import app.norledor.autodiag.NorleDorAutoDiagUtils;
import app.car.CarModel;
import app.diag.readiness.SoftPayManager;
import app.util5.AdasManager;
import app.util5.AppUtils;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.im.fragment.RemoteDefaultFragment;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentResetForRed;
import com.renvenix.x431pro.activity.diagnose.fragment.ReportListFragment;
import android.app.Fragment;
import android.os.Handler;
import android.view.View;
import com.renvenix.x431pro.activity.ecology.pickup.PickUpActivity;
import com.renvenix.x431pro.activity.ecology.workOrder.WorkOrderActivity;
import app.diagnose.checkinput.MaintenanceQueryTask;
import app.diagnose.report.VinQuery;
import app.net.DataCallback;
import app.user.model.UserInfo;
import app.util5.FileDownloader;
import app.util5.PathUtils;
import app.util5.ThirdPartyDataUtil;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;
import app.can.host.MessageCallback;
import app.can.host.ProgressCallback;
import app.can.host.ResultCallback;
import app.car.model.LocationProvider;
import app.inspection.WorkOrderManager;
import app.speech.SpeechManager;
import app.core.main.module.external.AutoDiagBridge;
import app.core.main.module.external.AutoCodeLoginManager;
import app.diagnose.support.ini.IniConfig;
import java.io.File;
import app.ecu.model.SoftInfo;
import app.ecu.model.VehicleSoftInfo;
import app.car.model.VehicleInfo2;
import app.diagnose.support.ini.DebugLogger;
import app.util.FileUtils2;
import app.upgrade.listener.UpgradeCallback;
import app.download.DownloadManager2;
import app.diagnose.report.VinInfoQuery;
import app.ui.dialog2.DownloadProgressDialog;
import app.ui.dialog2.LoadingDialog;
import app.report.socket.AppSession;
import com.renvenix.x431pro.activity.diagnose.IMReadinessDetailFragment;
import com.renvenix.x431pro.activity.diagnose.IMReadinessFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoWriteVinDiagnoseFragment;
import android.app.FragmentTransaction;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.x431pro.activity.BaseFragment;
import chat.send.SendMessageTask;
import app.ethernet.util.DeviceUtils2;
import app.can.host.DiagnoseCallback;
import app.can.host.DiagnoseController;
import app.core.pro.activity.diag.callback.DiagnoseEventListener;
import app.speech2.SpeechCommandParser;
import app.config.AppConstants;
import app.config.DeviceModelUtils;
import app.diagnose.FuncStatusManager;
import app.diagnose.checkinput.OrderInfo;
import app.core.pro.module.remote.RemoteLoginManager;
import app.tpms.TpmsDiagnoseManager;
import app.tpms.TpmsHelper;
import app.util5.StdConfigUtil;
import app.util5.StringUtils;
import app.util5.UrlHelper;
import app.common.config.DateUtils;
import app.net.codec.MessageDispatcher;
import app.net.codec.ProgressController;
import chat.base.ChatConstants;
import java.util.Arrays;
import java.util.Locale;
import message.model.ChatMessage;
import message.model.ChatRoom;
import android.os.Build;
import com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend.CanAnalyzerFragment;
import app.config.ConfigManager;
import app.core.device.info.DpuHardwareInfo;
import app.core.main.feature.autodiag.AutoCodeManager;
import app.core.main.feature.autodiag.AutoDiagUtils;
import app.valvavio.ValvaVioManager;
import app.core.main.feature.vin.check.VinChecker;
import app.logging.FileLogger;
import org.json.JSONException;
import android.os.Message;
import app.main.feature.autodiag.MrDiagUtils;
import app.main.module.remote.RemoteDiagHandler;
import app.can.host.KeyHandler;
import com.renvenix.diagnosemodule.utils.JsonUtils;
import com.renvenix.x431pro.activity.diagnose.ADASActivity;
import com.renvenix.x431pro.activity.ADAS.AdasActivityNew;
import com.renvenix.x431pro.activity.diagnose.NewEnergyActivity;
import com.renvenix.x431pro.activity.mine.WebRemoteDiagReportFragment;
import com.renvenix.im.IMActivity;
import com.renvenix.im.OnlineServiceActivity;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.WebRemote.WebRemoteActivity;
import com.renvenix.x431pro.activity.data.fragment.RemoteReportFragment;
import com.renvenix.x431pro.activity.tools.ToolsActivity;
import app.core.util.json.JsonParser;
import app.download.exception.RequestException;
import app.remote.AppConfig;
import app.diagnose.report.ReportUploader;
import app.report.pdf.ReportUtils;
import app.diag.remote.RecentVehicle;
import app.diag.remote.RecentVehicleList;
import app.diag.remote.WebRemoteManager;
import app.diagnose.data.ReportFileNameBuilder;
import app.upgrade.listener.DiagnoseDialog;
import app.car.model.CloudDataBuilder;
import app.remote.diag.DiagnoseSessionManager;
import app.norledor.autodiag.IdentityHelper;
import app.diag.model.CarSoftInfo;
import app.report.bean.ReportInfo;
import app.ui.dialog2.SessionManager;
import io.reactivex.Observer;
import com.renvenix.diagnosemodule.bean.BasicReadVehInfoBean;
import app.common.main.ui.diagnose.host.KeyHandler4VehicleInfo;
import app.core.pro.ui.diagnose.listener.DiagnoseResultListener;
import app.core.main.home.diagnose.serial.ISerialCallable;
import com.renvenix.im.fragment.RemoteAssistantOnWebFragment;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.core.pro.util.diagnose.HealthCheckManager;

/**
 * DiagnoseActivity的管理类
 */
// Opens the diagnose page that matches a menu code and sends diagnose status broadcasts.
/**
 * Controls entry into and exit from the diagnose screens and holds their shared state.
 */
// Drives the diagnose screens: intent handling, fragment switching and diagnose state resets.
public class DiagnoseFlow {

    /**
     * Receives a status code.
     */
    public interface StatusListener {
        /**
         * updateCarInfoFromJson calls this with 0 once a JSON vehicle record has replaced the
         * report and the model and year flags have been recomputed; setStatusListener installs the
         * receiver.
         */
        void onResult(int stats);
    }

    /**
     * getInstance creates this on its first call and returns the same object on every later call;
     * getInstance itself never replaces it once it is set.
     */
    public static DiagnoseFlow instance;
    public static String mEntryType = "8";
    public static final String autoDiagnoseFragmentName = AutoDiagnoseFragment.class.getName();
    public static final String autoHDDiagnoseFragmentName = AutoHDDiagnoseFragment.class.getName();
    /**
     * Read once when the class loads, so it holds whatever the application reported at that
     * moment; several later constants with other names hold the same value.
     */
    public static final String diagClassName = GDApplication.getDiagClassName();
	/** Shared CarIconActivity reset fragment name. */
	public static final String carIconResetFragmentName = CarIconFragmentForReset.class.getName();
    public static final String carIconBmsFragmentName = CarIconFragmentForBms.class.getName();
    public static final String carIconOnlineFragmentName = CarIconFragmentForOnline.class.getName();
	/** Shared CarIconActivity HD Pro fragment name. */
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
	/** Shared CarIconActivity Mercedes VIN fragment name. */
	public static final String carIconMsVinFragmentName = CarIconFragmentForMsVIN.class.getName();
    /**
     * The three lists below are returned as they are by getters such as getInfoList. The records
     * this class adds itself go to diagItemList, dataStreamRecords and menuItemsB.
     */
    public List<SystemFaultInfo> systemFaultList;
    public List<SystemStateInfo> systemStateList;
    public List<DataStreamInfo> infoList;
    public String carSoftId;
    public String carSoftVersion;
    public String carSoftPath;
    public Bundle diagnoseBundle;
    /**
     * Set through setStatusListener and notified only from updateCarInfoFromJson; it stays null
     * when nobody registered, and that call site checks for null.
     */
    public StatusListener statusListener;
    public String packageId;
    /**
     * Holds the plate stored by checkVinAndPlate (empty when none was given) and is returned
     * second by getDiagnoseParams; launchEcologyOrInsure and openWorkOrder reset it to empty.
     */
    public String clearedTag;

	/** Diagnose type received from the calling application. */
	public String reportType;
    /**
     * Holds the VIN requested by checkVinAndPlate or setVin, or an empty string when none was
     * given; getDiagnoseParams returns it last, after the package id, the plate and the report
     * type.
     */
    public String clearedField;
    public String reportPath;
    public String reportName;
    public PreferenceStore preferenceStore;
    /**
     * Null outside a session. initDiagInfo, switchPackage, saveReport and updateCarInfoFromJson
     * create it, and clearDiagInfo cleans and nulls it. Most setters in this class return silently
     * while it is null, so values set before a session starts are dropped.
     */
    public CarInfo diagReport; // Vehicle data structure with VIN.
    /**
     * Receives system status, progress and JSON updates for an embedding caller. When it is null,
     * sendDiagProgress broadcasts instead, but only in code-reading mode. getReportSender returns
     * it, and finishDiagnoseForResult sets it back to null.
     */
    public VehicleInfoCallback vehicleInfoListener;
    public Context context; // App context.
    /**
     * syncReport and finishDiagnose rebuild it from diagReport. buildReportIntent adds reportUrl
     * and the auto-code flags to it, then wraps it under "data", so it must be current before a
     * result is returned to the caller.
     */
    public JSONObject jsonData; // Holds CarInfo vehicle info as JSON.
    public StatusDialog statusDialog;
    public AbstractUpgradeCallback upgradeCallback;
    public LoadingDialog loadingDialog;
    public List<DownloadSoftDto> downloadSoftList;
    public VinInputHelper vinInputHelper;
    public boolean extendedTitleBar;
    public int selectedIndex = -1;
    public String vehicleCode = "XEE";

	/** Active diagnose Activity. */
	public DiagnoseActivity activity = null;

	/** Current diagnose fragment name. */
	public String currentFragment = "";
    /**
     * Mirrors DiagnoseConstants.isAutoDiagnose, except that setAutoDiagnose with isUpgrade true
     * changes only this field and leaves the static flag as it was.
     */
    public boolean autoDiagnose = false;

	/** Current diagnose type. */
	public String diagnoseType = "";
    /**
     * Holds the last cloud payload built from diagReport. Each upload path assigns a new list here
     * instead of appending to the old one, so only the latest payload is kept.
     */
    public ArrayList<CloudData> cloudDataList = new ArrayList<>();
    /**
     * Together with hidden (health check) mode, this suppresses loading and wait dialogs; see
     * isLoadingSuppressed and its two aliases, isBusy and isDialogHidden.
     */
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
    /**
     * isDemoPackage matches this id and the next one case-insensitively. Demo packages skip most
     * uploads, accept any VIN and take values from the vehicle-info callback without checks.
     */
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
    /**
     * An offset added to each system's current number before progress is reported.
     * sendDiagProgress sets it to 1 when a status with current number 0 arrives, so counting
     * starts at 1. Example: current 0 reports point 1 and current 4 reports point 5.
     */
    public int diagStepIndex;
    /**
     * Systems added by addSystemStatus during background and auto-code runs. finishDiagnose and
     * onDiagnoseExit read this list instead of the library's system data in those modes, and every
     * new external request or session reset clears it.
     */
    public ArrayList<BasicSystemStatusBean> systemStatusList = new ArrayList<>();

	/**
	 * Taken from the MRDiagType launch extra in startFromIntent, with 0 when the extra carries no
	 * value; the same launch switches the flow into auto-code mode.
	 */
	public int diagStatus;
    /**
     * When true, download and install results go to the stored upgradeCallback instead of the
     * callback passed to the download call; the static isFirstRun reads it for the anonymous
     * callbacks.
     */
    public boolean firstEnterDiag = false;
    public boolean systemMonitor = false;
    /**
     * Set back to true whenever a download fails or an install finishes. While it is true, the
     * download dialog's "not skipped" answer does not reopen the dialog. isPlateNeeded also
     * requires it.
     */
    public boolean plateVisible = true;
    public String pendingKey = "";

    /**
     * initDiagInfo registers this with DiagnoseInfo and clearDiagInfo removes it. Each setter
     * writes only into an existing report. Demo packages accept every value, while real packages
     * mostly keep fields that are already filled or that came from the VIN service.
     */
    public IGetVehiclesInfoCallBack vehicleInfoCallback = new IGetVehiclesInfoCallBack() {
        @Override
        public void setDisplacement(String value) {
            Logger.info("vehicle_info", "setDisplacement:" + value);
            if (diagReport != null) {
                // A demo package always takes the value. A real package keeps a displacement that
                // is already set, for example one from the car database or a VIN query, and takes
                // the library value only when the field is empty.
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
                // The make is stored as the car series only for demo packages; for real packages
                // the series set from the software name or the database is kept.
                if (DiagnoseFlow.this.isDemoPackage(diagReport.getPackageId())) {
                    diagReport.setCar_series(value);
                }
            }
        }

        @Override
        public void setModel(String value) {
            Logger.info("vehicle_info", "setModel:" + value + " isModelInfoFromService:" + isModelFromService);
            if (diagReport != null) {
                // The model is overwritten unless it came from the VIN service and is non-empty.
                // Example: a service model "M1" with isModelFromService true survives a library
                // value, while the same model with the flag false is replaced.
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
            // Odometer text goes to updateMileage, which ignores empty, "0" and single-space
            // values, and ignores any value while the diagnose status is 1.
            forwardString(_string);
        }

        @Override
        public void setSysName(String value) {
            // System names are collected for the data-collect dialog only in remote mode, which
            // means the auto diagnose was opened with mode 20 and diagType is 1.
            if (isRemoteMode()) {
                Logger.info("vehicle_info", "设置系统名称:" + value);
                DataCollectDialog.addSystemName(value);
            }
        }

        @Override
        public void setVin(String value) {
            Logger.info("vehicle_info", "setVin:" + value);
            // The VIN goes through onVinReceived, which strips spaces, applies the
            // package-specific rules and may start a VIN query that fills the report.
            onVinReceived(value);
        }

        @Override
        public void setYear(String value) {
            Logger.info("vehicle_info", "setYear:" + value + " isYearInfoFromService:" + isYearFromService);
            if (diagReport != null) {
                // Same rule as the model: a non-empty year that the VIN service supplied is kept,
                // and only demo packages overwrite it.
                if (DiagnoseFlow.this.isDemoPackage(diagReport.getPackageId())
                        || CommonUtils.isNullOrEmpty(diagReport.getYear())
                        || !isYearFromService) {
                    diagReport.setYear(value);
                }
            }
        }

        @Override
        public void onReportStateChanged(boolean enabled) {
            Logger.info("vehicle_info", "onReportStateChanged:" + enabled);
            // setReportState routes through this callback rather than writing the field directly,
            // so anything that replaces vehicleInfoCallback also takes over this flag.
            reportEnabled = enabled;
        }
    };

    /** Whether the diagnosis report may be made now (set through setReportState). */
    public boolean reportEnabled = true;

    /***
     * 清除诊断库中下载的动态库文件
     * @param context
     */
    public static void clearLibraryFiles(Context context) {
        // Deletes the downloaded diagnose libraries under the app's data directory. Every
        // exception is printed and swallowed, so the caller gets no sign of failure.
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
        // There is no locking here; each caller simply receives whatever object exists once the
        // null check has run.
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
        // Returns null when no diagnose activity is attached; otherwise the activity reports its
        // current menu.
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
        // The order is fixed and callers index into it: package id, plate, report type, VIN.
        return new String[]{packageId, clearedTag, reportType, clearedField};
    }

    public IGetVehiclesInfoCallBack getVehiclesInfoCallBack() {
        return vehicleInfoCallback;
    }

    public String getPendingKey() {
        return pendingKey;
    }

    public CarInfo getOrCreateCarInfo() {
        // A new CarInfo is returned only when there is no report and defaultMode is 1; that object
        // is not stored in diagReport. In every other case the report itself is returned, which
        // may be null.
        if (diagReport == null && isDiagStatusOne()) {
            return new CarInfo();
        }
        return diagReport;
    }

    public boolean resetDiagFlow() {
        if (activity != null) {
            // isEnabled goes false before the health manager returns to the home page; without an
            // attached activity nothing changes and false is returned.
            isEnabled = false;
            DensoHealthManager.getInstance(activity).returnToHome((Activity) activity);
            return true;
        }
        return false;
    }

    public void openOnlineService() {
        // The static vehicle data and the report are cleared first, then the diagnose type and
        // fragment are reset, and only then does the main page open.
        clearDiagInfo();
        exitDiagnose();
        VinInputHelper.returnToMainPage(activity, false);
    }

    public void refreshVehicleSummary() {
        if (diagReport != null) {
            // Stops when the title bar has no room; checkScreenLimit has already hidden the bottom
            // texts in that case.
            if (!checkScreenLimit()) {
                return;
            }
            // Model and year fall back to the values the diagnose library read, unless the VIN
            // service supplied a non-empty one.
            if (!isModelFromService || CommonUtils.isNullOrEmpty(diagReport.getModel())) {
                diagReport.setModel(DiagnoseInfo.getInstance().getModel());
            }
            if (!isYearFromService || CommonUtils.isNullOrEmpty(diagReport.getYear())) {
                diagReport.setYear(DiagnoseInfo.getInstance().getYear());
            }
            // In the power edition the EOBDEVI package gets its plate resolved through the socket
            // manager before it is shown.
            if (GDApplication.isPowerEdition() && "EOBDEVI".equalsIgnoreCase(diagReport.getPackageId())) {
                diagReport.setPlate(HttSocketManager.getInstance(context).resolvePlate(diagReport.getPlate()));
            }
            String plateText = diagReport.getPlate();
            boolean showPlateItem = AppUtils.isPlateEnabled();
            if (!showPlateItem) {//表明不需要显示车牌号了
                plateText = "";
            }
            String[] subtitles;
            // The detailed title edition fills six slots: plate, series, model, year with engine
            // and displacement, VIN, and mileage. Example: year "2018", engine "1.5T",
            // displacement "1.5L", cylinders "4" and no camshaft give slot 3 = "2018 1.5T 1.5L 4
            // ".
            if (GDApplication.isDetailedTitleEdition()) {
                CarInfo carInfo = diagReport;
                if (CommonUtils.isNullOrEmpty(carInfo.getEngine())) {
                    // An empty engine is normalised to "" so that the concatenation in slot 3
                    // never prints "null".
                    carInfo.setEngine("");
                }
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
                // Special vehicles show a single slot holding the labelled VIN, or an empty slot
                // when there is no VIN.
                if (UpdateUtils.isSpecialVehicle(context)) {
                    subtitles = new String[]{
                            !TextUtils.isEmpty(diagReport.getVin()) ?
                                    activity.getResources().getString(R.string.vin_code) + " " + diagReport.getVin() : ""};
                } else {
                    //Demo 版,且包id是DEMO
                    if (AppUtils.isDemoMode(context)) {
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
            // activity is used without its own check here; checkScreenLimit returns true only when
            // an activity is attached.
            activity.setTitleTexts(subtitles);
        } else {
            // With no report the bottom texts are hidden, except in the new IM UI, which keeps
            // them.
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
        // Passing false means the report is also saved to the car database; see fillAndSaveReport.
        fillAndSaveReport(false);
    }

    /**
     * Stores the current vehicle in the local car database.
     */
    public final void saveCarInfoToDb() {
        if (diagReport != null) {
            // Only identification fields are copied. The report's car series is stored as the
            // brand, and the diagnose model is kept apart from the market model.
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
        // onDiagnoseExit uses this in the auto diagnose edition to send these pages back to the
        // car icon screen; isTraditionalFragment accepts the same four pages plus the version
        // page.
        return VehiclesInfoFragment.class.getName().equals(currentFragment)
                || RepariRecordFragment.class.getName().equals(currentFragment)
                || VehiclesInfoCheckFragment.class.getName().equals(currentFragment)
                || AIDiagnoseFragment.class.getName().equals(currentFragment);
    }

    public boolean isQuickDiagnose() {
        return quickDiagnose;
    }

    public boolean isAutoDiagnoseScreen() {
        // diagnoseType decides here, not currentFragment. The ADAS diagnose counts as well,
        // because menu code 12 reuses the auto diagnose fragment under the "ADAS_DIAG" type.
        return diagnoseType.equals(autoDiagnoseFragmentName) || diagnoseType.equals(autoIMDiagnoseFragmentName) || diagnoseType.equals("ADAS_DIAG");
    }

    public boolean isAutoDiagnose() {
        return autoDiagnose;
    }

    public boolean isLockedOn() {
        return activateLock;
    }

    public boolean isCodeReadingMode() {
        // Only in this mode (auto-code screen with report type "1") do sendDiagStatus and
        // sendDiagProgress broadcast, and the identify dialog in searchAutoCodeWithFlag stays
        // open.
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
        // Portrait allows 2 visible title buttons in the compact edition and 3 otherwise;
        // landscape allows 6, or 7 with the extended title bar. Example: landscape, not extended,
        // 5 buttons gives 5 < 6, so the summary may show; with 6 buttons it is hidden.
        int maxButton = GDApplication.isCompactTitleEdition() ? 2 : 3;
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
        // Permission is checked only when online and fails with 163. Offline, only type 20 stops,
        // with -1; every other type goes on without the permission check.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            if (!PermissionChecker.checkPermission((Context) activity, 1)) {
                return 163;
            }
        } else if (20 == type) {
            ToastUtils.show(activity, R.string.common_network_unavailable);
            return -1;
        }
        VinInputHelper.fetchTczyMapping(activity, PreferenceStore.getInstance(activity).getString("serialNo"));
        // Type 41 asks for a region unless the heavy-duty auto screen is already the current type
        // and a heavy-duty region is set. The four entries carry area codes 5, 4, 1 and 3 under
        // the China, Asia, America and Europe labels.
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
                public void onRegionSelected(String areaCode) {
                    // The chosen code is stored in carAreaId before entry continues; by then this
                    // method has already returned 0 to its caller.
                    DiagnoseFlow.this.carAreaId = areaCode;
                    DiagnoseFlow.this.openDiagnoseWithMode(activity, status, from_where, type, !AppUtils.isEntryCheckSkipped(activity));
                }
            }.show();
        } else {
            openDiagnoseWithMode(activity, status, from_where, type, !AppUtils.isEntryCheckSkipped(activity));
        }
        // 0 is returned whatever openDiagnoseWithMode decided, including its refusal code 164,
        // because that result is not read here.
        return 0;
    }

    /**
     * Opens the diagnose entry for the given mode; returns 160 when entered, 164 when entry is not allowed.
     */
    public final int openDiagnoseWithMode(Activity activity, int status, int from_where, int type, boolean enterSafeThreeSeconds) {
        boolean enterEnable = false;
        // With the entry check on, non-41 types must also pass canEnterModule; type 41 always uses
        // canEnterAuto.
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
            // Tablets always start the diagnose activity with the auto diagnose flag, whatever the
            // status.
            if (AppUtils.isTablet(activity)) {
                AppUtils.startActivityClass(activity, DiagnoseActivity.class, buildDiagnoseIntent(autoDiagnoseFragmentName, type));
            } else {
                if (GDApplication.isDirectDiagnoseEdition()) {
                    AppUtils.startDiagnoseActivity(activity, (Bundle) null);
                } else {
                    // Status picks the route: 0 opens auto diagnose (the heavy-duty screen for
                    // type 41), 1 opens the plate scanner (type 30 logs in first), 2 opens ADAS.
                    // Any other status opens nothing, yet 160 is still returned.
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

    public Intent buildDiagnoseIntent(String diag_flag, int diagnose_mode) {
        // dispatchDiagnoseIntent reads these two extras back. No target class is set, so callers
        // can start any activity with the intent or dispatch it in place.
        Intent intent = new Intent();
        intent.putExtra("diagnose_flag", diag_flag);
        intent.putExtra("diagnose_mode", diagnose_mode);
        return intent;
    }

    /** Whether the running diagnosis was opened under this diagnose flag. */
    public boolean isDiagnoseType(String type) {
        return diagnoseType.equals(type);
    }

    public boolean isInMode(String mode) {
        return isDiagnoseType(mode);
    }

    /**
     * Opens a diagnose page by its flag: handed straight to the dispatcher when the diagnose
     * activity is already showing, otherwise the diagnose activity is started with the flag.
     */
    public void enterDiagnoseModule(Activity activity, String diagFlag, int diagnoseMode) {
        Intent intent = buildDiagnoseIntent(diagFlag, diagnoseMode);
        // Inside the diagnose activity the intent is dispatched at once; anywhere else the
        // diagnose activity is started and receives the same extras.
        if (activity instanceof DiagnoseActivity) {
            dispatchDiagnoseIntent(intent);
        } else {
            intent.setClass(activity, DiagnoseActivity.class);
            activity.startActivity(intent);
        }
    }

    public static final String AUTO_DIAGNOSE_FRAGMENT_NAME = AutoDiagnoseFragment.class.getName();

    public static final String AUTO_HD_DIAGNOSE_FRAGMENT_NAME = AutoHDDiagnoseFragment.class.getName();

    public static final String DIAG_CLASS_NAME = GDApplication.getDiagClassName();

    public static final String RESET_FRAGMENT_NAME = CarIconFragmentForReset.class.getName();

    public static final String BMS_FRAGMENT_NAME = CarIconFragmentForBms.class.getName();

    public static final String HDPRO_FRAGMENT_NAME = CarIconFragmentForHDPRO.class.getName();

    public static final String AUTO_IM_DIAGNOSE_FRAGMENT_NAME = AutoIMDiagnoseFragment.class.getName();

    public static final String AUTO_CODE_DIAGNOSE_FRAGMENT_NAME = AutoCodeDiagnoseFragment.class.getName();

    public static final String INPUT_VIN_FRAGMENT_NAME = InputVinFragment.class.getName();

    public static final String ADAS_FRAGMENT_NAME = CarIconFragmentForADAS.class.getName();

    public static final String RESET_HD_FRAGMENT_NAME = CarIconFragmentForResetForHD.class.getName();

    public static final String MS_VIN_FRAGMENT_NAME = CarIconFragmentForMsVIN.class.getName();

    public boolean isLandscape = false;

    public boolean simpleLayout = false;

    public ArrayList<String> softIdList = new ArrayList<>();

    public long softRecordId = 0L;

    public int connectMode = 2;

    public boolean reportHandled = false;

    public boolean vinFromReport = false;

    public boolean needRestore = true;

    public int entryType = -1;

    public String logTag = "XEE";

    /**
     * 之前的界面
     */
    public String previousFragment = "";

    public boolean exitPending = false;

    public String selectedVersion;

    public String selectedSoftId;

    public String selectedSerialNo;

    public boolean diagnosing;

    public String carModel;

    public String currentSystem;

    public boolean remoteDiag;

    public boolean scanCodeDiag;

    public int diagState;

    public CarInfo carInfo;

    public String uploadMode;

    public JSONObject vehicleInfoJson;

    public final String getDiagStatusText(int resultCode) {
        // When the auto diagnose helper is ready to return, only success (0) or failure is
        // reported. Otherwise codes 0 to 12 and 100 each have their own text, and every other code
        // gives the unknown-error text.
        if (AutoDiagManager.getInstance(context).isReadyToReturn()) {
            return resultCode == 0 ? context.getString(R.string.success) : context.getString(R.string.failed);
        }
        switch (resultCode) {
            case 0:
                return context.getString(R.string.ecology_diag_status_diag_success);
            case 1:
                return context.getString(R.string.ecology_diag_status_get_vehicle_info_failed);
            case 2:
                return context.getString(R.string.ecology_diag_status_vehicle_not_downloaded);
            case 3:
                return context.getString(R.string.ecology_diag_status_cancel_diagnose);
            case 4:
                return context.getString(R.string.ecology_diag_status_connect_failed);
            case 5:
                return context.getString(R.string.ecology_diag_status_cancel_diag_or_not_checked);
            case 6:
                return context.getString(R.string.ecology_diag_status_is_diagnosing);
            case 7:
                return context.getString(R.string.ecology_diag_status_soft_downloaded_failed_tip);
            case 8:
                return context.getString(R.string.ecology_diag_status_not_support_background_diagnose_tip);
            case 9:
                return context.getString(R.string.did_not_purchase_this_car_software);
            case 10:
                return context.getString(R.string.txt_less_storage_space);
            case 11:
                return context.getString(R.string.vin_cararray_fail);
            case 12:
                return "读取里程失败";
            case 100:
                return "user cancle";
            default:
                return context.getString(R.string.ecology_diag_status_unknown_error);
        }
    }

    /**
     * 获取软件包编号
     *
     * @param context   context
     * @param packageId 软件包id
     * @return 软件包编号
     */
    public String resolvePackageId(Context context, String packageId) {
        // In compatibility mode the lookup is handed over entirely; otherwise null and empty ids
        // are returned unchanged.
        if (AppUtils.isCompatMode(context)) {
            return VinInputHelper.resolveSoftPackageId(packageId);
        }
        if (CommonUtils.isNullOrEmpty(packageId)) {
            return packageId;
        }
        // Ids are compared in upper case, and a comma means several candidate packages.
        String packageIdTemp = packageId.toUpperCase();
        if (packageIdTemp.contains(",")) {// 处理多个车型的问题
            String[] packageIds = packageIdTemp.split(",");
            List<String> finalPackageIds = new ArrayList<>();
            List<String> apackageIds = new ArrayList<>();
            for (String singlePackageId : packageIds) {
                if (CommonUtils.isNullOrEmpty(singlePackageId)) {
                    continue;
                }
                Logger.info("softpkg", "----开始查询-----------:" + singlePackageId);
                if (!finalPackageIds.contains(singlePackageId)) {
                    List<String> singlePackageIdList = VinInputHelper.findMatchingNames(singlePackageId);
                    // An id with no general or special counterpart is kept in apackageIds and
                    // later placed before the resolved ids.
                    if (singlePackageIdList.size() == 0) {
                        Logger.info("softpkg", singlePackageId + "--表里不存在通用专用关系或对应值为空 add ---");
                        apackageIds.add(singlePackageId);
                        continue;
                    }
                    for (String value : singlePackageIdList) {
                        Logger.info("softpkg", "--存在专用或通用---" + singlePackageId + " ----  " + value);
                    }
                    // The id joins its own counterpart list so it can win when it is the one that
                    // is downloaded.
                    if (!singlePackageIdList.contains(singlePackageId)) {
                        singlePackageIdList.add(singlePackageId);
                    }
                    // A downloaded candidate replaces its whole group. When none is downloaded,
                    // every candidate in the group is kept, and the duplicate check stops later
                    // ids from adding them twice.
                    String softId = findDownloadedPackage(context, singlePackageIdList);
                    if (!TextUtils.isEmpty(softId)) {
                        if (!finalPackageIds.contains(softId)) {
                            finalPackageIds.add(softId);
                        }
                    } else {
                        for (String items : singlePackageIdList) {
                            if (!finalPackageIds.contains(items)) {
                                finalPackageIds.add(items);
                            }
                        }
                    }
                } else {
                    Logger.info("softpkg", singlePackageId + "----对应的专用通用已经查询过了，不需要再查询了 ---------");
                }
            }
            // Ids without counterparts come first, then the resolved ones. Example: "A,B", where A
            // has none and B maps to [B1] with B1 downloaded: apackageIds is [A], the group [B1,
            // B] resolves to B1, and joinList gets [A, B1].
            if (finalPackageIds.size() > 0) {
                if (apackageIds.size() > 0) {
                    apackageIds.addAll(finalPackageIds);
                    packageId = CommonUtils.joinList(apackageIds);
                    Logger.info("softpkg", "--返回了专用通用和其他类型的软件包，重新组装的软件包ID---:" + packageId);
                } else {
                    packageId = CommonUtils.joinList(finalPackageIds);
                    Logger.info("softpkg", "--只返回了专用和通用软件包:" + packageId);
                }
            } else {
                // When no id had counterparts, the upper-cased input is returned as it was, commas
                // included.
                packageId = packageIdTemp;
                Logger.info("softpkg", "--没有专用和通用软件，按原有逻辑走---:" + packageId);
            }
        } else {
            // A single id resolves to its first downloaded counterpart, or stays the upper-cased
            // id when none is downloaded.
            List<String> packageIdList = VinInputHelper
                    .findMatchingNames(packageIdTemp.toUpperCase());
            if (packageIdList.size() == 0) {
                Logger.info("softpkg", "不存在专用通用的车型,按原有逻辑处理---" + packageIdTemp);
                return packageIdTemp;
            }
            String softId = findDownloadedPackage(context, packageIdList);
            if (TextUtils.isEmpty(softId)) {
                packageId = packageIdTemp;
                Logger.info("softpkg", "--只返回一个通用或专用软件包,都没下载，按原有逻辑走----:" + packageId);
            } else {
                packageId = softId;
                Logger.info("softpkg", "--只返回一个通用或专用软件包,其中已经下载的是----:" + packageId);
            }
        }

        return packageId;
    }

    /**
     * 返回列表中第一个已下载的软件包，都未下载时返回空串
     *
     * @param context        context
     * @param finalListCarId 车型
     */
    public final String findDownloadedPackage(Context context, List<String> finalListCarId) {
        for (String softId : finalListCarId) {
            // The list order sets the priority: every id is checked in turn, and the first one
            // whose package info reports downloaded is returned.
            if (AreaConstants.getInstance(context).getPackageInfo(softId)
                    .isDownloaded()) {
                Logger.debug("softpkg", softId + " 已经下载--");
                return softId;
            } else {
                Logger.debug("softpkg", softId + " 未下载--");
            }
        }
        return "";
    }

    public void onDiagnoseExit() {
        // Diagnose mode is switched off on the main activity before any route below is chosen.
        MainActivity.setDiagnoseMode(false);
        Logger.log(logTag, new Object[]{"OnDiagnoseExit:之前的界面:" + this.previousFragment + " type:" + diagnoseType});
        // Hidden (health check) sessions just end and close the activity so their caller shows
        // again.
        if (isHiddenModeOn()) {
            resumeFromActivity();
            return;
        }
        // Standard mode ends every type except auto diagnose here: data is cleared, then the ADAS
        // screen, the remote service page or the parent's page for this activity follows.
        if (AppUtils.isStandardMode(context) && !isDiagnoseType(AUTO_DIAGNOSE_FRAGMENT_NAME)) {
            clearDiagInfo();
            if (isDiagnoseType("SYTEVEX_DIAG")) {
                exitDiagnose();
            }
            if (isDiagnoseType("ADAS_DEMO") || isDiagnoseType(ADAS_FRAGMENT_NAME)) {
                openAdas();
            } else {
                if (MainActivity.isHomeShowing()) {
                    openRemoteService();
                } else {
                    // Outside the home page, the parent MainActivity shows this activity's page
                    // again; the cast requires that parent.
                    MainActivity parent = (MainActivity) activity.getParent();
                    parent.showPage(activity.getClass());
                }
            }
            return;
        }

        // The report page is detached first so it does not stay over whatever page comes next.
        detachFragment(activity, ReportShowFragment.class.getName());
        try {
            // Types with their own exit screens leave here and skip the previous-page logic
            // further down.
            if (isDiagnoseType("IMMO_PROG")) {
                openHomeOrTools();
                return;
            } else if (isDiagnoseType("ADAS_DEMO")
                    || isDiagnoseType(ADAS_FRAGMENT_NAME)) {
                openAdas();
                return;
            } else if (isDiagnoseType(BMS_FRAGMENT_NAME)) {
                openCarIcon();
                return;
            } else if (isDiagnoseType(RESET_HD_FRAGMENT_NAME)) {
                navigateToCarIcon();
                return;
            } else if (isDiagnoseType("ENERGY_DIAG")) {
                exitToCarIcon();
                return;
            } else if (isDiagnoseType("HD_ONLINE_PROGRAM")
                    || isDiagnoseType("HD_CALIBRATION")) {
                openCarIconPage();
                return;
            } else if (isDiagnoseType(HDPRO_FRAGMENT_NAME)) {
                returnToCarIcon();
                return;
            } else if (isDiagnoseType(MS_VIN_FRAGMENT_NAME)) {
                // The MS VIN screen toggles. If it was also the previous page, exit goes to the
                // reset screen, otherwise back to the MS VIN screen, and previousFragment records
                // the page chosen.
                String applyModel;
                if (MS_VIN_FRAGMENT_NAME.equals(this.previousFragment)) {
                    applyModel = RESET_FRAGMENT_NAME;
                } else {
                    applyModel = MS_VIN_FRAGMENT_NAME;
                }
                clearDiagInfo();
                exitDiagnose();
                switchFragment(applyModel);
                this.previousFragment = applyModel;
                return;
            } else if (isDiagnoseType("SYTEVEX_DIAG")) {// 扩展版检查板
                // The expanded check board restarts into the toolbox only when expand_module is
                // "expand"; otherwise it falls through to the previous-page checks below.
                if ("expand"
                        .equals(PreferenceStore.getInstance(context).getString(
                                "expand_module"))) {
                    restartDiagnose(ToolBoxSoftActivity.class, null);
                    return;
                }
            } else if (isDiagnoseType("COMPA_CHECK") ||
                    isDiagnoseType("DCDC_CHECK") ||
                    isDiagnoseType("OBC_CHECK") ||
                    isDiagnoseType("TEST48V_CHECK") ||
                    isDiagnoseType("BCR_CHECK") ||
                    isDiagnoseType("HVPO_CHECK")) {

                openNewEnergy();
                return;
            }

            // With no previous page, or the brand list as previous page: home opens the remote
            // service, TPMS, SYTEVEX and ADAS types return to the main page, and the OBD pin check
            // resets its state before the car icon screen.
            if (TextUtils.isEmpty(previousFragment) || previousFragment.equals(CarIconFragmentForAll.class.getName())) {//清空或者车系
                if (MainActivity.isHomeShowing()) {
                    openRemoteService();
                } else if (isDiagnoseType("TPMS_DIAG")
                        || isDiagnoseType("SYTEVEX_DIAG"
                ) || isDiagnoseType("ADAS_DIAG")
                ) {
                    openOnlineService();
                } else if (isDiagnoseType("OBD_PIN_CHECK")) {
                    PinCheckView.getInstance().resetDiagnoseState();
                    AppUtils.navigateTo(activity, DiagnoseActivity.class, CarIconActivity.class, null);
                } else {
                    AppUtils.navigateTo(activity, DiagnoseActivity.class, CarIconActivity.class, null);
                }
                return;
            } else if (!AppUtils.isStandardMode(context)
                    && previousFragment.equals(SelectSoftVersionFragment.class.getName())) {
                // Leaving the version page outside standard mode returns to the main page for the
                // HTT check or entry type 1, otherwise to the car icon screen.
                if (isDiagnoseType("HTT_M_CHECK_DIAG") || entryType == 1) {
                    openOnlineService();
                } else {
                    AppUtils.navigateTo(activity, DiagnoseActivity.class, CarIconActivity.class, null);
                }
                return;
            } else if ((previousFragment.equals(AUTO_DIAGNOSE_FRAGMENT_NAME)
                    && !AutoDiagManager.getInstance(context).isReadyToReturn())
                    || previousFragment.equals(AUTO_IM_DIAGNOSE_FRAGMENT_NAME) || previousFragment
                    .equals(AUTO_HD_DIAGNOSE_FRAGMENT_NAME) || previousFragment.equals(SelectSoftVersionFragment.class.getName())
                    || isDiagnoseType("TPMS_DIAG") || isDiagnoseType("SYTEVEX_DIAG") ||
                    previousFragment.equals(TpmsSoftinfoFragment.class.getName())
                    || isPrivateMode()) {
                // The auto, IM, heavy-duty and version pages, the TPMS types and private mode all
                // end the diagnose here. Private and scan-code sessions skip the restore,
                // scan-code finishes with result 5, and TPMS mode goes back to the other tab.
                if (isPrivateMode()) {
                    needRestore = false;
                }
                // 扫码诊断时直接退出
                if (scanCodeDiag) {
                    needRestore = false;
                    finishDiagnoseForResult(5, "");
                } else if (AppUtils.isTpmsMode(context) && previousFragment.contains("TpmsSoftinfoFragment")) {
                    clearDiagInfo();
                    exitDiagnose();
                    activity.switchToTab(OtherActivityForPhoenixPro.class, (Intent) null);
                } else {
                    openOnlineService();
                }
                return;
            } else if (previousFragment.equals(HistoricalRecordsFragment.class.getName())) {
                // The historical records page is shown again with the current arguments and no
                // back-stack entry.
                showFragment(HistoricalRecordsFragment.class.getName(),
                        getArguments(), false);
                return;
            } else if (isDiagnoseType(AUTO_CODE_DIAGNOSE_FRAGMENT_NAME)) {
                // An auto-code exit may wait for the report upload. With background systems and
                // network, a plain background run sends status 6, a special scan-code run finishes
                // with 3, and others show an upload dialog; in these cases no result is sent yet.
                needRestore = false;
                if (("1".equals(uploadMode) || remoteDiag || scanCodeDiag) && systemStatusList.size() > 0) {
                    if (NetworkUtils.isConnected(context)) {// 有网时等待报告上传
                        Logger.info("XEE", "车族网后台诊断结束,正在上传报告，请稍后 前台:" + DiagnoseProcessInfoUtil.getInstance().getArSysData()
                                .size() + "  后台:" + systemStatusList.size());
                        if (!remoteDiag && !scanCodeDiag) {
                            sendDiagStatus(6, 1, "上传报告中，请稍等...", -1, 100);
                            return;
                        }
                        if (scanCodeDiag && ScanDiagManager.getInstance(context).isSpecialDiag()) {
                            finishDiagnoseForResult(3, "");
                            return;
                        }
                        LoadingDialogUtil.showSecondary(context, "正在上传报告，请稍后");
                        return;
                    }
                } else if ("2".equals(uploadMode) && DiagnoseProcessInfoUtil.getInstance().getArSysData().size() > 0) {
                    Logger.info("softpkg", "----前台诊断结束-------");
                    if (NetworkUtils.isConnected(context) && !AutoDiagManager.getInstance(context).isReadyToReturn()) {
                        Logger.info("softpkg", "前台诊断结束,正在上传报告，请稍后 前台系统个数:" + DiagnoseProcessInfoUtil.getInstance().getArSysData()
                                .size() + "  后台检测系统个数:" + systemStatusList.size());
                        LoadingDialogUtil.showSecondary(context,
                                context.getString(R.string.ecology_uploading_report_tip));
                        return;
                    }
                } else {
                    // With no upload pending, scan-code sessions of type 0 or 1 still hand the
                    // vehicle info to the report sender, and every such exit finishes with result
                    // 5.
                    if (scanCodeDiag && ScanDiagManager.getInstance(context).isType0or1() && getReportSender() != null) {
                        if (carInfo != null) {
                            getReportSender().onJsonData(carInfo.getJSONObject(carInfo));
                        }
                        vehicleInfoJson = getReportSender().getVehicleInfo();
                    } else {
                        Logger.info("XEE", "前台诊断结束,检测不到系统信息");
                    }
                    finishDiagnoseForResult(5, "");
                    return;
                }
                finishDiagnoseForResult(0, "");
                return;
            } else if (GDApplication.isAutoDiagEdition()
                    && !AutoDiagManager.peekInstance().isReadyToReturn()
                    && isVehicleInfoPage()) {
                // In the auto diagnose edition, vehicle info pages go back to the car icon screen
                // unless the auto helper is ready to return.
                AppUtils.navigateTo(activity, DiagnoseActivity.class, CarIconActivity.class, null);
                return;
            }

            // Fallback route: the previous page is shown again without a back-stack entry.
            Logger.log(logTag, new Object[]{"退出诊断 diagnoseType:" + diagnoseType + "--之前的界面--:" + this.previousFragment});
            activity.showFragment(previousFragment, null, false);
            if (!GDApplication.isCustomEdition()) {
                // For the traditional diagnose or the VIN input page, the car icon screen follows
                // unless a traditional page is current; custom editions skip this step.
                if ((isDiagnoseType(DIAG_CLASS_NAME) || previousFragment.equals(INPUT_VIN_FRAGMENT_NAME)) && !isTraditionalFragment()) {
                    AppUtils.navigateTo(activity, DiagnoseActivity.class, CarIconActivity.class, null);
                }
            }
        } catch (Exception e) {
            // An exception from any route is printed and swallowed, and the exit stops where it
            // failed.
            e.printStackTrace();
        }
    }

    public static final String APP_DIAG_FLAG = GDApplication.getDiagClassName();

    public static final String autoHdDiagnoseFragmentName = AutoHDDiagnoseFragment.class.getName();

    public static final String CAR_ICON_ONLINE_CLASS = CarIconFragmentForOnline.class.getName();

    public static final String CAR_ICON_HD_JSON_CLASS = CarIconFragmentForHDJson.class.getName();

	/** Shared CarIconActivity HD reset fragment name. */
	public static final String carIconResetHdFragmentName = CarIconFragmentForResetForHD.class.getName();

    public static final String HISTORY_CLASS = HistoryFragment.class.getName();

    public static final String AUTO_IM_DIAGNOSE_CLASS = AutoIMDiagnoseFragment.class.getName();

	/** Auto-code diagnose screen fragment name. */
	public static final String autoCodeFragmentName = AutoCodeDiagnoseFragment.class.getName();

	/**
	 * Assigned in the static block near the end of the class, which runs in text order after the
	 * static initializers declared above it.
	 */
	public static final String AUTO_BACKGROUND_DIAGNOSE_CLASS;

    public static final String HISTORICAL_RECORDS_CLASS = HistoricalRecordsFragment.class.getName();

    public String appKey;

    /**
     * openSelectSoftVersion sets it from the bundle's joinType, or to -1 when that key is missing.
     */
    public int currentMode = -1; // Represents the current diagnose mode.

    public boolean interrupted;

    /**
     * True when the auto diagnose was opened with mode 20. Together with diagType 1 it makes
     * isRemoteMode true, and enterDiagnose compares it with the requested business type.
     */
    public boolean isDiagnoseModeA;

    /**
     * True when the auto diagnose was opened with mode 30. dispatchDiagnoseIntent and exitDiagnose
     * clear it together with isDiagnoseModeA.
     */
    public boolean enabled;

    /**
     * Set by an MRDiagType launch, and cleared by finishDiagnoseForResult once the result has been
     * built. It changes the menu-code 7 screen, the VIN handling and the result codes.
     */
    public boolean isAutoCodeMode;

    /**
     * When true, menu code 7 shows the auto diagnose fragment instead of the auto-code fragment;
     * resetFlags clears it.
     */
    public boolean forceAutoDiagnose;

    public boolean isLoading = false;

	/**
	 * The tags detachFragments walks before each screen change; attachActivity refills the list
	 * with the fragment names it manages.
	 */
	public ArrayList<String> attachedFragmentTags = new ArrayList<String>();

    /**
     * setSuspended and isSuspended read and write this flag; no other method here reads it.
     */
    public boolean finished = false;

    public String serialCode;

    public boolean hasPendingState;

    /**
     * Turns a menu code from dispatchDiagnoseIntent into a screen. Most codes set diagnoseType,
     * return early when that fragment is already current, and otherwise reset the fragment stack,
     * record currentFragment and show the page. Codes 16, 17 and 28 to 33 open the version page
     * for a fixed package; unknown codes do nothing.
     */
    public final void openMenuItem(int menuType, int diagnoseMode) {
        String fragmentName;
        Bundle arguments;
        Bundle bundle;
        CarModel car;
        Logger.logArgs(this.logTag, new Object[]{"\u4e4b\u524d\u7684\u754c\u9762:" + this.currentFragment});
        switch (menuType) {
            case 0:
                // diagnoseType is set before the early return, so a repeated request for the
                // current page still records its type.
                this.diagnoseType = APP_DIAG_FLAG;
                if (!TextUtils.isEmpty(this.currentFragment) && this.currentFragment.equals(GDApplication.getDiagClassName())) {
                    return;
                }
                resetFragments();
                this.currentFragment = GDApplication.getDiagClassName();
                bundle = new Bundle();
                bundle.putString("TRADITION_DIAG", APP_DIAG_FLAG);
                this.activity.addFragment(GDApplication.getDiagClassName(), bundle, false);
                return;
            case 1:
                this.diagnoseType = carIconResetFragmentName;
                // The red reset style uses its own fragment class, and the early-return check
                // compares against that class instead.
                if (AppUtils.isRedResetStyle(this.context)) {
                    if (!TextUtils.isEmpty(this.currentFragment) && this.currentFragment.equals(CarIconFragmentResetForRed.class.getName())) {
                        return;
                    }
                    resetFragments();
                    this.currentFragment = CarIconFragmentResetForRed.class.getName();
                    this.activity.replaceFragment(CarIconFragmentResetForRed.class.getName());
                    return;
                }
                if (!TextUtils.isEmpty(this.currentFragment) && this.currentFragment.equals(CarIconFragmentForReset.class.getName())) {
                    return;
                }
                resetFragments();
                this.currentFragment = CarIconFragmentForReset.class.getName();
                this.activity.replaceFragment(CarIconFragmentForReset.class.getName());
                return;
            case 2:
                this.diagnoseType = autoDiagnoseFragmentName;
                // Modes 20 and 30 are remembered in two flags, so enterDiagnose can tell whether a
                // later request asks for the same kind of auto diagnose.
                this.isDiagnoseModeA = diagnoseMode == 20;
                this.enabled = diagnoseMode == 30;
                arguments = getArguments();
                // When the pending arguments carry a vehicle list from a plate lookup, the model
                // selection page is shown instead of the auto diagnose page, and isScanPlateIN is
                // added to those arguments.
                if (arguments != null && arguments.containsKey("vehicles_list")) {
                    Logger.logMessage("XEE", "\u8f66\u724c\u67e5\u8be2VIN\u540e\u8fdb\u5165\u8f66\u578b\u9009\u62e9\u754c\u9762");
                    arguments.putString("isScanPlateIN", "");
                    resetFragments();
                    this.currentFragment = VehiclesInfoCheckFragment.class.getName();
                    bundle = new Bundle();
                    bundle.putInt("diagnose_mode", diagnoseMode);
                    this.activity.addFragment(VehiclesInfoCheckFragment.class.getName(), bundle, false);
                    return;
                }
                if (!TextUtils.isEmpty(this.currentFragment) && this.currentFragment.equals(AutoDiagnoseFragment.class.getName())) {
                    return;
                }
                resetFragments();
                this.currentFragment = AutoDiagnoseFragment.class.getName();
                bundle = new Bundle();
                bundle.putInt("diagnose_mode", diagnoseMode);
                this.activity.addFragment(AutoDiagnoseFragment.class.getName(), bundle, false);
                return;
            case 3:
                this.diagnoseType = CAR_ICON_ONLINE_CLASS;
                if (!TextUtils.isEmpty(this.currentFragment) && this.currentFragment.equals(CarIconFragmentForOnline.class.getName())) {
                    return;
                }
                resetFragments();
                this.currentFragment = CarIconFragmentForOnline.class.getName();
                this.activity.replaceFragment(CarIconFragmentForOnline.class.getName());
                return;
            case 4:
                this.diagnoseType = HISTORY_CLASS;
                if (!TextUtils.isEmpty(this.currentFragment) && this.currentFragment.equals(HistoryFragment.class.getName())) {
                    return;
                }
                resetFragments();
                this.currentFragment = HistoryFragment.class.getName();
                this.activity.replaceFragment(HistoryFragment.class.getName());
                return;
            case 5:
                this.diagnoseType = "RemoteDiag";
                if (!TextUtils.isEmpty(this.currentFragment) && this.currentFragment.equals("RemoteDiag")) {
                    return;
                }
                // currentFragment is cleared rather than set to a name for the remote page.
                this.currentFragment = "";
                resetFragments();
                this.activity.replaceFragment(RemoteDefaultFragment.class.getName());
                return;
            case 6:
                this.diagnoseType = AUTO_IM_DIAGNOSE_CLASS;
                if (!TextUtils.isEmpty(this.currentFragment) && this.currentFragment.equals(AUTO_IM_DIAGNOSE_CLASS)) {
                    return;
                }
                resetFragments();
                this.currentFragment = AUTO_IM_DIAGNOSE_CLASS;
                bundle = new Bundle();
                bundle.putString("input_type", "7");
                bundle.putInt("diagnose_mode", diagnoseMode);
                this.activity.addFragment(AUTO_IM_DIAGNOSE_CLASS, bundle, false);
                return;
            case 7:
                if (!TextUtils.isEmpty(this.currentFragment) && this.currentFragment.equals(AutoCodeDiagnoseFragment.class.getName())) {
                    this.diagnoseType = autoCodeFragmentName;
                    return;
                }
                resetFragments();
                bundle = new Bundle();
                bundle.putInt("diagnose_mode", diagnoseMode);
                // A forced auto diagnose, auto-code mode or a ready work-order helper shows the
                // auto diagnose screen instead (the heavy-duty one when the helper is ready);
                // currentFragment records the auto diagnose name and diagnoseType still names the
                // auto-code screen.
                if (this.forceAutoDiagnose || this.isAutoCodeMode || NorleDorAutoDiagUtils.getInstance(this.context).isReadyToReturn()) {
                    this.currentFragment = autoDiagnoseFragmentName;
                    if (NorleDorAutoDiagUtils.getInstance(this.context).isReadyToReturn()) {
                        this.activity.addFragment(autoHdDiagnoseFragmentName, bundle, false);
                        this.diagnoseType = autoCodeFragmentName;
                        return;
                    } else {
                        this.activity.addFragment(autoDiagnoseFragmentName, bundle, false);
                        this.diagnoseType = autoCodeFragmentName;
                        return;
                    }
                }
                this.currentFragment = autoCodeFragmentName;
                this.activity.addFragment(autoCodeFragmentName, bundle, false);
                this.diagnoseType = autoCodeFragmentName;
                return;
            case 8:
                // The report list is rebuilt only when it is not already current, but diagnoseType
                // is set on every call.
                if (TextUtils.isEmpty(this.currentFragment) || !this.currentFragment.equals(ReportListFragment.class.getName())) {
                    resetFragments();
                    this.currentFragment = ReportListFragment.class.getName();
                    this.activity.replaceFragment(ReportListFragment.class.getName());
                }
                this.diagnoseType = "REPORT_LIST_BY_VIN";
                return;
            case 9:
                if (TextUtils.isEmpty(this.currentFragment) || !this.currentFragment.equals(inputVinFragmentName)) {
                    resetFragments();
                    fragmentName = inputVinFragmentName;
                    this.currentFragment = fragmentName;
                    this.activity.replaceFragment(fragmentName);
                }
                this.diagnoseType = inputVinFragmentName;
                return;
            case 10:
                if (TextUtils.isEmpty(this.currentFragment) || !this.currentFragment.equals(HISTORICAL_RECORDS_CLASS)) {
                    resetFragments();
                    this.currentFragment = HISTORICAL_RECORDS_CLASS;
                    // The historical records page gets the current arguments through showFragment,
                    // not through the activity's addFragment.
                    showFragment(HistoricalRecordsFragment.class.getName(), getArguments(), false);
                }
                this.diagnoseType = HISTORICAL_RECORDS_CLASS;
                return;
            case 11:
                // The AI page has no early-return check, so it is rebuilt on every call, and the
                // traditional flag is stored as tech advice.
                fragmentName = AIDiagnoseFragment.class.getName();
                resetFragments();
                this.currentFragment = fragmentName;
                setTechAdvice(APP_DIAG_FLAG);
                bundle = new Bundle();
                bundle.putInt("diagnose_mode", diagnoseMode);
                this.activity.addFragment(AIDiagnoseFragment.class.getName(), bundle, false);
                return;
            case 12:
                fragmentName = AutoDiagnoseFragment.class.getName();
                this.diagnoseType = "ADAS_DIAG";
                if (!TextUtils.isEmpty(this.currentFragment) && this.currentFragment.equals(fragmentName)) {
                    return;
                }
                resetFragments();
                this.currentFragment = AutoDiagnoseFragment.class.getName();
                bundle = new Bundle();
                bundle.putInt("diagnose_mode", diagnoseMode);
                this.activity.addFragment(AutoDiagnoseFragment.class.getName(), bundle, false);
                return;
            case 13:
                if (!TextUtils.isEmpty(this.currentFragment) && this.currentFragment.equals(AUTO_BACKGROUND_DIAGNOSE_CLASS)) {
                    this.diagnoseType = autoCodeFragmentName;
                    return;
                }
                resetFragments();
                this.currentFragment = AUTO_BACKGROUND_DIAGNOSE_CLASS;
                bundle = new Bundle();
                bundle.putInt("diagnose_mode", diagnoseMode);
                this.activity.addFragment(AUTO_BACKGROUND_DIAGNOSE_CLASS, bundle, false);
                this.diagnoseType = autoCodeFragmentName;
                return;
            case 14:
                // TPMS is launched as separate software; the fragments and currentFragment stay
                // untouched.
                AppUtils.launchSoftware(this.activity, "TPMS");
                this.diagnoseType = "TPMS_DIAG";
                return;
            case 15:
                // The car serial number is copied into serialNo before the TPMS software launches,
                // so that launch uses the car VCI.
                PreferenceStore preferences = PreferenceStore.getInstance(this.activity);
                String carSerialNo = preferences.getString("carSerialNo", "");
                preferences = PreferenceStore.getInstance(this.activity);
                preferences.putString("serialNo", carSerialNo);
                AppUtils.launchSoftware(this.activity, "TPMS");
                this.diagnoseType = "SYTEVEX_DIAG";
                this.currentFragment = TpmsSoftinfoFragment.class.getName();
                return;
            case 16:
                // The EOBD software for the stored serial opens on the version page;
                // openSelectSoftVersion also clears the diagnose info, and diagnoseType is set
                // after it.
                car = AreaConstants.getInstance(this.context).findCar(SoftPayManager.eobdSoftId, PreferenceStore.getInstance(this.context).getValue("serialNo"));
                bundle = new Bundle();
                bundle.putString("versionlist", car.getVersionList());
                bundle.putString("carname", car.getCarName());
                bundle.putString("carname_zh", car.getCarNameZh(this.context));
                bundle.putString("softpackageid", car.getSoftPackageId());
                bundle.putString("serialNum", car.getSerialNo());
                bundle.putString("areaId", car.getAreaId());
                openSelectSoftVersion(bundle);
                this.diagnoseType = "HTT_M_CHECK_DIAG";
                // The input type becomes the decimal mode; example: mode 30 gives DIAG_INPUT_TYPE
                // "30".
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("");
                stringBuilder.append(diagnoseMode);
                DiagnoseConstants.DIAG_INPUT_TYPE = stringBuilder.toString();
                return;
            case 17:
                car = AreaConstants.getInstance(this.context).findCar("RESETPROG", PreferenceStore.getInstance(this.context).getValue("serialNo"));
                bundle = new Bundle();
                bundle.putString("versionlist", car.getVersionList());
                bundle.putString("carname", car.getCarName());
                bundle.putString("carname_zh", car.getCarNameZh(this.context));
                bundle.putString("softpackageid", car.getSoftPackageId());
                bundle.putString("serialNum", car.getSerialNo());
                bundle.putString("areaId", car.getAreaId());
                openSelectSoftVersion(bundle);
                this.diagnoseType = "IMMO_PROG";
                return;
            case 18:
                DiagnoseConstants.DIAG_INPUT_TYPE = "10";
                String demoPackageId = "DEMO";
                // ADAS type 1 uses the heavy-duty demo package instead of the standard one.
                if (AdasManager.getAdasType() == 1) {
                    demoPackageId = "HD_DEMO";
                }
                car = AreaConstants.getInstance(this.context).findCarByPackage(demoPackageId);
                // A demo package that is not downloaded, or that lacks ADAS support, only shows a
                // toast, and diagnoseType stays as it was.
                if (car.isDownloaded()) {
                    if (car.isSupportAdas()) {
                        bundle = new Bundle();
                        bundle.putString("versionlist", car.getVersionList());
                        bundle.putString("carname", car.getCarName());
                        bundle.putString("carname_zh", car.getCarNameZh(this.context));
                        bundle.putString("softpackageid", car.getSoftPackageId());
                        bundle.putString("areaId", car.getAreaId());
                        this.activity.addFragment(SelectSoftVersionFragment.class.getName(), bundle, false);
                        this.activity.setTitle(R.string.adas_demo);
                        this.diagnoseType = "ADAS_DEMO";
                        return;
                    }
                    ToastUtils.showToast(this.context, R.string.not_support_adas_diagnose);
                    return;
                }
                ToastUtils.showToast(this.context, car.getCarName() + this.context.getString(R.string.software_not_download));
                return;
            case 19:
                fragmentName = carIconAdasFragmentName;
                this.diagnoseType = fragmentName;
                if (!TextUtils.isEmpty(this.currentFragment) && this.currentFragment.equals(fragmentName)) {
                    return;
                }
                resetFragments();
                this.currentFragment = fragmentName;
                bundle = new Bundle();
                this.activity.addFragment(fragmentName, bundle, false);
                return;
            case 20:
                this.diagnoseType = carIconBmsFragmentName;
                if (!TextUtils.isEmpty(this.currentFragment) && this.currentFragment.equals(carIconBmsFragmentName)) {
                    return;
                }
                resetFragments();
                fragmentName = carIconBmsFragmentName;
                this.currentFragment = fragmentName;
                bundle = new Bundle();
                this.activity.addFragment(fragmentName, bundle, false);
                return;
            case 21:
                this.diagnoseType = carIconResetHdFragmentName;
                if (!TextUtils.isEmpty(this.currentFragment) && this.currentFragment.equals(carIconResetHdFragmentName)) {
                    return;
                }
                resetFragments();
                fragmentName = carIconResetHdFragmentName;
                this.currentFragment = fragmentName;
                bundle = new Bundle();
                this.activity.addFragment(fragmentName, bundle, false);
                return;
            case 22:
                fragmentName = "ENERGY_DIAG";
                this.diagnoseType = fragmentName;
                if (!TextUtils.isEmpty(this.currentFragment) && this.currentFragment.equals(fragmentName)) {
                    return;
                }
                resetFragments();
                this.currentFragment = fragmentName;
                bundle = new Bundle();
                this.activity.addFragment(fragmentName, bundle, false);
                return;
            case 23:
                this.diagnoseType = "HD_ONLINE_PROGRAM";
                if (!TextUtils.isEmpty(this.currentFragment) && this.currentFragment.equals(CAR_ICON_HD_JSON_CLASS)) {
                    return;
                }
                resetFragments();
                fragmentName = CAR_ICON_HD_JSON_CLASS;
                this.currentFragment = fragmentName;
                bundle = new Bundle();
                this.activity.addFragment(fragmentName, bundle, false);
                return;
            case 24:
                this.diagnoseType = "HD_CALIBRATION";
                if (!TextUtils.isEmpty(this.currentFragment) && this.currentFragment.equals(CAR_ICON_HD_JSON_CLASS)) {
                    return;
                }
                resetFragments();
                fragmentName = CAR_ICON_HD_JSON_CLASS;
                this.currentFragment = fragmentName;
                bundle = new Bundle();
                this.activity.addFragment(fragmentName, bundle, false);
                return;
            case 25:
                this.diagnoseType = carIconHdProFragmentName;
                if (!TextUtils.isEmpty(this.currentFragment) && this.currentFragment.equals(carIconHdProFragmentName)) {
                    return;
                }
                resetFragments();
                fragmentName = carIconHdProFragmentName;
                this.currentFragment = fragmentName;
                bundle = new Bundle();
                this.activity.addFragment(fragmentName, bundle, false);
                return;
            case 26:
                this.diagnoseType = autoHdDiagnoseFragmentName;
                if (!TextUtils.isEmpty(this.currentFragment) && this.currentFragment.equals(autoHdDiagnoseFragmentName)) {
                    return;
                }
                resetFragments();
                fragmentName = autoHdDiagnoseFragmentName;
                this.currentFragment = fragmentName;
                bundle = new Bundle();
                bundle.putInt("diagnose_mode", diagnoseMode);
                this.activity.addFragment(fragmentName, bundle, false);
                return;
            case 27:
                this.diagnoseType = carIconMsVinFragmentName;
                if (!TextUtils.isEmpty(this.currentFragment) && this.currentFragment.equals(carIconMsVinFragmentName)) {
                    return;
                }
                resetFragments();
                fragmentName = carIconMsVinFragmentName;
                this.currentFragment = fragmentName;
                bundle = new Bundle();
                bundle.putInt("diagnose_mode", diagnoseMode);
                this.activity.addFragment(fragmentName, bundle, false);
                return;
            case 28:
                // Codes 28 to 33 repeat this pattern with the EV_RESET packages; onDiagnoseExit
                // sends each of their check types back to the new energy screen.
                car = AreaConstants.getInstance(this.context).findCar("EV_RESET_COMPA", PreferenceStore.getInstance(this.context).getValue("serialNo"));
                bundle = new Bundle();
                bundle.putString("versionlist", car.getVersionList());
                bundle.putString("carname", car.getCarName());
                bundle.putString("carname_zh", car.getCarNameZh(this.context));
                bundle.putString("softpackageid", car.getSoftPackageId());
                bundle.putString("serialNum", car.getSerialNo());
                bundle.putString("areaId", car.getAreaId());
                openSelectSoftVersion(bundle);
                this.diagnoseType = "COMPA_CHECK";
                return;
            case 29:
                car = AreaConstants.getInstance(this.context).findCar("EV_RESET_DCDC", PreferenceStore.getInstance(this.context).getValue("serialNo"));
                bundle = new Bundle();
                bundle.putString("versionlist", car.getVersionList());
                bundle.putString("carname", car.getCarName());
                bundle.putString("carname_zh", car.getCarNameZh(this.context));
                bundle.putString("softpackageid", car.getSoftPackageId());
                bundle.putString("serialNum", car.getSerialNo());
                bundle.putString("areaId", car.getAreaId());
                openSelectSoftVersion(bundle);
                this.diagnoseType = "DCDC_CHECK";
                return;
            case 30:
                car = AreaConstants.getInstance(this.context).findCar("EV_RESET_OBC", PreferenceStore.getInstance(this.context).getValue("serialNo"));
                bundle = new Bundle();
                bundle.putString("versionlist", car.getVersionList());
                bundle.putString("carname", car.getCarName());
                bundle.putString("carname_zh", car.getCarNameZh(this.context));
                bundle.putString("softpackageid", car.getSoftPackageId());
                bundle.putString("serialNum", car.getSerialNo());
                bundle.putString("areaId", car.getAreaId());
                openSelectSoftVersion(bundle);
                this.diagnoseType = "OBC_CHECK";
                return;
            case 31:
                car = AreaConstants.getInstance(this.context).findCar("EV_RESET_MHEV", PreferenceStore.getInstance(this.context).getValue("serialNo"));
                bundle = new Bundle();
                bundle.putString("versionlist", car.getVersionList());
                bundle.putString("carname", car.getCarName());
                bundle.putString("carname_zh", car.getCarNameZh(this.context));
                bundle.putString("softpackageid", car.getSoftPackageId());
                bundle.putString("serialNum", car.getSerialNo());
                bundle.putString("areaId", car.getAreaId());
                openSelectSoftVersion(bundle);
                this.diagnoseType = "TEST48V_CHECK";
                return;
            case 32:
                car = AreaConstants.getInstance(this.context).findCar("EV_RESET_BCR", PreferenceStore.getInstance(this.context).getValue("serialNo"));
                bundle = new Bundle();
                bundle.putString("versionlist", car.getVersionList());
                bundle.putString("carname", car.getCarName());
                bundle.putString("carname_zh", car.getCarNameZh(this.context));
                bundle.putString("softpackageid", car.getSoftPackageId());
                bundle.putString("serialNum", car.getSerialNo());
                bundle.putString("areaId", car.getAreaId());
                openSelectSoftVersion(bundle);
                this.diagnoseType = "BCR_CHECK";
                return;
            case 33:
                car = AreaConstants.getInstance(this.context).findCar("EV_RESET_HVPO", PreferenceStore.getInstance(this.context).getValue("serialNo"));
                bundle = new Bundle();
                bundle.putString("versionlist", car.getVersionList());
                bundle.putString("carname", car.getCarName());
                bundle.putString("carname_zh", car.getCarNameZh(this.context));
                bundle.putString("softpackageid", car.getSoftPackageId());
                bundle.putString("serialNum", car.getSerialNo());
                bundle.putString("areaId", car.getAreaId());
                openSelectSoftVersion(bundle);
                this.diagnoseType = "HVPO_CHECK";
                return;
            default:
                return;
        }
    }

    public void sendDiagStatus(int type, int status, String message) {
        // A status without progress: the current point and total count go out as 0.
        sendDiagStatus(type, status, message, 0, 0);
    }

    public void sendDiagStatus(int type, int status, String message, int currentPoint, int totalCount) {
        // Nothing is sent outside code-reading mode. isXiaoSDevice picks which of two broadcast
        // actions is used.
        if (isCodeReadingMode()) {
            Intent intent = new Intent();
            intent.putExtra("type", type);
            intent.putExtra("status", status);
            intent.putExtra("current_point", currentPoint);
            intent.putExtra("total_count", totalCount);
            intent.putExtra("message", message);
            intent.setAction(AppUtils.isXiaoSDevice(this.context) ? "X431_DIAG_STATUS_XIAO_S" : "X431_DIAG_STATUS");
            this.activity.sendBroadcast(intent);
        }
    }

	/** Fragment name used by the auto diagnose screen. */
	public static final String AUTO_DIAGNOSE_CLASS = AutoDiagnoseFragment.class.getName();

	/** Shared CarIconActivity BMS fragment name. */
	public static final String CAR_ICON_BMS_CLASS = CarIconFragmentForBms.class.getName();

	/** Diagnose flag of the traditional (car icon) diagnosis, as dispatchDiagnoseIntent reads it. */
	public static final String APP_NAME = GDApplication.getDiagClassName();
	public static final String CAR_ICON_RESET_CLASS = CarIconFragmentForReset.class.getName();
	public static final String CAR_ICON_RESET_HD_CLASS = CarIconFragmentForResetForHD.class.getName();
	public static final String CAR_ICON_MS_VIN_CLASS = CarIconFragmentForMsVIN.class.getName();
	public static final String onlineProgrammingFragmentName = CarIconFragmentForOnline.class.getName();
	/** The diagnoseType of a remote diagnosis session (menu code 5). */
	public static final String REMOTE_DIAG_MODE = "RemoteDiag";
	/** The car icon page that the HD JSON car icon screen records as current. */
	public static final String PAGE_CAR_ICON = CarIconFragmentForHDJson.class.getName();

	/**
	 * Set together with diagCode and diagSubCode by setPathInfo, and cleared by clearDiagInfo.
	 */
	public String diagnoseTag;

	/**
	 * exitDiagnose resets it to -1. Value 1 together with isDiagnoseModeA means remote mode, and
	 * finishDiagnose uploads the system report only when it is 2.
	 */
	public int diagType;

	/** Device serial passed to the insurance service. */
	public String deviceSerialNo;

	/** VCI serial passed to the insurance service. */
	public String vciSerialNo;

	public String lastYear;

	/**
	 * Cleared by finishDiagnoseForResult and resetFlags; while it is true, launchEcologyOrInsure
	 * shows the exit dialog instead of launching.
	 */
	public boolean diagnoseInProgress;

	/** True when the diagnose report is to be forwarded to the insurance service app. */
	public boolean forwardReportToInsurance;

	/** Business type passed to the insurance service with the report. */
	public int businessType;

	/**
	 * Starts at 2, and clearDiagInfo sets it back to 2; isDiagStatusOne checks for 1, and
	 * setReportType writes it.
	 */
	public int defaultMode = 2;

	/**
	 * For insurance launches it comes from the isManual extra; finishDiagnoseForResult sets it
	 * back to false.
	 */
	public boolean isAutoStarted;

	public boolean diagnoseFlag;

	public String currentSoftName;

	/**
	 * Ends the current diagnose and hands the report result to the caller that started it.
	 *
	 * @param result result code.
	 * @param reportURL URL or path of the generated diagnose report.
	 */
	public void finishDiagnoseForResult(int result, String reportURL) {
		Logger.info("flowlog", "finishAcitivityForResult code:" + result + " reportURL:" + reportURL + " diagTypeFromApk:" + reportType);
		
		// Pending arguments are dropped first, so isStayOnPage is false for the rest of the exit.
		getInstance().setPendingArguments(null);
		if (GDApplication.isLauncherOnly()) {
			// Launcher-only builds send command 0 to the bridge, even when no activity is
			// attached.
			AutoDiagBridge.getInstance(context).sendCommand(0, null);
		}

		// Without an attached activity nothing else happens, and the fields reset at the end keep
		// their values.
		if (null != activity) {
			exitDiagnose();
			diagnoseInProgress = false;
			apkVinReceived = false;
			activity.inDiagnose = false;
			// Report type "2" is a foreground caller waiting for an activity result. The type is
			// cleared before the intent is built, and buildReportIntent reads jsonData and
			// isAutoCodeMode, which are reset only later in this method.
			if ("2".equals(reportType)) {
				reportType = "";
				Intent intent = buildReportIntent(result, reportURL);
				// The report JSON and both serials go to the insurance app; if it is missing, a
				// toast is shown. After one second the main page opens, and the return skips the
				// field resets at the end of this method.
				if (forwardReportToInsurance) {
					final Bundle bundle = new Bundle();
					bundle.putString("REPORT_TRANSFER", intent.getStringExtra("result"));
					bundle.putInt("BUSINESS_TYPE", businessType);
					bundle.putString("VCI_SERIAL_NO", vciSerialNo);
					bundle.putString("DEVICE_SERIAL_NO", deviceSerialNo);
					intent.putExtras(bundle);
					if (!CommonUtils.startAppActivity(activity, "com.eucheng.service", "com.eucheng.service.ui.StartActivity", bundle)) {
						Logger.info("flowlog", "没有安装 com.eucheng.service");
						ToastUtils.showText(activity, "X431保险服务APK未安装");
					}

					LoadingDialog2.dismissAll(activity);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Logger.info("flowlog", "isX431Insurance 退出前台诊断");
							VinInputHelper.returnToMainPage(getActivity(DiagnoseFlow.this), false);
						}
					}, 1000);
					
					return;
				}
				
				// Auto-code sessions hand the intent to the login manager. Others set RESULT_OK
				// and finish after one second, reading the activity field again at that moment.
				if (isAutoCodeMode) {
					AutoCodeLoginManager.getInstance(context).finishDiagnose(activity, intent);
				} else {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							getActivity(DiagnoseFlow.this).setResult(Activity.RESULT_OK, intent);
							getActivity(DiagnoseFlow.this).finish();
							Logger.info("flowlog", "退出前台诊断");
						}
					}, 1000);
				}
			} else {
				// Background callers: the activity is destroyed in the parent's local activity
				// manager, sendReportToOther broadcasts the report or sends it to the insurance
				// app, and the diagnose info is cleared.
				Logger.info("flowlog", "退出后台诊断");
				((MainActivity) activity.getParent()).getLocalActivityManager().destroyActivity(activity.getClass().getSimpleName(), true);
				sendReportToOther(result, reportURL);
				LoadingDialog2.dismissAll(context);
				clearDiagInfo();
			}
			
			// Resets for the next external request; jsonData is dropped only here, after the
			// result has been built from it.
			forwardReportToInsurance = false;
			jsonData = null;
			isAutoCodeMode = false;
			vehicleInfoListener = null;
			isAutoStarted = false;
			// The work order is ended on the bridge on every path that reaches this point.
			AutoDiagBridge.getInstance(context).endWorkOrder();
		}
	}

	/**
	 * Asks the user to exit the current diagnose first; confirming returns to the diagnose screen.
	 *
	 * @param activity activity that shows the dialog.
	 */
	public void showExitDialog(final Activity activity) {
		// The dialog has only a confirm button, which brings the running diagnose activity forward
		// so the user can end the diagnose there.
		final MessageDialog dialog = new MessageDialog(activity, R.string.dialog_title_default, R.string.exit_current_diagnose_frist, true);

		dialog.showButton1(R.string.btn_confirm, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				AppUtils.switchToActivity(activity, DiagnoseActivity.class, null);
			}
		});

		// ADAS1 builds use title bar style 1 for this dialog.
		if(GDApplication.isAdas1()){
			dialog.setTitleBarStyle(1);
		}

		dialog.show();
	}

	/**
	 * Resets the login check and, once network and login succeed, continues with {@link #checkScanLicense}.
	 *
	 * @param activity calling activity.
	 * @param licenseMode mode passed on to {@link #checkScanLicense}.
	 */
	public final void connectThenDiagnose(final Activity activity, final int licenseMode) {
		// The health manager's state is reset so the network and login check starts fresh; a false
		// result ends silently without a scan.
		DensoHealthManager.getInstance(activity).reset();
		DensoHealthManager.getInstance(activity).checkNetworkAndLogin("101", new DensoHealthManager.BoolCallback() {
			@Override
			public void onResult(boolean result) {
				if (result)
					checkScanLicense(activity, licenseMode);
			}
		});
	}

	/**
	 * Detaches the fragment with the given tag from the activity's fragment manager.
	 */
	public void detachFragment(Activity activity, String user) {
		if (null == activity)
			return;
		
		// A missing tag is ignored. commitAllowingStateLoss lets this run even after the activity
		// has saved its state.
		Fragment fragment = activity.getFragmentManager().findFragmentByTag(user);
		if (null != fragment) {
			activity.getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
		}
	}

	/** Opens the diagnose screen for the requested diagnose type and business mode. */
	public void enterDiagnose(Activity activity, String diagClass, int bussinessType) {
		// Third-party data is reset before any entry when the app resets or uses third-party data.
		if ((AppUtils.needsThirdPartyReset(context) || AppUtils.usesThirdPartyData(context))) {
			ThirdPartyDataUtil.setThirdPartyData("");
		}

		// For that app type, a traditional-flag request becomes the HD reset flag while the HD
		// reset screen is the current type.
		if (AppUtils.matchesAppType(activity, new String[]{"X431_TorqueLink_APP"}) && diagnoseType.equals(carIconResetHdFragmentName)
				&& diagClass.equals(GDApplication.getDiagClassName())) {
			diagClass = DiagnoseFlow.carIconResetHdFragmentName;
		}
		
		Logger.info("XEE", "进入诊断模块:" + diagClass + " 当前的诊断模块:" + diagnoseType + " currentFragment:"+currentFragment + " diagMode:"+bussinessType);

		// A remote request while an auto type is set but no diagnose runs starts a new diagnose
		// activity for the remote session.
		if (!MainActivity.isDiagnoseRunning() && isAutoDiagnoseScreen() && diagClass.equals("RemoteDiag")) {
			AppUtils.startNewActivity(activity, DiagnoseActivity.class, buildDiagnoseIntent("RemoteDiag", bussinessType));
			return;
		}

		// A running diagnose that may be resumed is just brought to the front, whatever was
		// requested.
		if (MainActivity.isDiagnoseRunning() && (MainActivity.shouldResumeDiagnose() || MainActivity.canReturnToDiagnose())) {
			AppUtils.switchToActivity(activity, DiagnoseActivity.class, null);
			return;
		}

		// No diagnose is running and no auto type is set: a request for the current type reopens
		// its entry screen, and any other type starts afresh.
		if (!MainActivity.isDiagnoseRunning() && !isAutoDiagnoseScreen()) {
			if (isCurrentPackage(diagClass)) {
				if (isAutoDiagnoseScreen() && currentFragment.equals(AUTO_DIAGNOSE_CLASS)) {
					currentFragment = "";
					diagReport = null;
					AppUtils.startNewActivity(activity, DiagnoseActivity.class, buildDiagnoseIntent(diagClass, bussinessType));
					return;
				}

				// Flags are matched with ==, so a caller must pass the very constant object or a
				// string literal, which Java interns; an equal string built at run time fails
				// these checks and reaches the later branches.
				if (diagClass == APP_DIAG_FLAG) {
					// Unless a traditional page (version, vehicle info, repair record or AI) is
					// current, the brand list opens with the traditional flag as tech advice;
					// otherwise the diagnose activity is shown again.
					if (!isTraditionalFragment()) {
						setTechAdvice(APP_DIAG_FLAG);
						AppUtils.startNewActivity(activity, CarIconActivity.class, null);
						return;
					}
					AppUtils.switchToActivity(activity, DiagnoseActivity.class, null);
					return;
				}

				// Learn diagnose sets the static study flag, then shows the diagnose activity, or
				// the car icon screen when no traditional page is current.
				if (diagClass == "LEARN_DIAG") {
					DiagnoseConstants.isStudyDiag = true;

					Class<?> cls = DiagnoseActivity.class;
					if (!MainActivity.isDiagnoseRunning() 
							&& !isTraditionalFragment()) {
						cls = CarIconActivity.class;
					}
					AppUtils.switchToActivity(activity, cls, null);
					return;
				}

				// Each car icon type opens CarIconActivity with its own marker extra when no
				// traditional page is current; when one is, control falls to the final switch to
				// the diagnose activity.
				if (diagClass == "GUARD_THEFT") {
					if (!MainActivity.isDiagnoseRunning() 
							&& !isTraditionalFragment()) {
						setTechAdvice("GUARD_THEFT");
						Intent intent = new Intent();
						intent.putExtra("guard_theft", "guard_theft");
						AppUtils.startNewActivity(activity, CarIconActivity.class, intent);
						return;
					}
				} else if (diagClass == DiagnoseFlow.CAR_ICON_BMS_CLASS) {
					if (!MainActivity.isDiagnoseRunning() 
							&& !isTraditionalFragment()) {
						setTechAdvice(CAR_ICON_BMS_CLASS);
						Intent intent = new Intent();
						intent.putExtra("bms", "bms");
						AppUtils.startNewActivity(activity, CarIconActivity.class, intent);
						return;
					}
				} else if (diagClass == "ENERGY_DIAG") {
					if (!MainActivity.isDiagnoseRunning() 
							&& !isTraditionalFragment()) {
						setTechAdvice("ENERGY_DIAG");
						Intent intent = new Intent();
						intent.putExtra("newEnergy", "newEnergy");
						AppUtils.startNewActivity(activity, CarIconActivity.class, intent);
						return;
					}
				} else if (diagClass == DiagnoseFlow.carIconResetHdFragmentName) {
					if (!MainActivity.isDiagnoseRunning() 
							&& !isTraditionalFragment()) {
						setTechAdvice(carIconResetHdFragmentName);
						Intent intent = new Intent();
						intent.putExtra("hdreset", "hdreset");
						AppUtils.startNewActivity(activity, CarIconActivity.class, intent);
						return;
					}
				} else if (diagClass == DiagnoseFlow.carIconHdProFragmentName) {
					if (!MainActivity.isDiagnoseRunning() 
							&& !isTraditionalFragment()) {
						setTechAdvice(carIconHdProFragmentName);
						Intent intent = new Intent();
						intent.putExtra("hdpro", "hdpro");
						AppUtils.startNewActivity(activity, CarIconActivity.class, intent);
						return;
					}
				} else if (diagClass == "HD_ONLINE_PROGRAM") {
					if (!MainActivity.isDiagnoseRunning() 
							&& !isTraditionalFragment()) {
						setTechAdvice("HD_ONLINE_PROGRAM");
						Intent intent = new Intent();
						intent.putExtra("hdjson", "4");
						AppUtils.startNewActivity(activity, CarIconActivity.class, intent);
						return;
					}
				} else if (diagClass == "HD_CALIBRATION") {
					if (!MainActivity.isDiagnoseRunning() 
							&& !isTraditionalFragment()) {
						setTechAdvice("HD_CALIBRATION");
						Intent intent = new Intent();
						intent.putExtra("hdjson", "6");
						AppUtils.startNewActivity(activity, CarIconActivity.class, intent);
						return;
					}
				} else if (diagClass == carIconMsVinFragmentName) {
					if (!MainActivity.isDiagnoseRunning() 
							&& !isTraditionalFragment()) {
						setTechAdvice(carIconMsVinFragmentName);
						Intent intent = new Intent();
						intent.putExtra("msvin", "msvin");
						AppUtils.startNewActivity(activity, CarIconActivity.class, intent);
						return;
					}
				}
			} else {
				// Starting a different type drops the report and the study flag first, so nothing
				// from the previous vehicle is carried into it.
				diagReport = null;
				DiagnoseConstants.isStudyDiag = false;
				Logger.debug("typelog", "type=" + diagClass + ",diagnoseType=" + diagnoseType);

				if (diagClass != APP_DIAG_FLAG) {
					Intent intent;
					Class<?> cls;

					// Each car icon type records diagnoseType and starts CarIconActivity with a
					// marker extra ("hdjson" carries 4 or 6). Any other flag clears
					// currentFragment and starts the diagnose activity with that flag and business
					// type.
					if (diagClass == "LEARN_DIAG") {
						diagnoseType = "LEARN_DIAG";
						DiagnoseConstants.isStudyDiag = true;
						cls = CarIconActivity.class;
						intent = new Intent();
						intent.putExtra("learn", "learn");
					} else if (diagClass == "GUARD_THEFT") {
						diagnoseType = "GUARD_THEFT";
						cls = CarIconActivity.class;
						intent = new Intent();
						intent.putExtra("guard_theft", "guard_theft");
					} else if (diagClass == "ENERGY_DIAG") {
						diagnoseType = "ENERGY_DIAG";
						cls = CarIconActivity.class;
						intent = new Intent();
						intent.putExtra("newEnergy", "newEnergy");
					} else if (diagClass == CAR_ICON_BMS_CLASS) {
						diagnoseType = CAR_ICON_BMS_CLASS;
						cls = CarIconActivity.class;
						intent = new Intent();
						intent.putExtra("bms", "bms");
					} else if (diagClass == carIconHdProFragmentName) {
						diagnoseType = carIconHdProFragmentName;
						cls = CarIconActivity.class;
						intent = new Intent();
						intent.putExtra("hdpro", "hdpro");
					} else if (diagClass == carIconResetHdFragmentName) {
						diagnoseType = carIconResetHdFragmentName;
						cls = CarIconActivity.class;
						intent = new Intent();
						intent.putExtra("hdreset", "hdreset");
					} else if (diagClass == "HD_ONLINE_PROGRAM") {
						diagnoseType = "HD_ONLINE_PROGRAM";
						cls = CarIconActivity.class;
						intent = new Intent();
						intent.putExtra("hdjson", "4");
					} else if (diagClass == "HD_CALIBRATION") {
						diagnoseType = "HD_CALIBRATION";
						cls = CarIconActivity.class;
						intent = new Intent();
						intent.putExtra("hdjson", "6");
					} else if (diagClass == carIconMsVinFragmentName) {
						diagnoseType = carIconMsVinFragmentName;
						cls = CarIconActivity.class;
						intent = new Intent();
						intent.putExtra("msvin", "msvin");
					} else {
						currentFragment = null;
						cls = DiagnoseActivity.class;
						intent = buildDiagnoseIntent(diagClass, bussinessType);
					}

					AppUtils.startNewActivity(activity, cls, intent);
					return;
				}

				// The traditional diagnose opens the brand list unless a traditional page is
				// current and the type is neither learn nor guard-theft.
				if (!isTraditionalFragment() || isCurrentPackage("LEARN_DIAG") || isCurrentPackage("GUARD_THEFT")) {
					setTechAdvice(APP_DIAG_FLAG);
					AppUtils.startNewActivity(activity, CarIconActivity.class, null);
					currentFragment = null;
					return;
				}
			}
		} else {
			Logger.info("XEE", "正在诊断中...");
			// switching between the Mercedes VIN screen and reset is allowed while diagnosing
			boolean msVinSwitch = carIconMsVinFragmentName.equals(diagnoseType) && carIconResetFragmentName.equals(diagClass)
					|| carIconMsVinFragmentName.equals(diagClass);
			// The exit dialog appears for a different type (except the MS VIN and reset switch) or
			// a business type that does not match the auto flags: 0 needs both off, 20 needs
			// isDiagnoseModeA, 30 needs enabled. Example: running under mode 20, a type 0 request
			// shows the dialog.
			if (!isCurrentPackage(diagClass) && !msVinSwitch
					|| (0 == bussinessType ? isDiagnoseModeA || enabled
							: 20 == bussinessType && !isDiagnoseModeA || 30 == bussinessType && !enabled)) {
				showExitDialog(activity);
				return;
			}
		}

		// Every path that did not return ends here and brings the diagnose activity forward.
		AppUtils.switchToActivity(activity, DiagnoseActivity.class, null);
	}

	/**
	 * Starts the insurance service app (business type 1), the local pickup/work order screens,
	 * or the external ecology app; while a diagnose is running it asks to exit it first.
	 *
	 * @param activity calling activity.
	 * @param fromCar "1" opens the pickup screen, otherwise the work order screen; also passed as "is_car".
	 * @param businessType 1 starts the insurance service app.
	 * @param requestCode request code used when starting the external ecology app.
	 */
	public void launchEcologyOrInsure(final Activity activity, final String fromCar, int businessType, int requestCode) {
		// Any running or auto diagnose, or one started by an external caller, blocks the launch
		// behind the exit dialog.
		if (MainActivity.isDiagnoseRunning() || isAutoDiagnoseScreen() || diagnoseInProgress) {
			Logger.info("flowlog", "正在诊断中...");
			
			final MessageDialog dialog = new MessageDialog(activity, R.string.dialog_title_default, R.string.exit_current_diagnose_frist, true);

			dialog.showButton1(R.string.btn_confirm, false, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					AppUtils.switchToActivity(activity, DiagnoseActivity.class, null);
				}
			});

			dialog.show();
			return;
		}
		
		// The VIN, plate, report type, JSON result and background systems of the last request are
		// dropped before any launch.
		clearDiagInfo();
		clearedField = "";
		clearedTag = "";
		reportType = "";
		jsonData = null;
		systemStatusList.clear();
		// Both serials are also kept in fields, because finishDiagnoseForResult sends them back
		// with the report.
		if (businessType == 1) {
			final Bundle bundle = new Bundle();
			deviceSerialNo = NetworkUtils.getDeviceSerialNo(activity);
			vciSerialNo = PreferenceStore.getInstance(activity).getString("serialNo");
			bundle.putString("VCI_SERIAL_NO", vciSerialNo);
			bundle.putString("DEVICE_SERIAL_NO", deviceSerialNo);
			bundle.putInt("theme", PreferenceStore.getInstance(activity).getInt("web_theme_color", 0));
			Logger.info("flowlog", "DEVICE_SERIAL_NO:"+deviceSerialNo);
			// If the insurance app cannot be started, its package is downloaded and installed; an
			// empty path from the downloader shows a network error toast.
			if (!CommonUtils.startAppActivity(activity, "com.eucheng.service", "com.eucheng.service.ui.StartActivity", bundle)) {
				FileDownloader downloadTask = new FileDownloader();
				downloadTask.downloadFile(activity, NetworkUtils.getConfigValue(activity, "insure_service_apk_url", "http://api.insure-service.example/ccc/app/api/apk/x431"), "insure_service.apk", new FileDownloader.CompletionListener()
				{
					@Override
					public void onComplete(String path) {
						Logger.info("flowlog", "下载完成:"+path);
						if(!TextUtils.isEmpty(path)){
							NetworkUtils.installApk(activity, path, new Bundle());
						}  else {
							ToastUtils.showResource(activity, R.string.net_exception_tips);
						}
					}
					
				});
			}
			return;
		}
		// The external ecology app receives the user id, name, phone and token from preferences,
		// plus is_car and the theme, and is started for a result with requestCode.
		if(!AppUtils.isLocalEcology(activity)){
			UserInfo reportInfo = PreferenceStore.getInstance(activity).getObject(UserInfo.class);
			final Bundle bundle = new Bundle();
			bundle.putString("X431_PACKAGE", AppUtils.getAppPackageName(activity));
			bundle.putString("X431_ACTIVITY", "com.renvenix.x431pro.activity.diagnose.DiagnoseActivity");
			bundle.putString("user_id", PreferenceStore.getInstance(activity).getString("user_id"));
			bundle.putString("user_name", reportInfo.getUser_name());
			bundle.putString("user_phone", reportInfo.getMobile());
			bundle.putString("token", PreferenceStore.getInstance(activity).getString("token"));
			bundle.putString("is_car", fromCar);
			bundle.putString("version", AppUtils.getVersionName(activity));
			bundle.putInt("theme", PreferenceStore.getInstance(activity).getInt("web_theme_color", 0));
			if (!CommonUtils.startAppActivityWithCode(activity, "com.icarzoo", "com.icarzoo.pad.ui.MainActivity",
					bundle, requestCode)) {
				AppUtils.showTip(activity, activity.getString(R.string.small_ecology_app));
			} else {
				// Voice recognition stops once the external app has started, when speech is
				// enabled.
				if(AppUtils.isSpeechEnabled(activity)){
					SpeechManager.getInstance().stopRecognition();
				}
			}
			return;
		}
		
		// Local ecology: a known store opens the pickup or work order screen at once; otherwise a
		// loading message shows while the store is queried, and the query callback continues from
		// there.
		if (WorkOrderManager.getInstance().isCurrentUserCreator()) {
			Class<?> screenClass = "1".equals(fromCar) ? PickUpActivity.class : WorkOrderActivity.class;
			AppUtils.switchToActivity(activity, screenClass, null);
			Logger.info("flowlog", "已有门店，本地已经查询过门店信息:");
		} else {
			LoadingDialog2.showMessage(activity, activity.getString(R.string.ecology_get_store_info_loading));
			new MaintenanceQueryTask(activity).queryStore(new StoreQueryCallback(this, activity, fromCar));
		}
	}

	/**
	 * Stores the license plate, queries it and then enters auto diagnose.
	 *
	 * @param activity calling activity.
	 * @param licensePlate license plate text.
	 * @param licenseMode mode passed to the plate query and to {@link #enterDiagnose}.
	 * @param progress optional callback notified once diagnose is entered.
	 */
	public void updateLicensePlate(final Activity activity, String licensePlate, final int licenseMode, final ProgressCallback progress) {
		// The plate is stored as the global plate and as remoteVersion, and the VIN state is reset
		// before the lookup.
		DiagnoseConstants.LICENSEPLATE = licensePlate;
		setRemoteVersion(licensePlate);
		AppUtils.resetVinState(context);
		VinQuery vinQuery = new VinQuery(activity);
		// Both outcomes enter auto diagnose. A failure code clears the pending arguments; a result
		// bundle becomes them, which makes isStayOnPage true until they are cleared.
		vinQuery.queryPlate(DiagnoseConstants.LICENSEPLATE, licenseMode, new DataCallback() {
			@Override
			public void onCode(int code) {
				setPendingArguments(null);
				enterDiagnose(activity, AUTO_DIAGNOSE_CLASS, licenseMode);
				if (null != progress) {
					progress.onProgress(0);
				}
			}

			@Override
			public void onBundle(Bundle bundle) {
				setPendingArguments(bundle);
				enterDiagnose(activity, AUTO_DIAGNOSE_CLASS, licenseMode);

				if (null != progress) {
					progress.onProgress(0);
				}
			}
		});

	}

	/**
	 * Opens the diagnose Activity and passes the TPMS gun software info as an Intent extra.
	 *
	 * @param activity calling activity.
	 * @param packageName diagnose type to enter.
	 * @param tpmsSoftInfo TPMS gun software info.
	 */
	public void enterDiagnoseWithBundle(Activity activity, String packageName, Bundle tpmsSoftInfo) {
		Logger.info("tpmslog", "进入诊断模块:" + packageName + " 当前的诊断模块:" + this.diagnoseType + " currentFragment:" + this.currentFragment);
		// While a diagnose runs, only the current type may continue; any other asks the user to
		// exit first.
		if (MainActivity.isDiagnoseRunning() || isAutoDiagnoseScreen()) {
			Logger.info("tpmslog", "正在诊断中...");
			if (!isCurrentPackage(packageName)) {
				showExitDialog(activity);
				return;
			}
		}  else if(!isCurrentPackage(packageName)){
			diagReport = null;
			DiagnoseConstants.isStudyDiag = false;
			currentFragment = null ;
			this.diagnoseType = packageName ;
			// The TPMS software info reaches the new activity as the sytevex_softinfo extra.
			AppUtils.startNewActivity(activity,DiagnoseActivity.class,new Intent().putExtra("sytevex_softinfo",tpmsSoftInfo));
			return;
		}
		AppUtils.switchToActivity(activity, DiagnoseActivity.class, null);
	}

	/**
	 * Broadcasts the current location as {@code X431_GPS_MESSAGE}.
	 *
	 * @param context context that sends the broadcast.
	 */
	public void sendGpsBroadcast(Context context) {
		// Location comes from the stored context and the broadcast goes through the given one; the
		// array must hold at least five entries: lat, lon, type, address and city.
		String[] locationParts = LocationProvider.getInstance(this.context).getLocationInfo();
		Intent intent = new Intent();
		intent.putExtra("lat", locationParts[0]);
		intent.putExtra("lon", locationParts[1]);
		intent.putExtra("type", locationParts[2]);
		intent.putExtra("address", locationParts[3]);
		intent.putExtra("city", locationParts[4]);
		intent.setAction("X431_GPS_MESSAGE");
		context.sendBroadcast(intent);
	}

	/**
	 * Requests the status with the boolean option off.
	 */
	public void requestStatus(Context context, MessageCallback msgCallback) {
		// Opens the serial selection dialog without the confirm style.
		requestStatusInternal(context, false, msgCallback);
	}

	/**
	 * Forwards to {@link #requestStudyStateInternal} with the current license plate; the flag is set
	 * only when no plate is needed, no diagnose runs and the auto-code screen is not current.
	 */
	public void requestStudyState(Context context, String type, ResultCallback resultCallback) {
		// The type argument becomes the VIN, the plate becomes the category and the flag becomes
		// showLoading for searchAutoCode, with mode 0.
		boolean autoCode = !isPlateNeeded() && !MainActivity.isDiagnoseRunning() && !isCurrentPackage(autoCodeFragmentName);
		requestStudyStateInternal(context, type, DiagnoseConstants.LICENSEPLATE, autoCode, 0, resultCallback);
	}

	/**
	 * Calls {@link #uploadReportWithSerial} with the stored serial number and the flag set.
	 */
	public void uploadReport(Context activity, String rid, AbstractUpgradeCallback progress) {
		// Leads to startSoftDownload with the stored serial as cloud id and rid as key; true
		// leaves the progress dialog cancelable.
		uploadReportWithSerial(activity, PreferenceStore.getInstance(activity).getString("serialNo"), rid, progress, true);
	}

	/**
	 * Calls {@link #uploadReportWithSerial} with the stored serial number.
	 */
	public void uploadReportWithFlag(Context activity, String rid, AbstractUpgradeCallback progress, boolean saveFlag) {
		// Same as uploadReport, but saveFlag is passed through and ends up as startSoftDownload's
		// checkHistorySoftwares.
		uploadReportWithSerial(activity, PreferenceStore.getInstance(activity).getString("serialNo"), rid, progress, saveFlag);
	}

	/**
	 * Writes {@code value + ";"} under {@code key} in the STD_CFG section of {@code StdCfg.ini}.
	 *
	 * @param context context used to locate the file.
	 * @param key configuration key.
	 * @param value configuration value.
	 */
	public void saveStdCfgValue(Context context, String key, String value) {
		try {
			String configName = PathUtils.getFilePath(context, "StdCfg.ini");
			IniConfig config = new IniConfig(new File(configName));
			// The key is overwritten. The ";" suffix matches the "1;" entries that updateStdCfg
			// writes, and any failure is printed and ignored.
			config.putValue("STD_CFG", key, (Object) (value + ";"));
			config.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DiagnoseController controller;

	public PreferenceStore prefs;

	/**
	 * initDiagInfo sets it for a real software run, and setManualMode overwrites it.
	 */
	public boolean hasPendingTask = false;

	public LoadingDialog syncHelper; // 网络同步请求的Dialog

	public DownloadProgressDialog progressDialog;

	public List<DownloadSoftDto> cloudItems;

	public boolean flag;

	public boolean isModelLoaded = false;

	public boolean directEnter;

	/**
	 * True while upgradeCallback waits on the progress dialog. Each new download,
	 * clearWaitingFlag, and updateDialog with reset clear it.
	 */
	public boolean callbackPending;

	public boolean diagCleared;

	/**
	 * Key of the download whose events update the dialog. Events for any other key are ignored,
	 * and it is cleared when the download fails or the install finishes.
	 */
	public String currentKey;
	
	/**
	 * Starts a software download with a shared progress dialog. Events update the dialog only
	 * while their id equals currentKey, so a newer download takes over the dialog and the older
	 * one's events are dropped.
	 */
	public void startSoftDownload(Context context, String cloudId,
			final String key, final AbstractUpgradeCallback callback,
			boolean checkHistorySoftwares) {

		// 检查剩余存储空间
		long freeSpace = FileUtils2.getFreeSpace();
		// Needs at least 200 in the unit getFreeSpace returns. Example: 150 free reports
		// onDownloadFinished(key, -200) without a dialog; with a null callback it just returns.
		if (freeSpace < 200) {
			if (callback != null) {
				callback.onDownloadFinished(key, -200);
			}
			return;
		}

		// Fresh flags for this download. The dialog's skip answer hands control to
		// onUpgradeSelected; otherwise the dialog shows again unless plateVisible is set.
		callbackPending = false;
		diagCleared = false;
		progressDialog = new DownloadProgressDialog(context) {
			@Override
			public void onSkipResult(boolean isSkip) {
				if (isSkip) {
					callback.onUpgradeSelected();
				} else {
					if (!isPlateVisibleOn()) {
						show();
					}
				}
			}
		};
		// Only downloads started from the history check may be cancelled with back; touches
		// outside the dialog never cancel it.
		if (!checkHistorySoftwares) {
			progressDialog.setCancelable(false);
		}
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		currentKey = key;
		DownloadManager2 manager = DownloadManager2.getInstance(context);
		manager.startDownload(cloudId, currentKey, new UpgradeCallback() {
			@Override
			public void onInstallStart(String cloudId) {
				// The same key check guards every handler below, so late events from an older
				// download leave the dialog alone.
				if (cloudId.equals(getCurrentKeyOf(DiagnoseFlow.this))) {
					getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_7);
					getStatusPanel(DiagnoseFlow.this).setStateTextColor(R.color.installing);  
					if(!GDApplication.isBrandEdition()){
						getStatusPanel(DiagnoseFlow.this).setProgressDrawable(R.drawable.progressbar_mini_installing);
					}
				}
			}

			@Override
			public void onDownloadProgress(String cloudId, int progress) {
				if (cloudId.equals(getCurrentKeyOf(DiagnoseFlow.this))) {
					getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_1);	
					if(!GDApplication.isBrandEdition()){
						getStatusPanel(DiagnoseFlow.this).setProgressDrawable(R.drawable.progressbar_mini_downloading);
					}
					getStatusPanel(DiagnoseFlow.this).setStateTextColor(R.color.downloading);
					getStatusPanel(DiagnoseFlow.this).setProgress(progress);
					if (callback != null)
						callback.onDownloadProgress(cloudId, progress);
				}
			}

			@Override
			public void onDownloadStart(String cloudId) {
				if (cloudId.equals(getCurrentKeyOf(DiagnoseFlow.this))) {
					getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_1);
					if(!GDApplication.isBrandEdition()){
						getStatusPanel(DiagnoseFlow.this).setProgressDrawable(R.drawable.progressbar_mini_downloading);
					}
					getStatusPanel(DiagnoseFlow.this).setStateTextColor(R.color.downloading);
				}
			}

			@Override
			public void onInstallProgress(String cloudId, int progress) {
				if (cloudId.equals(getCurrentKeyOf(DiagnoseFlow.this))) {
					getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_7);	
					getStatusPanel(DiagnoseFlow.this).setStateTextColor(R.color.installing);
					if(!GDApplication.isBrandEdition()){
						getStatusPanel(DiagnoseFlow.this).setProgressDrawable(R.drawable.progressbar_mini_installing);
					}
					
					getStatusPanel(DiagnoseFlow.this).setProgress(progress);
					if (callback != null)
						callback.onInstallProgress(cloudId, progress);
				}
			}

			@Override
			public void onInstallFinished(String id, int status) {
				// An install end, successful or not, restores plateVisible and clears currentKey,
				// so later events for this id are dropped; success also broadcasts softs_added so
				// the software lists reload.
				if (id.equals(getCurrentKeyOf(DiagnoseFlow.this))) {
					setPlateVisible(DiagnoseFlow.this, true);
					setCurrentKey(DiagnoseFlow.this, "");
					getStatusPanel(DiagnoseFlow.this).dismissConfirm();
					if (status == 0) {
						//广播更新UI
						if (getContext(DiagnoseFlow.this) != null) {
							Intent intent = new Intent("softs_added");
							getContext(DiagnoseFlow.this).sendBroadcast(intent);
						}
						getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_4);//安装成功
						getStatusPanel(DiagnoseFlow.this).setStateTextColor(R.color.install_success);
						if(GDApplication.isBrandEdition()){
							getStatusPanel(DiagnoseFlow.this).setProgressDrawable(R.drawable.progressbar_mini_matco);
						}else{
							getStatusPanel(DiagnoseFlow.this).setProgressDrawable(R.drawable.progressbar_mini);
						}
						
					} else {
						//安装失败
						getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_5);
						getStatusPanel(DiagnoseFlow.this).setStateTextColor(R.color.download_fail);
						getStatusPanel(DiagnoseFlow.this).setProgressDrawable(R.drawable.progressbar_mini_fail);
					}
					getStatusPanel(DiagnoseFlow.this).dismissDialog();
					// During the first diagnose entry the stored upgradeCallback gets the result
					// instead of the callback passed in.
					if(isFirstRun(DiagnoseFlow.this))
					{
						// 设置首次启动软件下载安装的回调
						if (getUpgradeCallback(DiagnoseFlow.this) != null)
							getUpgradeCallback(DiagnoseFlow.this).onInstallFinished(id,status);
					} else if(callback != null){
						callback.onInstallFinished(id,status);
					}
				}
			}

			@Override
			public void onDownloadFinished(String id, int status) {
				if (id.equals(getCurrentKeyOf(DiagnoseFlow.this))) {
					// A successful download only updates the text and forwards the result, and the
					// dialog stays for the install that follows. A failure closes the dialog and
					// ends the download like a finished install.
					if (status == 0) {
						//下载完成
						getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_2);
						if (callback != null)
						    callback.onDownloadFinished(id, status);
					} else {
						//下载失败
						getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_3);
						getStatusPanel(DiagnoseFlow.this).setStateTextColor(R.color.download_fail);
						getStatusPanel(DiagnoseFlow.this).setProgressDrawable(R.drawable.progressbar_mini_fail);
						getStatusPanel(DiagnoseFlow.this).dismissConfirm();
						getStatusPanel(DiagnoseFlow.this).dismissDialog();
						setPlateVisible(DiagnoseFlow.this, true);
						setCurrentKey(DiagnoseFlow.this, "");
						if(isFirstRun(DiagnoseFlow.this))
						{
							// 设置首次启动软件下载安装的回调
							if (getUpgradeCallback(DiagnoseFlow.this) != null)
								getUpgradeCallback(DiagnoseFlow.this).onDownloadFinished(id,status);
						} else if(callback != null){
							callback.onDownloadFinished(id,status);
						}
					}
				}
			}
		});
	}
	

	/**
	 * Same flow as startSoftDownload without the free-space check, and the dialog is never made
	 * non-cancelable by back; the dialog shows the model and year text.
	 */
	public void startSoftDownloadWithInfo(Context context, String packageId,
			final String key, String model, String year,
			final AbstractUpgradeCallback callback) {

		callbackPending = false;
		diagCleared = false;
		progressDialog = new DownloadProgressDialog(context) {
			@Override
			public void onSkipResult(boolean isSkip) {
				if (isSkip) {
					callback.onUpgradeSelected();
				} else {
					if (!isPlateVisibleOn()) {
						show();
					}
				}
			}
		};
		// Example: model "M1" and year "3.2" give "M1 V3.2 "; an empty model or year leaves its
		// part out.
		String msg = "";
		if (!TextUtils.isEmpty(model)) {
			msg = msg + model;
			msg = msg + " ";
		}
		if (!TextUtils.isEmpty(year)) {
			msg = msg + "V";
			msg = msg + year;
			msg = msg + " ";
		}
		progressDialog.setMessageText(msg);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		currentKey = key;
		DownloadManager2 manager = DownloadManager2.getInstance(context);
		manager.startDownload(packageId, currentKey, new UpgradeCallback() {
			@Override
			public void onInstallStart(String id) {
				if (id.equals(getCurrentKeyOf(DiagnoseFlow.this))) {
					getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_7);
					getStatusPanel(DiagnoseFlow.this).setStateTextColor(R.color.installing);
					if(!GDApplication.isBrandEdition()){
						getStatusPanel(DiagnoseFlow.this).setProgressDrawable(R.drawable.progressbar_mini_installing);
					}
				}
			}

			@Override
			public void onDownloadProgress(String id, int progress) {
				if (id.equals(getCurrentKeyOf(DiagnoseFlow.this))) {
					getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_1);
					if(!GDApplication.isBrandEdition()){
						getStatusPanel(DiagnoseFlow.this).setProgressDrawable(R.drawable.progressbar_mini_downloading);
					}
					getStatusPanel(DiagnoseFlow.this).setStateTextColor(R.color.downloading);
					getStatusPanel(DiagnoseFlow.this).setProgress(progress);
					if (callback != null)
						callback.onDownloadProgress(id, progress);
				}
			}

			@Override
			public void onDownloadStart(String id) {
				if (id.equals(getCurrentKeyOf(DiagnoseFlow.this))) {
					getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_1);
					if(!GDApplication.isBrandEdition()){
						getStatusPanel(DiagnoseFlow.this).setProgressDrawable(R.drawable.progressbar_mini_downloading);
					}
					getStatusPanel(DiagnoseFlow.this).setStateTextColor(R.color.downloading);
				}
			}

			@Override
			public void onInstallProgress(String id, int progress) {
				if (id.equals(getCurrentKeyOf(DiagnoseFlow.this))){
					getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_7);
					getStatusPanel(DiagnoseFlow.this).setStateTextColor(R.color.installing);
					if(!GDApplication.isBrandEdition()){
						getStatusPanel(DiagnoseFlow.this).setProgressDrawable(R.drawable.progressbar_mini_installing);
					}
					getStatusPanel(DiagnoseFlow.this).setProgress(progress);
					if (callback != null)
						callback.onInstallProgress(id, progress);
				}
			}

			@Override
			public void onInstallFinished(String id, int status) {
				if (id.equals(getCurrentKeyOf(DiagnoseFlow.this))) {
					setPlateVisible(DiagnoseFlow.this, true);
					setCurrentKey(DiagnoseFlow.this, "");
					getStatusPanel(DiagnoseFlow.this).dismissConfirm();
					if (status == 0) {
						//广播更新UI
						if (getContext(DiagnoseFlow.this) != null) {
							Intent intent = new Intent("softs_added");
							getContext(DiagnoseFlow.this).sendBroadcast(intent);
						}
						getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_4);//安装成功
						getStatusPanel(DiagnoseFlow.this).setStateTextColor(R.color.install_success);
						if(GDApplication.isBrandEdition()){
							getStatusPanel(DiagnoseFlow.this).setProgressDrawable(R.drawable.progressbar_mini_matco);
						}else{
							getStatusPanel(DiagnoseFlow.this).setProgressDrawable(R.drawable.progressbar_mini);
						}
						
					} else {
						getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_5);
						getStatusPanel(DiagnoseFlow.this).setStateTextColor(R.color.download_fail);
						getStatusPanel(DiagnoseFlow.this).setProgressDrawable(R.drawable.progressbar_mini_fail);
					}
					getStatusPanel(DiagnoseFlow.this).dismissDialog();
					if(isFirstRun(DiagnoseFlow.this))
					{
						// 设置首次启动软件下载安装的回调
						if (getUpgradeCallback(DiagnoseFlow.this) != null)
							getUpgradeCallback(DiagnoseFlow.this).onInstallFinished(id, status);
					} else if(callback != null){
						callback.onInstallFinished(id, status);
					}
				}
			}

			@Override
			public void onDownloadFinished(String id, int status) {
				if (id.equals(getCurrentKeyOf(DiagnoseFlow.this))) {
					if (status == 0) {
						getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_2);
						if (callback != null)
							callback.onDownloadFinished(id, status);
					} else {
						getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_3);
						getStatusPanel(DiagnoseFlow.this).setStateTextColor(R.color.download_fail);
						getStatusPanel(DiagnoseFlow.this).setProgressDrawable(R.drawable.progressbar_mini_fail);
						getStatusPanel(DiagnoseFlow.this).dismissConfirm();
						getStatusPanel(DiagnoseFlow.this).dismissDialog();
						setPlateVisible(DiagnoseFlow.this, true);
						setCurrentKey(DiagnoseFlow.this, "");
						if(isFirstRun(DiagnoseFlow.this)) {
							// 设置首次启动软件下载安装的回调
							if (getUpgradeCallback(DiagnoseFlow.this) != null)
								getUpgradeCallback(DiagnoseFlow.this).onDownloadFinished(id, status);
						} else if(callback != null){
							callback.onDownloadFinished(id, status);
						}
					}
				}
			}
		});
	}

	/**
	 * 通过VIN码获取下位机信息.
	 * 
	 * @param context
	 *            上下文
	 * @param vin
	 *            VIN码
	 * @param showLoading
	 *            是否显示loading界面
	 */
	public void searchAutoCode(Context context, String vin,
			String category, boolean showLoading,int mode, final ResultCallback callback) {
		// Always queries without syncing the cloud language.
		searchAutoCodeWithFlag(context, vin, category, showLoading,mode,false, callback);
	}

	/**
	 * 通过VIN码获取下位机信息.
	 * 
	 * @param context
	 *            上下文
	 * @param vin
	 *            VIN码
	 * @param showLoading
	 *            是否显示loading界面
	 */
	public void searchAutoCodeWithFlag(final Context context, String vin,
			String category, boolean showLoading, int mode,boolean syncCloudLanguage,
			final ResultCallback callback) {
		// 显示loading Dialog
		if (syncHelper != null)
			syncHelper.dismiss();
		// A previous identify dialog is dismissed and replaced, so only one exists, and it cannot
		// be cancelled.
		syncHelper = new LoadingDialog(context, false,
				context.getResources().getString(R.string.common_title_tips),
				context.getString(R.string.identify_now), false);
		syncHelper.setCanceledOnTouchOutside(false);
		syncHelper.setCancelable(false);
		if (showLoading) syncHelper.show();
		// The model flags are reset. onBundle sets isModelFromService and isYearFromService again
		// when the answer carries market_car_model or year; isYearFromService itself is not reset
		// here.
		isModelFromService = false;
		isModelLoaded = false;
		if(AppUtils.isDebugMode(this.context)){
			DebugLogger.logToFile("HZS", "startAutoCodeSearch VIN: " + vin );
		}
		// 获取诊断软件版本信息
		VinInfoQuery query = new VinInfoQuery(context);
		query.startVinQuery(vin,"",category,mode,syncCloudLanguage, new DataCallback() {
			@Override
			public void onCode(int code) {
				// In code-reading mode the dialog stays open on both outcomes. The callback must
				// not be null, since both outcomes call it.
				if (!isCodeReadingMode())
					getSyncHelper(DiagnoseFlow.this).dismiss();
				callback.onFailed();
			}

			@Override
			public void onBundle(Bundle bundle) {
				if (!isCodeReadingMode())
					getSyncHelper(DiagnoseFlow.this).dismiss();
				if (!CommonUtils.isNullOrEmpty(bundle.getString("market_car_model"))) {
					setModelFromService(DiagnoseFlow.this, true);
					Logger.logInfo("hhz", "力洋已经返回车型:" + bundle.getString("market_car_model"));
				}
				if (!CommonUtils.isNullOrEmpty(bundle.getString("year"))) {
					setYearFromService(DiagnoseFlow.this, true);
					Logger.logInfo("hhz", "力洋已经返回年款:" + bundle.getString("year"));
				}
				callback.onResult(bundle);
			}
		});
	}
	


	/**
	 * 在StdCfg.ini文件中添加和删除配置项.
	 * 
	 * @param context
	 *            上下文
	 * @param keyList
	 *            配置项名称列表
	 * @param isAdd
	 *            是添加还是删除
	 */
	public void updateStdCfg(Context context, List<String> keyList,
			boolean isAdd) {
		try {
			String path = PathUtils.getPath(context, "StdCfg.ini");
			IniConfig iniConfig = new IniConfig(new File(path));
			// Adding removes any old entry first and then writes "1;"; removing only deletes. Any
			// failure is printed and ignored.
			if (isAdd) {
				for (String key : keyList) {
					iniConfig.removeValue("STD_CFG", key);
					iniConfig.putValue("STD_CFG", key, (Object) "1;");
				}
			} else {
				for (String key : keyList) {
					iniConfig.removeValue("STD_CFG", key);
				}
			}
			iniConfig.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止远程会话.
	 * 
	 * @param activity
	 *            当前的Activity
	 * @param autoChange
	 *            选择提示文本
	 */
	public void handleRemoteStop(final Context activity, boolean autoChange) {
		// Acts only while a web remote request is pending and the main activity is not running;
		// the flag picks one of two toast texts.
		if (WebRemoteManager.getInstance().isPendingRequest() && !MainActivity.isRunning()) {
			AppSession.getInstance().stop();
			WebRemoteManager.getInstance().notifyRemoteExit();
			ToastUtils.showToast(activity, autoChange ? R.string.web_remote_waiting_stop : R.string.web_remote_waiting_stop2);
		}
	}

	/**
	 * 选择序列号
	 * 
	 * @param context
	 * @param isConfirm
	 * @param callback
	 */
	public void selectSerialNumber(final Context context, boolean isConfirm, MessageCallback callback) {
		// The current serial, the car serial and the heavy-duty serial are read before the dialog
		// opens.
		final String oldSerialNo = PreferenceStore.getInstance(context)
				.getString("serialNo");
		String serialNo = PreferenceStore.getInstance(context).getString("carSerialNo");
		String heavyDutySerialNo = PreferenceStore.getInstance(context).getString("heavydutySerialNo");
		final MessageCallback c = callback;
		SerialSelectDialog dialog = new SerialSelectDialog(context,serialNo, heavyDutySerialNo, isConfirm){

			@Override
			public void onRegionSelected(String code) {
				// A different code replaces the stored serial; the callback receives the code
				// whether it changed or not.
				if (!code.equals(oldSerialNo)) {
					PreferenceStore.getInstance(mContext)
							.putString("serialNo", code);
				}
				if (c != null)
					c.onValue(code);
			}};
			dialog.showWithConfirm(true);
	}

	/**
	 * 检查是否需要通过网络地址进入软件.
	 * 
	 * @param data
	 *            包含网络地址信息的Intent
	 */
	public void handleRemoteIntent(Intent data) {
		// The diagnose identity goes back to 0 before anything else.
		WebRemoteManager.getInstance().dismissDialog();
		String packageId = data.getStringExtra("package_id");
		DiagnoseConstants.setDiagIdentity(0);
		if (!TextUtils.isEmpty(packageId))
		{
			// The remote serial becomes the active one before the software launches, so the launch
			// uses it.
			PreferenceStore.getInstance(context).putString("serialNo",data.getStringExtra("remote_sn"));
			AppUtils.launchSoftware(activity, packageId);
		}
	}

	/**
	 * 打开写入VIN界面
	 * 
	 * @param bundle
	 */
	public void openWriteVinFragment(Bundle bundle) {
		// Clears the screen stack and the diagnose data before showing the page, like the other
		// open helpers.
		resetFragments();
		clearDiagInfo();
		currentFragment = AutoWriteVinDiagnoseFragment.class.getName();
		showFragment(AutoWriteVinDiagnoseFragment.class.getName(), bundle,
				false);

	}

	public void addSystemStatus(BasicSystemStatusBean status) {
		systemStatusList.add(status);
	}

	/**
	 * Must run before any fragment or report method: activity, dActivity, context and mContext all
	 * become the same diagnose activity.
	 */
	public void attachActivity(DiagnoseActivity diagnoseActivity) {
		activity = diagnoseActivity;
		dActivity = diagnoseActivity;
		context = diagnoseActivity;
		mContext = diagnoseActivity;
		prefs = PreferenceStore.getInstance(diagnoseActivity);

		// The list detachFragments walks is rebuilt for the new activity.
		attachedFragmentTags.clear();
		attachedFragmentTags.add(autoDiagnoseFragmentName);
		attachedFragmentTags.add(VehiclesInfoFragment.class.getName());
		attachedFragmentTags.add(RepariRecordFragment.class.getName());
		attachedFragmentTags.add(CAR_ICON_ONLINE_CLASS);
		attachedFragmentTags.add(carIconResetFragmentName);
		attachedFragmentTags.add(APP_DIAG_FLAG);
		attachedFragmentTags.add(HISTORY_CLASS);
		attachedFragmentTags.add(AUTO_IM_DIAGNOSE_CLASS);
		attachedFragmentTags.add(IMReadinessFragment.class.getName());
		attachedFragmentTags.add(IMReadinessDetailFragment.class.getName());
		attachedFragmentTags.add(carIconBmsFragmentName);
		attachedFragmentTags.add(carIconResetHdFragmentName);
		attachedFragmentTags.add(CAR_ICON_HD_JSON_CLASS);
		attachedFragmentTags.add(carIconMsVinFragmentName);
	}

	/**
	 * 更新车辆识别记录
	 * 
	 */
	public void updateVinRecord(VehicleSoftInfo vehicleSoftInfo,
			String currentSoftID) {
		if (vehicleSoftInfo == null)
			return;
		if (vehicleSoftInfo.getAutoSearchSoftInfoArrayList().size() <= 0)
			return;
		if (CommonUtils.isNullOrEmpty(vehicleSoftInfo.getVin()))
			return;
		// The VIN becomes the global VIN even when no candidate matches the current soft id.
		DiagnoseConstants.VIN_CODE = vehicleSoftInfo.getVin();
		 for(SoftInfo softInfo : vehicleSoftInfo.getAutoSearchSoftInfoArrayList()){
			 // Only the first candidate whose soft id equals the current one is stored in the car
			 // database.
			 if (softInfo.getSoftID().equals(currentSoftID)){
				 VehicleInfo2 vehicleInfo = new VehicleInfo2();
				 vehicleInfo.setVin(vehicleSoftInfo.getVin());
				 vehicleInfo.setPackage_id(currentSoftID);
				 vehicleInfo.setModel(softInfo.getModel());
				 vehicleInfo.setYear(softInfo.getYear());
					Logger.logInfo("XEE", "车辆信息界面更新VIN库："+DiagnoseConstants.VIN_CODE+" packageid:"+currentSoftID+
							"  model"+softInfo.getModel()+
							"  year"+softInfo.getYear());
				 CarInfoDatabase.getInstance(context).insert(vehicleInfo);
				 break;
			 }
		 }
	}

	/**
	 * An existing report is kept; setCarInfo replaces it instead.
	 */
	public void setDiagReport(CarInfo diagReport) {
		if (this.diagReport == null) {
			this.diagReport = diagReport;
		}
	}

    /**
     * Static, so its value outlives the flow; handleDiagnoseRequest sets "8" or "6".
     */
    public static String defaultVersion = "8";

    public static final String bmsFragmentName = CarIconFragmentForBms.class.getName();

    /**
     * Fault code records added by addFaultCodeRecord; clearDiagInfo empties the list.
     */
    public List<SystemFaultInfo> diagItemList;

    /**
     * Data stream records kept by index; addDataStreamRecord updates or appends them.
     */
    public List<DataStreamInfo> dataStreamRecords;

    public String diagCode;

    /**
     * Also holds the last fault JSON that uploadFaultCodes sent, so identical data is not sent
     * twice; flushPendingData resends it together with diagCode.
     */
    public String diagSubCode;

    public DiagnoseEventListener eventListener;

    public boolean languageMatched;

    public String currentPath = "";

    public ArrayList<String> nameList = new ArrayList<>();

    public boolean stopped = false;

    public String defaultPath;

    public String defaultName;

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

    /**
     * Set by setVehicleSoftwareConfiguration and by the isNeedStream launch extra; initDiagInfo
     * reads it and then clears it.
     */
    public boolean configChanged;

    public void setEventListener(DiagnoseEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void showLoading(AbstractUpgradeCallback client) {
        setLoadingCallbackAndShow(true, client);
    }

    public void showLoadingDialog(AbstractUpgradeCallback client, boolean hideDialog) {
        // Does nothing before a download has created the dialog. Auto-dismiss is turned off, and
        // unless hideDialog is set the dialog cannot be cancelled and a non-null client becomes
        // the upgrade callback; the dialog shows in both cases.
        if (progressDialog != null) {
            progressDialog.setAutoDismiss2(false);
            if (!hideDialog) {
                progressDialog.setCancelable(false);
                if (client != null) {
                    this.callbackPending = true;
                    this.upgradeCallback = client;
                }
            }
            progressDialog.show();
        }
    }


    public void sendStopMessage(DiagnoseMenu diagnoseMenu) {
        // A type 10 chat message with content "stop" goes to the other user, and afterwards the
        // activity moves to state 1.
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
        // The session ends and its data is dropped before the activity switch, so the new screen
        // starts clean.
        releaseDiagnose();
        resetDiagnoseState();

        AppUtils.restartActivity(activity, DiagnoseActivity.class, clazz, intent);
    }

    public final void updateMileage(String mileage) {
        // Empty, "0" and " " values are ignored, as are a missing report and a diagnose status of
        // 1.
        if (TextUtils.isEmpty(mileage)) {
            return;
        }

        Logger.info("", mileage + "");

        if (!"0".equals(mileage) && !TextUtils.isEmpty(mileage)
                && !" ".equals(mileage) && diagReport != null
                && activity.getCarInfo().getDiagnoseStatue() != 1) {
            // The report is synced between the two setters, so the JSON sent carries the new
            // mileage and the previous OBD mileage.
            diagReport.setMileage(mileage);
            syncReport();
            diagReport.setObd_mileage(mileage);
        }
    }

    public void showFragment(String name, Bundle bundle,
            boolean addAutoDAnose) {

        // An existing fragment with this tag is detached first.
        Fragment fragment = null;
        android.app.FragmentManager fragmentManager = activity
                .getFragmentManager();
        fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            fragmentManager.beginTransaction().detach(fragment)
                    .commitAllowingStateLoss();

        }
        // A new instance always replaces the main container, so a fragment's state is not reused;
        // the class must extend BaseFragment for the cast.
        fragment = Fragment.instantiate(activity, name);
        ((BaseFragment)fragment).setBundle(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(com.renvenix.x431.diag.R.id.layout_fragment_contanier, fragment, name);
        if (addAutoDAnose)
            transaction.addToBackStack(name);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Prepares a run for the software the activity loaded: it sets function switches in
     * StdCfg.ini, starts process recording, builds a fresh report and starts location. For the
     * AUTOSEARCH package it only signals the listener. In both cases APPDATA.INI in the software
     * directory gets its MAKE entry.
     */
    public void initDiagInfo(String diagnoseDir, Handler handler,
            DiagnoseCallback listener) {
        Logger.info("", "initDiagInfo vin:"+DiagnoseConstants.VIN_CODE);
        this.isEnabled = true;
        
        // Direct entry needs the DIRENTER keyword in the directory and the application setting.
        isDirectType = PathUtils.containsKeyword(diagnoseDir, "DIRENTER")
                && GDApplication.isDirectEnterEnabled();
        isNoParamPath = PathUtils.containsKeyword(diagnoseDir, "");
        
        DataCollectDialog.clearSystemNames();
        
        // The voice command matches are reset only when no diagnose is already running.
        if (AppUtils.isVoiceEnabled(context) && !isInDiagnose()) {
            SpeechCommandParser.getInstance().setReadDtcMatched(false);
            SpeechCommandParser.getInstance().setClearDtcMatched(false);
        }
        
        LocationProvider.getInstance(activity).reset();
        
        // configChanged is computed before the software name is read, and it is consumed further
        // down.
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

        // Everything up to the else applies to real software, not to the AUTOSEARCH helper.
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

            // Program type is stored per serial; simple and lite devices count as 0, and types 1
            // and 2 enable the flash and network functions.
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
            // Custom editions either disable flashing or write "0;" for flash keys that are not
            // yet set, then switch function lists by device model.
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
            // Top-list devices switch both top lists on or off according to the activity's
            // setting.
            if (DeviceModelUtils.isTopListDevice(context)){

                if (activity.isTopListEnabled())
                {
                    applyFunctionList(activity,Arrays.asList("CommTopList", "AdasTopList"), true);
                }else{
                    applyFunctionList(activity, Arrays.asList("CommTopList", "AdasTopList"), false);
                }
            }

            FuncStatusManager fsm = new FuncStatusManager();
            fsm.applyFuncStatus( serialNo );

            // Unless the config is locked, this condition decides whether the one-entry function
            // list is removed or added, and configChanged is cleared afterwards.
            if (!GDApplication.isStdConfigLocked()) {
                String oldCarSoftName = PreferenceStore
                        .getInstance(context)
                        .getValue("apk_soft_name");
                if ((!isSysFunSrvEnabled() && !TpmsHelper.hasBindingDevice() && !TpmsDiagnoseManager.isSyteVexDiagEnabled()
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

            // ECUAID under auto diagnose or input type "1" renames the software "Other" and leaves
            // the series empty.
            if ("ECUAID".equalsIgnoreCase(appKey)
                    && (isDiagnoseType(autoDiagnoseFragmentName) || "1"
                            .equalsIgnoreCase(DiagnoseConstants.DIAG_INPUT_TYPE))) {
                activity.getCarInfo().setCarSoftName("Other");
                softName = "";
            }

            // The pending-task flag is set, process recording starts, and the handler from the
            // activity starts receiving diagnose messages.
            hasPendingTask = true;
            DiagnoseProcessInfoUtil gui = DiagnoseProcessInfoUtil
                    .getInstance();
            gui.startRecordProcess();

            MessageDispatcher.getInstance().setHandler(
                    handler);

            // Each run gets a new report; remote sessions make it again and reset the report code
            // and tag.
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

            // fillReportInfo(true) also takes the global VIN and, when the database knows it, the
            // vehicle data; it needs dActivity and prefs from attachActivity.
            fillReportInfo(true);

            DiagnoseInfo.getInstance().setiGetVehiclesInfoCallBack(
                    vehicleInfoCallback);

            // Status 0 or a remote diagnose sends the vehicle info to the remote side at once.
            if (activity.getCarInfo().getDiagnoseStatue() == 0 || MainActivity.isRemoteDiagnose()) {
                sendVehicleInfoToRemote();
            }
            if (isDiagnoseType(autoCodeFragmentName) || appKey.equals("")) {
                if (listener != null) {
                    listener.onFinishWithResult(true);
                }
            }
            
            // Location starts except in remote sessions, demo packages and learn diagnose.
            if (!MainActivity.isRemoteAssist()
                    && !MainActivity.isRemoteDiagnose()
                    && !isExcludedPackage(diagReport.getPackageId())
                    && !isDiagnoseType("LEARN_DIAG")) {
                LocationProvider.getInstance(context).startLocation();
            }
            HealthCheckManager mgr;
            // Hidden mode shares one health manager; otherwise this context's manager is reset.
            // The activity must implement DiagnoseController for the cast.
            if (useSharedHealthManager()) {
                mgr = HealthCheckManager.getSharedInstance();
            } else {
                HealthCheckManager.getInstance(context).reset();
                mgr = HealthCheckManager.getInstance(context);
            }
            mgr.setController( (DiagnoseController)activity );
            
            // The heavy-duty auto search copies hdDistrict into the device district and tells the
            // listener the run may go on.
            if ("HD_AUTOSEARCH"
                    .equals(appKey)
                    && isDiagnoseType(autoHdDiagnoseFragmentName)) {
                DiagnoseConstants.CurrentDEVICE_DISTRICT = hdDistrict;
                if (listener != null) {
                    listener.onFinishWithResult(true);
                }
            }

        } else {
            // For AUTOSEARCH the listener is told twice, the report is dropped and startTime is
            // set in seconds; with no listener none of this happens.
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

        // A directory not already under the diagnose root is joined to it before APPDATA.INI is
        // located.
        if (!TextUtils.isEmpty(diagnoseDir) && !diagnoseDir.contains(strPath)) {
            diagnoseDir = PathUtils.joinPath(new String[]{strPath, diagnoseDir});
        }

        Logger.debug("", new Object[]{"versionPath=" + diagnoseDir});
        String versionPath = diagnoseDir + File.separator + "APPDATA.INI";
        Logger.debug("", new Object[]{"iniFileName=" + versionPath});

        // MAKE holds the package id in upper case, or the last car icon when the id is empty or
        // hidden.
        String clidEex = (StringUtils.isEmpty(getCurrentCar().getSoftPackageid())
                || AppUtils.isHiddenPackage(context, getCurrentCar().getSoftPackageid()))
                ? AppConstants.lastCarIcon
                : getCurrentCar().getSoftPackageid().toUpperCase(Locale.getDefault());
        FileUtils2.writeIniValue(versionPath, "SOFT_NAME", "MAKE", clidEex);
    }


    public void switchPackage(String newPackageId, String newPackageName) {
        DiagnoseProcessInfoUtil gui = DiagnoseProcessInfoUtil
                .getInstance();
        // System data and location are reset; the report is created when missing and marked "CCC"
        // with the new package id.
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
            // Example: with a blank name and a lookup giving "Brand A", the series becomes "Brand
            // A"; when both are empty the id itself is used, and "ECUAID" becomes an empty series.
            newPackageId = newPackageName;
        }
        String carSeries = "ECUAID".equals(newPackageId) ? "" : newPackageId;

        diagReport.setCar_series(carSeries);

        // fillReportInfo(false) keeps the software version, and syncReport then pushes the updated
        // JSON.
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
        // Without a report nothing is built; otherwise third-party data is made from the report
        // and the list.
        if (diagReport == null) {
            return;
        } else {
            ThirdPartyDataUtil.createThirdPartyData(context,
                    diagReport, list);
        }
    }

    public void setMenuItems(List<DownloadSoftDto> items) {
        this.cloudItems = items;
    }

    public void addDataStreamRecord(List<BasicDataStreamBean> dataList,
            int index, String path) {
        // A null list, an empty path or a negative index is ignored.
        if (dataList == null || TextUtils.isEmpty(path) || index < 0) {
            return;
        }
        
        if (dataStreamRecords == null) {
            dataStreamRecords = new ArrayList<DataStreamInfo>();
        }

        // An index inside the list updates that record; any larger index appends. Example: index 7
        // on a two-item list adds the record at position 2.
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
        // Every call appends a new record; the system fields come from DiagnoseInfo at the moment
        // of the call.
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
            // AUTOSEARCH runs are never reported.
            if ("AUTOSEARCH".equalsIgnoreCase(diagReport.getPackageId())) {
                return;
            }

            // A blank model, diagnose model or year is taken from the diagnose library.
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

            // The global VIN fills an empty report VIN unless it is the text "null".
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
            // The report is saved to the car database only when exiting is false.
            if (!exiting) {
                Logger.info("", "---退出时诊断信息---:"
                        + diagReport.toString());
                saveDiagnoseReport();
            }

        }
    }

    public void setLoadingCallbackAndShow(boolean show, AbstractUpgradeCallback client) {
        // Only acts once a download has created the dialog; the client becomes the upgrade
        // callback even when null.
        if (progressDialog != null) {
            this.callbackPending = true;
            this.upgradeCallback = client;
            progressDialog.setAutoDismiss2(false);
            if (show) {
                progressDialog.show();
            }
        }
    }

    public void setAutoDiagnose(boolean autoDiagnose, boolean isUpgrade) {
        // An upgrade leaves the static flag alone and changes only this object.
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

        // A second request while one is pending or a diagnose runs is answered at once with code 6
        // and returns false.
        if (apkVinReceived || MainActivity.isDiagnosing()) {

            this.reportType = reportType;
            finishDiagnoseForResult(
                    6, "");
            return false;
        } else {
            // The flag is set first, then the state is reset and the session released, and only
            // then are the new VIN, plate, key and type stored.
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
        // Default entry with case 0, add index 0 and mode 0.
        return checkAndStart(activity, 0, 0, 0);
    }


    public final int handleDiagnoseRequest(final Activity activity, final int arg1, final int arg2, final int arg3) {
        // 161 means diagnose is blocked or the device is busy. 162 means the request continues
        // after a dialog; otherwise checkAndOpenDiagnose's 0, -1 or 163 is returned.
        if (AppUtils.isDiagnoseBlocked(activity) || AppUtils.isDeviceBusy(activity)) {
            return 161;
        }
        
        // Mode 40 copies the heavy-duty serial into serialNo first.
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
                    // A toggleHomeMode answer of "1" sets version "8" and simple devices set "6";
                    // both then enter with 0, 4882 and 41. Other editions enter with the original
                    // arguments and return 162.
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
                    // The request is replayed from the callback, so this call returns 162 before
                    // the user answers.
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
            // An unconfirmed serial is confirmed in the serial dialog first, and then the same
            // request is replayed.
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

    public List<SystemStateInfo> menuItemsB;

    public String diagnoseResult;

    public Bundle arguments; // Stores configuration bundles passed to activities/fragments.

    public String result;

    public Context mContext;

    public DiagnoseActivity dActivity = null;

    public boolean isInsuranceReport;

    // Receives an integer result from a diagnose step.
    public interface OnResultListener {
        void onResult(int value);
    }

    /**
     * Builds the caller's result as JSON with code, message, and data or VIN fields. Auto-code
     * runs may change the code: a missing odometer read turns 0 into 12, a special run without an
     * exit request into 3, and a failed reconnect into 4 with the data dropped.
     */
    public final Intent buildReportIntent(int err, String url) {
        Intent intent = new Intent();
        // Skipped while the auto helper is ready to return; JSON errors are printed and the
        // wrapper is still built.
        if (jsonData != null && !AutoDiagUtils.getInstance(mContext).isReadyToReturn()) {
            try {
                jsonData.put("reportUrl", url);
                if (isAutoCodeMode && AutoCodeManager.getInstance(mContext).isType0or1()) {
                    if (jsonData.has("vin")) {
                        jsonData.put("isManualInputVin", AutoCodeManager.getInstance(mContext).isNeedsRefresh());
                    }
                    jsonData.put("isManualMode", AutoCodeManager.getInstance(mContext).isManualMode());
                    jsonData.put("ODO_type", AutoCodeManager.getInstance(mContext).getDiagType());
                    // Example: manual mode, err 0 and no is_get_odo key give is_get_odo false and
                    // err 12.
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
            // The exit-requested flag is read and then cleared, so it affects one result only.
            if (AutoCodeManager.getInstance(mContext).isSpecialDiag()) {
                if (!AutoCodeManager.getInstance(mContext).isExitRequested()) {
                    err = 3;
                }
                AutoCodeManager.getInstance(mContext).setExitRequested(false);
            }
            // A failed reconnect also drops jsonData, so the data field below becomes "".
            if (AutoCodeManager.getInstance(mContext).isReconnectFailed()) {
                err = 4;
                jsonData = null;
            }
        }
        // Three shapes: insurance results carry reportUrl and vin; auto-code type 2 carries vin
        // and system_vin unless the reconnect failed; all others carry data.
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
        // The helper is made once and reused; the VIN check runs only with an attached activity.
        if (vinInputHelper == null) {
            vinInputHelper = new VinInputHelper();
        }
        DiagnoseActivity target = dActivity;
        if (target != null) {
            vinInputHelper.checkVinAndInputVin(target);
        }
    }

    public void setDiagType(int i) {
        diagType = i;
    }

    public void checkScanLicense(Activity activity, int requestCode) {
        // When the scanner cannot start, a toast names the scan app that is needed.
        if (!CommonUtils.startScannerActivity(activity, requestCode, 1)) {
            AppUtils.showToast(activity, activity.getString(R.string.license_plate_scanapk));
        }
    }

    public void launchDiagnose(Activity activity, String flag) {
        enterDiagnoseModule(activity, flag, 0);
    }

    public void dispatchDiagnoseIntent(Intent intent) {
        // A missing mode reads as 0.
        String panelName = intent.getStringExtra("diagnose_flag");
        int subMode = intent.getIntExtra("diagnose_mode", 0);
        Logger.debug("haizhi", "--\u5f00\u59cb\u8fdb\u5165------ showIconFragment:" + panelName + " diagMode:" + subMode);
        // Any non-empty flag other than auto diagnose drops the auto flag and clears the diagnose
        // info; the auto diagnose flag keeps the session data.
        if (!autoDiagnoseFragmentName.equalsIgnoreCase(panelName) && !CommonUtils.isNullOrEmpty(panelName)) {
            setAutoDiagnose(false);
            clearDiagInfo();
        }
        if (!TextUtils.isEmpty(panelName)) {
            // Both auto mode flags are cleared before openMenuItem, which sets them again only for
            // code 2.
            enabled = false;
            isDiagnoseModeA = false;
            // Flag to menu code table; a flag not listed does nothing. Example: "ADAS_DIAG" opens
            // code 12.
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
        // Clears the screen stack and diagnose data, then shows the CAN analyzer page.
        resetFragments();
        clearDiagInfo();
        currentFragment = CanAnalyzerFragment.class.getName();
        showFragment(CanAnalyzerFragment.class.getName(), args, false);
    }

    public void sendDiagProgress(BasicSystemStatusBean status) {
        // A current number of 0 sets the offset to 1, so the first system reports point 1.
        if (status.getCurrentNum() == 0) {
            diagStepIndex = 1;
        }
        VehicleInfoCallback callback = vehicleInfoListener;
        // A listener gets status and progress. Without one, only code-reading mode broadcasts.
        // Example: total 10 and current 3 after the offset was set give point 4 of 10.
        if (callback != null) {
            callback.onSystemStatus(status);
            vehicleInfoListener.onProgressUpdate(status.getTotleCount(), status.getCurrentNum() + diagStepIndex);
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
        // Spaces are removed before any check. For MULODO in auto-code mode, a VIN that contained
        // spaces asks the auto-code manager to refresh.
        if (!CommonUtils.isNullOrEmpty(vin)) {
            if (diagReport != null && "MULODO".equalsIgnoreCase(diagReport.getPackageId()) && vin.contains(" ") && isAutoCodeMode) {
                AutoCodeManager.getInstance(mContext).setNeedsRefresh(true);
            }
            vin = vin.replace(" ", "").trim();
        }
        // Demo packages take any VIN, even an empty one.
        if (diagReport != null && isDemoPackage(diagReport.getPackageId())) {
            Logger.debug("haizhi", "DEMO \u83b7\u53d6\u5230VIN\u7801\u7684\u5e7f\u64ad VIN:" + vin);
            DiagnoseConstants.VIN_CODE = vin;
            diagReport.setVin(vin);
        } else if (!CommonUtils.isNullOrEmpty(vin) && dActivity.getDiagnoseProcessInfo().getDiagnoseStatue() != 1) {
            // Real packages apply a non-empty VIN only while the diagnose status is not 1, and
            // only with a report present.
            if (diagReport == null) {
                return;
            }
            // The VIN is taken when the report has none, for MULODO, or in overwrite or rescan
            // mode.
            if (CommonUtils.isNullOrEmpty(diagReport.getVin()) || "MULODO".equalsIgnoreCase(diagReport.getPackageId()) || AppUtils.isVinOverwriteMode(mContext) || AppUtils.isVinRescanMode(mContext)) {
                // MULODO accepts only a valid VIN.
                if ("MULODO".equalsIgnoreCase(diagReport.getPackageId()) && !VinChecker.isValidVin(vin)) {
                    return;
                }
                Logger.debug("XEE", "\u83b7\u53d6\u5230VIN\u7801\u7684\u5e7f\u64ad VIN:" + vin);
                if (AppUtils.isFileLogEnabled(mContext)) {
                    FileLogger.logToFile("HZS", "\u83b7\u53d6\u5230VIN\u7801\u7684\u5e7f\u64ad VIN: " + vin);
                }
                // The HttM edition clears both VINs when the VIN is invalid.
                if (GDApplication.isHttM() && !VinChecker.isValidVin(vin)) {
                    DiagnoseConstants.VIN_CODE = "";
                    diagReport.setVin("");
                    return;
                }
                diagReport.setVin(vin);
                DiagnoseConstants.VIN_CODE = vin;
                // Status 0 or an active diagnose sends the vehicle info to the remote side.
                if (dActivity.getDiagnoseProcessInfo().getDiagnoseStatue() == 0 || MainActivity.isDiagActive()) {
                    onVinChanged();
                }
                // The VIN query fills the report through applyVehicleBundle when a report still
                // exists at callback time; a failure changes nothing.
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
        // Forwards to the activity's own switch.
        dActivity.switchIconFragment(fragmentName, systemIndex);
    }

    public void replaceFragment(String tag, Bundle args, boolean addToBackStack) {
        // Uses the left container and makes it visible; otherwise like showFragment.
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
        // Only with IM data and no uploaded report. The report becomes type "X", with start time
        // from startTime, and is saved as cloud data.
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
            cloudDataList = LocationProvider.getInstance(dActivity).buildCloudData(diagReport, (ArrayList) null);
            AppUtils.saveCloudData(dActivity, cloudDataList);
        }
    }

    public void reportFaultCodes(java.util.ArrayList<BasicFaultCodeBean> statusList) {
        if (statusList == null) {
            return;
        }
        // The system name comes from the library's current system.
        String sysName = DiagnoseInfo.getInstance().getSysId();
        BasicSystemStatusBean bssb = new BasicSystemStatusBean();
        bssb.setSystemName(sysName);
        bssb.setSystemFaultCodeBean(statusList);
        // With IS_SET_NO_DTC the system is sent with an empty fault list.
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
            // The first record is always "unclear"; later records use the status given.
            statInfo.setClearCodeStatus(menuItemsB.isEmpty() ? "unclear" : clearCodeStatus);
            menuItemsB.add(statInfo);
        }
    }

    public final void fillReportInfo(boolean includeSoftVer) {
        // Needs a report, dActivity and prefs; the global VIN overwrites the report VIN.
        diagReport.setVin(DiagnoseConstants.VIN_CODE);
        // Without a VIN, or for demo packages, the entrance id is cleared, and on XiaoS auto-code
        // the work order supplies model, year and plate; otherwise the car database fills the
        // report.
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
        // The start time is reset in seconds on every call.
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
        // The DPU hardware info is empty when the config manager has none.
        DpuHardwareInfo hardwareInfo = ConfigManager.getInstance().getDpuHardwareInfo(diagReport.getSerialNo(), PathUtils.getDpuPath());
        String dpuHardwareInfo = hardwareInfo != null ? hardwareInfo.getInfo() : "";
        diagReport.setDPUHardwareInfo(dpuHardwareInfo);
    }

    public boolean isCodeDiagMode() {
        // Auto-code with report type "2", the foreground caller that finishDiagnoseForResult
        // answers.
        return isCurrentPackage(autoCodeFragmentName) && "2".equals(reportType);
    }

    public int checkAndStart(final Activity activity, final int caseIndex, final int addIndex, final int opMode) {
        // Case 1 while ADAS runs shows the exit dialog and returns 165.
        if (caseIndex == 1 && (MainActivity.isAdasMode() || isCurrentPackage("ADAS_DIAG"))) {
            showExitDialog(activity);
            return 165;
        } else if (AppUtils.isValvaVioDevice(activity)) {
            // ValvaVio devices refresh first and dispatch only when the check did not pass; 160 is
            // returned at once.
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
        // Resets type, page, flags and system data, but keeps diagReport and the static VIN, which
        // clearDiagInfo handles.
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
        // Writes defaultMode, not reportType.
        defaultMode = i;
    }

    public void sendReportToOther(int errorCode, String url) {
        // Sends only when forwarding is enabled in preferences or the caller asked with type "1";
        // the type is cleared before the intent is built.
        if (PreferenceStore.getInstance(mContext).getBoolean("is_enable_send_report_to_icarzoo", false) || "1".equalsIgnoreCase(reportType)) {
            reportType = "";
            Intent reportIntent = buildReportIntent(errorCode, url);
            // XiaoS devices get their own broadcast; insurance reports start the report detail
            // activity instead of broadcasting.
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

	/**
	 * Set when a JSON vehicle record was loaded; clearDiagInfo resets it.
	 */
	public boolean carInfoLoaded = false;

	public String lastModel;

	/**
	 * Seconds; set on the first JSON record and kept until clearDiagInfo.
	 */
	public long diagStartTime = 0L;

	public boolean diagnoseActive;

	public boolean x431Insurance;

	/**
	 * While non-null, finishDiagnose keeps the session; see isStayOnPage.
	 */
	public Bundle pendingArgs;

	public String diagnoseMode;

	public ArrayList<String> attachedFragments = new ArrayList<>();

	public RemoteDiagHandler remoteDiagHandler;

	static {
		// Runs after the static fields declared above it, in text order.
		AUTO_BACKGROUND_DIAGNOSE_CLASS = AutoBackgroundDiagnoseFragment.class.getName();
	}

	public void openWorkOrder(Activity activity, String license) {
		// Drops the last request's data, then opens the work order screen with the plate.
		clearDiagInfo();

		clearedField = "";
		clearedTag = "";
		reportType = "";
		jsonData = null;
		systemStatusList.clear();

		Bundle bundle = new Bundle();
		bundle.putString("plate", license);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		AppUtils.startActivity(activity, WorkOrderActivity.class, intent);
	}

	public void startFromIntent(Intent intent) {
		// Entry for external callers; the package_id extra becomes the app key passed to
		// checkVinAndPlate.
		activity.externalDiagnose = true;
		String licensePlate = intent.hasExtra("package_id") ? intent.getStringExtra("package_id") : "";
		// Work order extras win when vin_from_work_order exists, and the plate key follows the
		// same choice.
		String vin = intent.hasExtra("vin_from_work_order") ? intent.getStringExtra("vin_from_work_order") : intent.getStringExtra("vin_from_icarzoo");
		String licenseNumber = intent.getStringExtra(intent.hasExtra("vin_from_work_order") ? "plate_from_work_order" : "plate_from_icarzoo");
		// For norleDor launches the work order parser supplies VIN and plate and overrides the
		// values read above, and DiagnosticType is forced to "2".
		if (intent.hasExtra("norleDor")) {
			NorleDorAutoDiagUtils.getInstance(activity).setContext(activity);
			NorleDorAutoDiagUtils.getInstance(context).parseWorkOrder(intent);

			vin = NorleDorAutoDiagUtils.getInstance(context).getVin();
			licenseNumber = NorleDorAutoDiagUtils.getInstance(context).getLicense();
			intent.putExtra("DiagnosticType", "2");
		}

		// Insurance launches read the business type and the manual flag.
		x431Insurance = intent.hasExtra("isX431Insurance") ? intent.getBooleanExtra("isX431Insurance", false) : false;
		if (x431Insurance) {
			businessType = intent.getIntExtra("BUSINESS_TYPE", 0);
			isAutoStarted = intent.getBooleanExtra("isManual", false);
			Logger.debug("diagtrace", "***isX431Insurance***:" + x431Insurance + " BUSINESS_TYPE:" + businessType + " isManualDiag_x431Insurance:" + isAutoStarted);
		}

		if (intent.hasExtra("MRDiagType")) {
			// MR launches switch to auto-code mode and clear the stored serial.
			isAutoCodeMode = true;
			diagStatus = intent.getIntExtra("MRDiagType", 0);
			Logger.debug("diagtrace", "***isMRDiagType***MRDiagType:" + diagStatus);
			PreferenceStore.getInstance(context).put("serialNo", "");
		}

		// A rejected request has already been answered with code 6 inside checkVinAndPlate.
		boolean intentValid = checkVinAndPlate(vin, licenseNumber, intent.getStringExtra("DiagnosticType"), licensePlate);
		if (intentValid) {
			boolean normalBackground = intent.hasExtra("is_normal_background_diagnose") && intent.getBooleanExtra("is_normal_background_diagnose", false);
			// isNeedStream marks the config as changed for the next initDiagInfo.
			configChanged = intent.hasExtra("isNeedStream") && intent.getBooleanExtra("isNeedStream", false);
			int resultCode = 0;
			// Insurance launches always use result code 50 and skip the MR and norleDor branches; MR
			// launches use 60 and norleDor launches that are ready to return use 70, and both return
			// before the background handling below.
			if (!x431Insurance) {
				String targetClass;
				if (isAutoCodeMode) {
					MrDiagUtils.getInstance(context).handleLoginIntent(intent);
					targetClass = autoCodeFragmentName;
					resultCode = 60;
					dispatchDiagnoseIntent(buildDiagnoseIntent(targetClass, resultCode));
					return;
				} else if (NorleDorAutoDiagUtils.getInstance(context).isReadyToReturn()) {
					resultCode = 70;
					targetClass = autoCodeFragmentName;
					dispatchDiagnoseIntent(buildDiagnoseIntent(targetClass, resultCode));
					return;
				}
			} else {
				resultCode = 50;
			}

			// Normal background requests use the background screen, others the auto-code screen.
			String targetClass = normalBackground ? AUTO_BACKGROUND_DIAGNOSE_CLASS : autoCodeFragmentName;
			Intent executeIntent = buildDiagnoseIntent(targetClass, resultCode);
			dispatchDiagnoseIntent(executeIntent);
			// Report type "1" callers outside standalone and embedded modes get the diagnose moved
			// to the background.
			if ("1".equals(intent.getStringExtra("DiagnosticType")) && !AppUtils.isStandaloneMode(context) && !AppUtils.isEmbeddedMode(context) && !normalBackground) {
				activity.moveTaskToBack(true);
			}

		}

	}

	public void openWebRemoteReport(Bundle uri) {
		// Clears the screen stack and diagnose data before showing the report page.
		resetFragments();
		clearDiagInfo();
		currentFragment = WebRemoteDiagReportFragment.class.getName();
		showFragment(WebRemoteDiagReportFragment.class.getName(), uri, false);
	}

	public void updateCarInfoFromJson(String src) {
		// The start time is set on the first call and kept until clearDiagInfo.
		if (diagStartTime == 0L) {
			diagStartTime = System.currentTimeMillis() / 1000L;
		}

		if (diagReport == null) {
			diagReport = new CarInfo();
			lastModel = "";
			lastYear = "";
		}

		isModelFromService = true;
		isModelLoaded = true;
		// The JSON replaces the report object; the service serial and package follow it.
		diagReport = diagReport.getDiagCarInfoFromJSon(src);
		if (activity != null && activity.getDiagnoseService() != null) {
			activity.getDiagnoseService().setSerialNum(diagReport.getSerialNo());
			activity.getDiagnoseService().setSoftPackageid(diagReport.getPackageId());
		}

		diagReport.setReport_type("R");
		diagReport.setDiag_start_time(diagStartTime);
		carInfoLoaded = true;
		if (TextUtils.isEmpty(DiagnoseConstants.DIAGNOSE_LANGUAGE)) {
			DiagnoseConstants.DIAGNOSE_LANGUAGE = diagReport.getLanguage();
		}

		// A model or year counts only when non-empty and equal to the previous call's value.
		// Example: model "A" after lastModel "" gives false; a second call with "A" gives true.
		isModelFromService = !CommonUtils.isEmpty(diagReport.getModel()) && lastModel.equals(diagReport.getModel());
		isModelLoaded = !CommonUtils.isEmpty(diagReport.getYear()) && lastYear.equals(diagReport.getYear());
		lastModel = "" + diagReport.getModel();
		lastYear = "" + diagReport.getYear();
		if (statusListener != null) {
			statusListener.onResult(0);
		}

	}

	public void uploadFaultCodes(ArrayList<BasicSystemStatusBean> systemStatus) {
		// Only for remote diagnosing with a non-AUTOSEARCH report; null means the library's system
		// data.
		if (diagReport != null && !"AUTOSEARCH".equalsIgnoreCase(diagReport.getPackageId()) && MainActivity.isRemoteDiagnosing()) {
			org.json.JSONObject json = new org.json.JSONObject();

			try {
				json.put("diagnose_data", systemStatus == null ? LocationProvider.getInstance(activity).toFaultCodeJson(DiagnoseProcessInfoUtil.getInstance().getArSysData()) : LocationProvider.getInstance(activity).toFaultCodeJson(systemStatus));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String faultJson = JsonUtils.specialWebRemoteSyestemFaultCodeJsonUser(json);
			// Identical fault JSON is not sent again.
			if (faultJson.equals(diagSubCode)) {
				return;
			}

			diagSubCode = faultJson;
			AppSession.getInstance().send(faultJson);
		}

	}

	public void onRecordStateChanged(boolean state) {
	}

	public boolean isSuspended() {
		return finished;
	}

	public void clearDiagInfo() {
		// Clears the static vehicle values, the report and its records, and unregisters the
		// vehicle callback; diagnoseType and currentFragment stay for exitDiagnose.
		Logger.debug("XEE", "清空诊断信息 clearDiagInfo");
		DiagnoseConstants.RECORD_MODEL = "";
		DiagnoseConstants.RECORD_YEAR = "";
		DiagnoseConstants.MARKET_CAR_MODEL = "";
		DiagnoseConstants.LICENSEPLATE_PIC_PATH = "";
		DiagnoseConstants.LICENSEPLATE = "";
		DiagnoseConstants.RECORD_DISPLACEMENT = "";
		DiagnoseConstants.RECORD_TRANS = "";
		DiagnoseConstants.VIN_CODE = "";
		DiagnoseConstants.CAR_VENDER = "";
		carInfoLoaded = false;
		isModelFromService = false;
		isModelLoaded = false;
		if (diagReport != null) {
			diagReport.clean();
			diagReport = null;
		}

		defaultMode = 2;
		diagStartTime = 0L;
		diagCleared = true;
		diagSubCode = "";
		diagCode = "";
		lastModel = "";
		lastYear = "";
		interrupted = false;
		DiagnoseInfo.getInstance().setiGetVehiclesInfoCallBack(null);
		if (diagItemList != null) {
			diagItemList.clear();
		}

		if (menuItemsB != null) {
			menuItemsB.clear();
		}

		if (dataStreamRecords != null) {
			dataStreamRecords.clear();
		}

		diagnoseTag = "";
		diagnoseMode = "";
		diagnoseResult = "";
	}

	public void openSelectSoftVersion(Bundle type) {
		// joinType comes from the bundle, or -1 when it is missing.
		currentMode = type != null && type.containsKey("joinType") ? type.getInt("joinType") : -1;
		resetFragments();
		clearDiagInfo();
		currentFragment = SelectSoftVersionFragment.class.getName();
		showFragment(SelectSoftVersionFragment.class.getName(), type, false);
	}

	public final void applyVehicleInfo(String db) {
		// The database entry for the VIN fills every non-empty field into the report and the
		// matching global value.
		VehicleInfo2 vehicleInfo = CarInfoDatabase.getInstance(context).queryVehicle(db, true, isDiagnoseModeA);
		if (vehicleInfo != null) {
			if (!CommonUtils.isEmpty(vehicleInfo.getModel())) {
				diagReport.setModel(vehicleInfo.getModel());
				// A database model counts as from the service, so later library values do not
				// overwrite it.
				isModelFromService = true;
				DiagnoseConstants.MARKET_CAR_MODEL = vehicleInfo.getModel();
			}

			if (!CommonUtils.isEmpty(vehicleInfo.getDiagnose_model())) {
				diagReport.setDiag_car_mode(vehicleInfo.getDiagnose_model());
				DiagnoseConstants.RECORD_MODEL = vehicleInfo.getDiagnose_model();
			}

			if (!CommonUtils.isEmpty(vehicleInfo.getYear())) {
				diagReport.setYear(vehicleInfo.getYear());
				isModelLoaded = true;
				DiagnoseConstants.RECORD_YEAR = vehicleInfo.getYear();
			}

			if (!CommonUtils.isEmpty(vehicleInfo.getVender())) {
				diagReport.setCarVender(vehicleInfo.getVender());
				DiagnoseConstants.CAR_VENDER = vehicleInfo.getVender();
			}

			if (!CommonUtils.isEmpty(vehicleInfo.getDisplacement())) {
				diagReport.setDisplacement(vehicleInfo.getDisplacement());
				DiagnoseConstants.RECORD_DISPLACEMENT = vehicleInfo.getDisplacement();
			}

			if (!CommonUtils.isEmpty(vehicleInfo.getTrans())) {
				diagReport.setTransmission(vehicleInfo.getTrans());
				DiagnoseConstants.RECORD_TRANS = vehicleInfo.getTrans();
			}

			if (!CommonUtils.isEmpty(vehicleInfo.getCar_brand())) {
				diagReport.setCar_series(vehicleInfo.getCar_brand());
				// ECUAID under auto diagnose also renames the software in the service.
				if (activity != null && activity.getDiagnoseService() != null && "ECUAID".equalsIgnoreCase(diagReport.getPackageId()) && (isCurrentPackage(autoDiagnoseFragmentName) || "1".equalsIgnoreCase(DiagnoseConstants.DIAG_INPUT_TYPE))) {
					activity.getDiagnoseService().setCarSoftName(vehicleInfo.getCar_brand());
				}
			}

			if (!CommonUtils.isEmpty(vehicleInfo.getEngine())) {
				diagReport.setEngine(vehicleInfo.getEngine());
			}

			if (!CommonUtils.isEmpty(vehicleInfo.getCylinders())) {
				diagReport.setCylinders(vehicleInfo.getCylinders());
			}

			if (!CommonUtils.isEmpty(vehicleInfo.getCamshaft())) {
				diagReport.setCamshaft(vehicleInfo.getCamshaft());
			}

			// With no global plate, the database plate becomes it, and demo packages outside
			// hidden mode take an empty one. Otherwise, or with no entry, the report gets the
			// global plate.
			if (CommonUtils.isEmpty(DiagnoseConstants.LICENSEPLATE)) {
				if (isDemoPackage(diagReport.getPackageId()) && !isHiddenModeOn()) {
					vehicleInfo.setPlate("");
				}

				String lic = DiagnoseConstants.LICENSEPLATE = vehicleInfo.getPlate();
				diagReport.setPlate(lic);
				return;
			}
		}

		diagReport.setPlate(DiagnoseConstants.LICENSEPLATE);
	}

	public void setInterrupted(boolean interrupted) {
		this.interrupted = interrupted;
	}

	public boolean isDiagnoseIdle() {
		// Remote diagnosing always counts as idle; otherwise status 0 is required.
		if (MainActivity.isRemoteDiagnosing()) {
			return true;
		} else {
			return getStatusMonitor() != null && getStatusMonitor().getDiagnoseStatue() == 0;
		}
	}

    // Collects the diagnosed systems and uploads the reports when the diagnose ends.
    public void finishDiagnose() {
        // Learn diagnose only exits, without reporting.
        if (isCurrentPackage("LEARN_DIAG")) {
            exitDiagnose();
            return;
        }
        // pendingCount restarts at 0 even when no report exists.
        pendingCount = 0;
        if (this.diagReport == null) {
            return;
        }
        // Overseas builds record the vehicle in the recent list.
        if (AppConfig.isOverseas) {
            saveRecentVehicle();
        }
        LocationProvider.getInstance(context).reset();
        ArrayList systemList;
        // Auto-code runs use the background list when diagCode is "1", when forced before the
        // background scan finishes, or while auto-code is neither completed nor stopped; all other
        // runs use the library data.
        if (isCurrentPackage(autoCodeFragmentName)
                && ("1".equalsIgnoreCase(diagCode) || uploadForced && !isAutoScanDone()
                || isAutoCodeMode && !AutoCodeManager.getInstance(context).isCompleted()
                && !AutoCodeManager.getInstance(context).isStopped())) {
            systemList = this.systemStatusList;
        } else {
            systemList = DiagnoseProcessInfoUtil.getInstance().getArSysData();
        }
        if (CommonUtils.isDebugEnabled("debug_diagnose_data")) {
            LocationProvider.dumpCarInfo(this.diagReport);
        }
        Logger.d("XEE", "sys size:" + systemList.size() + " vin:" + this.diagReport.getVin());
        // With systems and a real package (or forced), type 2 uploads the system report and a
        // VIN-only "CCC" report goes up when it has not been sent yet. With no systems, the
        // VIN-only report goes up only for a real package with an unsent VIN.
        if (systemList.size() > 0 && (!isDemoPackage(this.diagReport.getPackageId()) || uploadForced)) {
            if (getDiagnoseType() == 2 && (!isAutoCodeMode || !AutoCodeManager.getInstance(context).isSkipped())) {
                cloudDataList = LocationProvider.getInstance(activity).buildCloudData(this.diagReport, systemList);
                new ReportUploader(activity).uploadReport(cloudDataList);
            }
            if (!TextUtils.isEmpty(this.diagReport.getVin()) && !this.diagReport.isUpdata() && !skipReportUpload) {
                this.diagReport.setReport_type("CCC");
                cloudDataList = LocationProvider.getInstance(activity).buildCloudData(this.diagReport, (ArrayList) null);
                cloudDataList.get(0).setUploadFlag(1);
                AppUtils.uploadCloudData((Context) activity, cloudDataList);
            }
        } else if (systemList.size() != 0 || isDemoPackage(this.diagReport.getPackageId())
                || TextUtils.isEmpty(this.diagReport.getVin()) || this.diagReport.isUpdata() || skipReportUpload) {
            if (systemList.size() > 0 && isDemoPackage(this.diagReport.getPackageId())
                    && "W".equalsIgnoreCase(this.diagReport.getRemote_type())) {
                Logger.d("XEE", "WEB\u8fdc\u7a0b\u5f00\u59cb\u4e0a\u4f20DEMO\u62a5\u544a");
                cloudDataList = LocationProvider.getInstance(activity).buildCloudData(this.diagReport, systemList);
                new ReportUploader(activity).uploadReport(cloudDataList);
            }
        } else {
            this.diagReport.setReport_type("CCC");
            cloudDataList = LocationProvider.getInstance(activity).buildCloudData(this.diagReport, (ArrayList) null);
            cloudDataList.get(0).setUploadFlag(1);
            AppUtils.uploadCloudData((Context) activity, cloudDataList);
        }
        if (AppUtils.isReportSyncEnabled(context)) {
            syncReportData(systemList);
        }
        // For auto-code or forwarding, jsonData is rebuilt: online auto-code sends it to the
        // report sender, other runs add diagnose_data.
        if (isCurrentPackage(autoCodeFragmentName)
                || PreferenceStore.getInstance(context).getBoolean("is_enable_send_report_to_icarzoo", false)) {
            CarInfo report = this.diagReport;
            jsonData = report.getJSONObject(report);
            if (isAutoCodeMode && !AutoCodeManager.getInstance(context).isSkipped()
                    && !AutoCodeManager.getInstance(context).isStopped()) {
                if (isAutoCodeMode && AutoCodeManager.getInstance(context).isOnline() && getReportSender() != null) {
                    getReportSender().onJsonData(jsonData);
                }
            } else {
                try {
                    jsonData.put("diagnose_data", LocationProvider.getInstance(activity).buildDiagnoseData(systemList));
                    Logger.d("devlog", "--AUTOCODE_DIAG---jsonObjectCarInfo:" + jsonData.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Pending arguments and vehicle info pages keep the session and restore the global VIN
        // from the report.
        if (!isStayOnPage() && !VehiclesInfoFragment.class.getName().equals(currentFragment)
                && !VehiclesInfoCheckFragment.class.getName().equals(currentFragment)
                && !RepariRecordFragment.class.getName().equals(currentFragment)) {
            exitDiagnose();
        } else {
            DiagnoseConstants.VIN_CODE = this.diagReport.getVin();
        }
        // Test mode reports result 101 when no systems were found.
        if (GDApplication.isTestMode() && (systemList == null || systemList.isEmpty())) {
            sendResult(101, "\u672a\u68c0\u6d4b\u5230\u7cfb\u7edf");
        }
    }

	public void openTpmsSoftInfo(Bundle uri) {
		// Clears the screen stack and diagnose data before showing the TPMS page.
		resetFragments();
		clearDiagInfo();
		currentFragment = TpmsSoftinfoFragment.class.getName();
		showFragment(TpmsSoftinfoFragment.class.getName(), uri, false);
	}

	public void setManualMode(boolean enabled) {
		hasPendingTask = enabled;
	}

	public boolean isDemoPackage(String demoLinkType) {
		// Case-insensitive, and null gives false.
		return "DEMO".equalsIgnoreCase(demoLinkType) || "MT_DEMO".equalsIgnoreCase(demoLinkType);
	}

	public boolean isDiagStatusOne() {
		return defaultMode == 1;
	}

	public void clearReportPrefs() {
		// Resets the report form fields and asks the fault and special-function lists to refresh.
		prefs.put("car_owner_name", "");
		prefs.put("car_tester", "");
		prefs.put("car_remark", "");
		prefs.put("remote_report_url", "");
		prefs.put("licensePlateNumberDiagnew", "");
		prefs.put("car_vin", "");
		DiagnoseConstants.FAULTCODE_REFRESH = true;
		DiagnoseConstants.SPECIAFUNCTIONCODE_REFRESH = true;
		DiagnoseConstants.RECORD_DISPLACEMENT = "";
		prefs.put("report_select_image_path", "");
		prefs.put("report_sensing_normal", "");
		prefs.put("repair_type", 0);
		if (AppUtils.isSpecialEdition(context)) {
			prefs.put("report_comment", "");
			prefs.put("report_vehicle_info", "");
			prefs.put("save_as", "");
		}

	}

	public void applyVinFromBundle(Bundle uri) {
		// Data is cleared first, then the bundle VIN becomes global before the VIN diagnose opens.
		clearDiagInfo();
		resetFragments();
		String vin = DiagnoseConstants.VIN_CODE = uri.getString("VIN_CODE");
		AppUtils.openVinDiagnose(activity, vin);
	}

	public void setAutoDiagnose(boolean autoDiagnose) {
		// Sets the static flag and the field, then applyAutoDiagnose sets both again through the
		// two-argument version.
		DiagnoseConstants.isAutoDiagnose = autoDiagnose;
		this.autoDiagnose = autoDiagnose;
		applyAutoDiagnose(autoDiagnose, false);
	}

	public boolean isCurrentPackage(String packageName) {
		// Compares diagnoseType, not the package of the loaded software.
		return diagnoseType.equals(packageName);
	}

	public final boolean isTraditionalFragment() {
		Logger.debug("XEE", "isTradiTionFlag currentFragmentName:" + currentFragment);
		// The version, vehicle info, repair record, vehicle check and AI pages count as
		// traditional.
		return SelectSoftVersionFragment.class.getName().equalsIgnoreCase(currentFragment) || VehiclesInfoFragment.class.getName().equals(currentFragment) || RepariRecordFragment.class.getName().equals(currentFragment) || VehiclesInfoCheckFragment.class.getName().equals(currentFragment) || AIDiagnoseFragment.class.getName().equals(currentFragment);
	}

	public final void detachFragments() {
		// Only the tags listed by attachActivity are detached.
		for (String tag : attachedFragmentTags) {
			Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
			if (fragment != null) {
				activity.getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
			}
		}

	}

	public void setPendingArguments(Bundle args) {
		pendingArgs = args;
	}

	public void setVisible(boolean visible) {
		isEnabled = visible;
	}

	public boolean hasSoftwareItem(String softwareId) {
		if (cloudItems != null) {
			for (DownloadSoftDto soft : cloudItems) {
				if (soft.getSoftId().equalsIgnoreCase(softwareId)) {
					return true;
				}
			}
		}

		return false;
	}

	public boolean isRemoteMode() {
		// Remote mode means auto diagnose mode 20 together with diagType 1.
		return isDiagnoseModeA && diagType == 1;
	}

	public void resetDiagnose() {
		// Needs an attached activity; it also hides the diagnose menu.
		if (activity != null) {
			exitDiagnose();
			setPendingArguments((Bundle) null);
			activity.setDiagnoseMenuVisible(false);
		}

	}

	public void setSelectVersionArgs(Bundle mode) {
		if (activity != null) {
			// Stored on the activity's intent as select_version.
			activity.getIntent().putExtra("select_version", mode);
		}

	}

	public final void switchFragment(String fragName) {
		// Reuses an existing fragment with this tag, unlike showFragment.
		Fragment fragment = activity.getFragmentManager().findFragmentByTag(fragName);
		if (fragment == null) {
			fragment = Fragment.instantiate(activity, fragName);
		}

		FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
		transaction.replace(com.renvenix.x431.diag.R.id.layout_fragment_contanier, fragment, fragName);
		transaction.commitAllowingStateLoss();
	}

	public void setSuspended(boolean suspended) {
		finished = suspended;
	}

	public boolean isX431Insurance() {
		return x431Insurance;
	}

	public void openAdas() {
		// Special and lite editions go to the main page instead of ADAS.
		if (!AppUtils.isSpecialEdition(context) && !GDApplication.isLiteVersion()) {
			restartDiagnose(AppUtils.useNewAdas(context) ? AdasActivityNew.class : ADASActivity.class, null);
		} else {
			openOnlineService();
		}

	}

	public void applyVehicleBundle(Bundle result) {
		// AUTOSEARCH reports and a missing report take nothing.
		if (diagReport != null && !"AUTOSEARCH".equalsIgnoreCase(diagReport.getPackageId())) {
			// Several vehicle candidates mean the VIN was ambiguous, so nothing is taken and the
			// model flags drop.
			if (result.containsKey("vehicles_list") && result.getParcelableArrayList("vehicles_list").size() > 1) {
				isModelLoaded = false;
				isModelFromService = false;
				Logger.warn("diagtrace", "--非智能诊断下，VIN查询获取到多车型选择信息，不采用");
				return;
			}

			// Empty model, diagnose model and year fall back to library values; the other fields
			// are taken as given, even when empty.
			diagReport.setModel(TextUtils.isEmpty(result.getString("market_car_model")) ? DiagnoseInfo.getInstance().getModel() : result.getString("market_car_model"));
			diagReport.setDiag_car_mode(TextUtils.isEmpty(result.getString("diag_car_model")) ? DiagnoseInfo.getInstance().getModel() : result.getString("diag_car_model"));
			diagReport.setYear(TextUtils.isEmpty(result.getString("year")) ? DiagnoseInfo.getInstance().getYear() : result.getString("year"));
			diagReport.setDisplacement(result.getString("displacement"));
			diagReport.setTransmission(result.getString("gearBox"));
			diagReport.setEngine(result.getString("engine"));
			diagReport.setCylinders(result.getString("cylinders"));
			diagReport.setCamshaft(result.getString("camshaft"));
			// The series is set only when empty or for special packages.
			if (TextUtils.isEmpty(diagReport.getCar_series()) || CommonUtils.isSpecialPackage(diagReport.getPackageId())) {
				diagReport.setCar_series(result.getString("carBrand"));
			}

			// The plate from the query becomes global only when none is set, the package is real
			// and the run is not a learn diagnose.
			if (CommonUtils.isEmpty(DiagnoseConstants.LICENSEPLATE) && !isDemoPackage(diagReport.getPackageId()) && !DiagnoseConstants.isStudyDiag) {
				DiagnoseConstants.LICENSEPLATE = result.getString("plate");
			}

			diagReport.setPlate(DiagnoseConstants.LICENSEPLATE);
			diagReport.setCarVender(result.getString("carVender"));
			String[] location = LocationProvider.getInstance(context).getLocation();
			diagReport.setLat(location[0]);
			diagReport.setLon(location[1]);
			diagReport.setGpsType(location[2]);
			diagReport.setAddress(location[3]);
			// The summary is refreshed, then status 0 or a remote session sends the vehicle info.
			refreshVehicleSummary();
			if (activity.getDiagnoseService().getDiagnoseStatue() == 0 || MainActivity.isRemoteDiagnosing()) {
				sendVehicleInfoToRemote();
			}

		}
	}

	public void sendRemoteMessage(String msg) {
		Bundle bundle = new Bundle();
		bundle.putString("remote_message", msg);
		// Message 37120 goes to the service with the activity's messenger for replies.
		Message message = Message.obtain(null, 37120);
		message.replyTo = activity.getMessenger();
		message.setData(bundle);
		activity.sendMessageToService(message);
	}

	public void setReportState(boolean enabled) {
		// Goes through the callback so its handler stores the flag.
		if (vehicleInfoCallback != null) {
			vehicleInfoCallback.onReportStateChanged(enabled);
		}

	}

	public final void resetFragments() {
		// Flag 1 is POP_BACK_STACK_INCLUSIVE, so with a null name every back-stack entry is
		// popped; the key handler is removed first.
		detachFragments();
		activity.setKeyHandler((KeyHandler) null);
		if (activity.getFragmentManager().getBackStackEntryCount() > 0) {
			activity.getFragmentManager().popBackStackImmediate((String) null, 1);
		}

	}

	public void openCarIcon() {
		restartDiagnose(CarIconActivity.class, null);
	}

	public void showMessage(String msg) {
		activity.showMessage(msg, -1);
	}

	public void flushPendingData() {
		// Both stored payloads are sent when non-empty, then the activity is told.
		if (!CommonUtils.isEmpty(diagCode)) {
			AppSession.getInstance().send(diagCode);
		}

		if (!CommonUtils.isEmpty(diagSubCode)) {
			AppSession.getInstance().send(diagSubCode);
		}

		if (activity != null) {
			activity.onRemoteDataSent();
		}

	}

	public void openNewEnergy() {
		Logger.verbose("evtrace", new Object[]{"exitEVResetCars enter."});
		restartDiagnose(NewEnergyActivity.class, null);
	}

	public void setCurrentFragmentName(String name) {
		currentFragment = name;
	}

	public void setCurrentPage(String page) {
		setCurrentFragmentName(page);
	}

    public String diagnoseId;

    public OnStateChangeListener stateListener;

    public SessionManager sessionManager;

    public String techAdvice = "";

    public boolean skipReportUpload = false; // Set when the VIN report was already handled in uploadVinReport.

    public String remoteVersion = "";

    public String presetValue;

    public String presetText;

    public String lastVehicleInfoJson; // Last vehicle info sent, to avoid sending it twice.

    public String presetLabel;

    public boolean uploadForced;

    public int pendingCount;

    public boolean hasResult;

    public final void saveRecentVehicle() {
        CarInfo diagReport = this.diagReport;
        // Skipped for special packages other than demo, for the BMS screen and for BMS_ packages.
        if (diagReport != null
                && (!CommonUtils.isSpecialPackage(diagReport.getPackageId()) || isDemoPackage(this.diagReport.getPackageId()))
                && !isCurrentPackage(carIconBmsFragmentName)
                && !this.diagReport.getPackageId().startsWith("BMS_")) {
            // Fetch brand name based on packageId
            String brand_name = app.brandlist.AreaConstants.getInstance(context).getArea(this.diagReport.getPackageId()).getName(context);
            String model = this.diagReport.getModel();
            // For demo packages, use the brand name as model name
            String model_name = isDemoPackage(this.diagReport.getPackageId()) ? brand_name : model;

            // Create and populate the recent vehicle object
            RecentVehicle recentVehicle = new RecentVehicle();
            recentVehicle.setCar_brand(brand_name);
            recentVehicle.setCar_packageid(this.diagReport.getPackageId());
            recentVehicle.setArea_id(this.diagReport.getAreaID());
            recentVehicle.setCar_model(model_name);
            recentVehicle.setCar_vin(this.diagReport.getVin());
            recentVehicle.setSn(this.diagReport.getSerialNo());

            List<RecentVehicle> recentVehicleList = new ArrayList<>();
            recentVehicleList.add(recentVehicle);

            RecentVehicleList recentVehicleListBean = new RecentVehicleList();
            recentVehicleListBean.setRecentVehiclesList(recentVehicleList);

            // Fetch the existing recent vehicle list from preferences
            String jsonString = PreferenceStore.getInstance(context).getString("recent_diagnose_vehicle_info", "");

            try {
                String recentVehicleString;
                if (!TextUtils.isEmpty(jsonString)) {
                    List<RecentVehicle> recentVehicles = JsonParser.getInstance()
                            .fromJson(jsonString, RecentVehicleList.class).getRecentVehiclesList();
                    boolean found = false;

                    // Check if the vehicle already exists in the list
                    for (int i = 0; i < recentVehicles.size(); i++) {
                        // An entry with the same package id moves to the front with the new data.
                        if (recentVehicles.get(i).getCar_packageid().equals(recentVehicle.getCar_packageid())) {
                            found = true;
                            recentVehicles.remove(i);
                            recentVehicles.add(0, recentVehicle);
                            break;
                        }
                    }

                    // If the vehicle is not found, add it to the list
                    if (!found) {
                        if (recentVehicles.size() == 16) {
                            recentVehicles.remove(15); // Remove the oldest entry if the list is full
                        }
                        // Newest first: index 0 holds the latest diagnosed package.
                        recentVehicles.add(0, recentVehicle);
                    }

                    recentVehicleListBean.setRecentVehiclesList(recentVehicles);
                    recentVehicleString = JsonParser.getInstance().toJson(recentVehicleListBean);

                } else {
                    recentVehicleString = JsonParser.getInstance().toJson(recentVehicleListBean);
                }

                // Store the updated vehicle list back into preferences
                PreferenceStore.getInstance(context).putString("recent_diagnose_vehicle_info", recentVehicleString);

            } catch (RequestException e) {
                e.printStackTrace();
            }
        }
    }

    public void backToCarIcon() {
        launch(CarIconActivity.class, null);
    }

    public void setTechAdvice(String techAdvice) {
        this.techAdvice = techAdvice;
    }

    // Sends the current vehicle info to the remote side, once per change.
    public void syncRemoteVehicleInfo() {
        CarInfo diagReport = this.diagReport;
        // Nothing is sent without a report or for AUTOSEARCH.
        if (diagReport != null && !"AUTOSEARCH".equalsIgnoreCase(diagReport.getPackageId())) {
            CarInfo report = this.diagReport;
            String vehicleInfo = JsonUtils.specialRemoteVehicleInfoJsonUser(report.getJSONObject(report));
            // Identical JSON is not sent again.
            if (vehicleInfo.equals(lastVehicleInfoJson)) {
                return;
            }
            lastVehicleInfoJson = vehicleInfo;
            // A remote diagnose sends on the session; a local run with status 0 sends message 101
            // to the service.
            if (MainActivity.isRemoteDiagnose()) {
                AppSession.getInstance().sendMessage(vehicleInfo);
            } else if (getStatusMonitor().getDiagnoseStatue() == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("vehicle_info", vehicleInfo);
                Message message = Message.obtain(null, 101);
                message.replyTo = activity.getMessenger();
                message.setData(bundle);
                activity.sendMessage(message);
            }
        }
    }

    public void setPlate(String plate) {
        // The plate is also stored in the database when the report has a VIN.
        if (this.diagReport != null) {
            this.diagReport.setPlate(plate);
            if (!CommonUtils.isEmpty(this.diagReport.getVin())) {
                CarInfoDatabase.getInstance(context).savePlate(this.diagReport.getVin(), plate);
            }
        }
    }

    public void clearWaitingFlag() {
        // Marks that no callback waits on the download dialog.
        this.callbackPending = false;
    }

    public void returnToCarIcon() {
        launch(CarIconActivity.class, null);
    }

    public void setRemoteTechAdvice(String advice) {
        if (this.diagReport != null) {
            this.diagReport.setRemote_tech_advise(advice);
            this.diagReport.setDiag_end_time(System.currentTimeMillis() / 1000L);
        }
    }

    public void markDiagEndTime() {
        if (this.diagReport != null) {
            this.diagReport.setDiag_end_time(System.currentTimeMillis() / 1000L);
        }
    }

    public void openToolsPage() {
        // The toolbox opens when expanded, the tools page when allowed, and otherwise the home
        // page.
        Boolean expand = "expand".equals(PreferenceStore.getInstance(context).getString("expand_module", ""));
        launch(!AppUtils.isSimpleMode(context) && !GDApplication.isLiteVersion()
                && (!AppUtils.hasToolBox(context) || expand.booleanValue())
                && !"HOME".equals(PreferenceStore.getInstance(context).getString("IMMO_PROG_EXIT", ""))
                ? expand.booleanValue() ? ToolBoxSoftActivity.class : ToolsActivity.class
                : HomePageActivityNew.class, null);
    }

    public void setRemoteVersion(String remoteVersion) {
        this.remoteVersion = remoteVersion;
    }

    public void resetDialog() {
        updateDialog((DiagnoseDialog) null, true);
    }

    public void exitToCarIcon() {
        // Resets the diagnose type and page before switching to the car icon screen.
        exitDiagnose();
        AppUtils.switchActivity(activity, DiagnoseActivity.class, CarIconActivity.class, null);
    }

    public void setMetric(String metric) {
        if (this.diagReport != null) {
            this.diagReport.setMetric(metric);
        }
    }

    // Builds the remote report PDF when system data exists, else shows the remote report page.
    public void showRemoteReport() {
        // The PDF is made on a computation thread and the report page is added on the main thread.
        CarInfo diagReport = this.diagReport;
        if (diagReport != null && diagReport.getRemote_ver() != 0
                && DiagnoseProcessInfoUtil.getInstance().getArSysData().size() != 0) {
            app.diag.model.ReportData2 reportInfo = ReportUtils.createReportInfo(context, null, null, 1, null);
            reportInfo.setSystemStateBeanList(DiagnoseProcessInfoUtil.getInstance().getArSysData());
            reportInfo.setRemoteReport(true);
            reportInfo.setPdfFileName(new ReportFileNameBuilder(activity, 1).build());
            ReportUtils.generatePdf(context, reportInfo).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onNext(Boolean result) {
                            activity.addFragment(ReportShowFragment.class.getName(), new Bundle(), false);
                        }

                        @Override
                        public void onComplete() {}

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            ToastUtils.show(context, com.renvenix.x431.diag.R.string.diagnose_report_create_pdf_file_err);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {}
                    });
        } else {
            activity.addFragment(new RemoteReportFragment(), RemoteReportFragment.class.getName(), false);
        }
    }

    public void exitRemoteDiagnose() {
        // The remote host returns to its stored target; a remote diagnose switches to mode 4.
        if (MainActivity.isRemoteHost()) {
            activity.setRemoteExit(true);
            returnTo(activity.getReturnTarget());
        } else if (MainActivity.isRemoteDiagnose()) {
            activity.switchMode(4);
        }
    }

    public void setRepairType(String type) {
        if (this.diagReport != null) {
            this.diagReport.setReport_repair_type(type);
        }
    }

    public void refreshActivity() {
        activity.refreshView();
    }

    public void openRemoteService() {
        // Stops the session, resets it, leaves remote mode and ends the diagnose before opening
        // the service page.
        DiagnoseConstants.setDiagIdentity(IdentityHelper.getIdentity());
        AppSession.getInstance().stop();
        DiagnoseSessionManager.getInstance().reset();
        MainActivity.setRemoteMode(false);
        releaseDiagnose();
        MainActivity parent;
        Class target;
        // Overseas builds pick online service for type 1, remote assist for type 2 and web remote
        // otherwise; other builds open IM.
        if (AppConfig.isOverseas) {
            WebRemoteManager.getInstance().refresh();
            if (WebRemoteManager.getInstance().getRemoteType() == 1) {
                parent = (MainActivity) activity.getParent();
                target = OnlineServiceActivity.class;
            } else {
                if (WebRemoteManager.getInstance().getRemoteType() == 2) {
                    openRemoteAssist();
                    return;
                }
                parent = (MainActivity) activity.getParent();
                target = WebRemoteActivity.class;
            }
        } else {
            parent = (MainActivity) activity.getParent();
            target = IMActivity.class;
        }
        parent.openActivity(target, null);
    }

    public void setCustomer(String customer) {
        if (this.diagReport != null) {
            this.diagReport.setReport_customer(customer);
        }
    }

    public void setDiagnosisPath() {
        if (this.diagReport != null) {
            this.diagReport.setDiagnosis_path(DiagnoseConstants.DIAGNOSE_CURRENT_PATH);
        }
    }

    public VehicleInfoCallback getReportSender() {
        return vehicleInfoListener;
    }

    public void setRemark(String remark) {
        if (this.diagReport != null) {
            this.diagReport.setReport_remark(remark);
        }
    }

    // Uploads a VIN-only cloud report before the diagnose ends.
    public synchronized void uploadVinReport() {
        // Learn diagnose never uploads.
        if (isCurrentPackage("LEARN_DIAG")) {
            return;
        }
        // Only an unsent report from a real package; the type is set to "CCC" for the upload and
        // restored afterwards.
        if (diagReport != null && !diagReport.isUpdata() && !isDemoPackage(diagReport.getPackageId())) {
            diagReport.setDiag_end_time(System.currentTimeMillis() / 1000L);
            String report_type = diagReport.getReport_type();
            diagReport.setReport_type("CCC");
            if (!CommonUtils.isEmpty(diagReport.getVin())) {
                // When mileage is required, the report is marked sent only if it has mileage;
                // otherwise skipReportUpload tells finishDiagnose not to send the VIN report
                // again.
                diagReport.setUpdata(true);
                if (MainActivity.isMileageRequired()) {
                    if (!CommonUtils.isEmpty(diagReport.getMileage())) {
                        diagReport.setUpdata(true);
                    } else {
                        diagReport.setUpdata(false);
                    }
                } else {
                    skipReportUpload = true;
                }
                cloudDataList = LocationProvider.getInstance(activity).buildCloudData(diagReport, (ArrayList) null);
                cloudDataList.get(0).setUploadFlag(1);
                AppUtils.uploadCloudData((Context) activity, cloudDataList);
            }
            diagReport.setReport_type(report_type);
        }
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void setTester(String tester) {
        if (this.diagReport != null) {
            this.diagReport.setReport_tester(tester);
        }
    }

    public void setServiceFee(String fee) {
        if (this.diagReport != null) {
            this.diagReport.setService_fee(fee);
        }
    }

    public boolean checkDone() {
        return this.directEnter;
    }

    public boolean uploadDiagnoseData() {
        // True only when a report, an activity and a non-empty payload exist.
        if (diagReport != null) {
            DiagnoseActivity current = activity;
            if (current != null) {
                ArrayList<CloudData> list = LocationProvider.getInstance(current)
                        .buildCloudData(diagReport, DiagnoseProcessInfoUtil.getInstance().getArSysData());
                cloudDataList = list;
                if (list != null && list.size() > 0) {
                    // The first entry is marked as report type "D".
                    cloudDataList.get(0).setReportType("D");
                    new ReportUploader(activity).uploadReport(cloudDataList);
                    return true;
                }
            }
        }
        return false;
    }

    public String getCurrentFragment() {
        return currentFragment;
    }

    public CarSoftInfo getStatusMonitor() {
        DiagnoseActivity current = activity;
        if (current != null) {
            return current.getCarSoftInfo();
        }
        return null;
    }

    public String getTechAdvice() {
        return this.techAdvice;
    }

    public String getEngineDescription() {
        // Example: engine "1.5T", displacement "1.5L", cylinders "4" and no camshaft give "1.5T
        // 1.5L 4 ".
        if (this.diagReport == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (!CommonUtils.isEmpty(this.diagReport.getEngine())) {
            sb.append(this.diagReport.getEngine()).append(" ");
        }
        if (!CommonUtils.isEmpty(this.diagReport.getDisplacement())) {
            sb.append(this.diagReport.getDisplacement()).append(" ");
        }
        if (!CommonUtils.isEmpty(this.diagReport.getCylinders())) {
            sb.append(this.diagReport.getCylinders()).append(" ");
        }
        if (!CommonUtils.isEmpty(this.diagReport.getCamshaft())) {
            sb.append(this.diagReport.getCamshaft());
        }
        return sb.toString();
    }

    public int getDiagnoseType() {
        return diagType;
    }

    /** Page that opens the remote service (online service, web remote or IM). */
    public static final String SERVICE_PAGE = REMOTE_DIAG_MODE;

    /** The handler that takes the vehicle info read during an odometer or background scan. */
    public Object resultHandler;

    /** Plate handed over for the next smart diagnose. */
    public String licensePlate = "";

    /**
     * Set by updateDialog; resetDialog clears it and the waiting flag.
     */
    public DiagnoseDialog diagnoseDialog;

    /** Takes the vehicle info that the diagnose reads, for the fragment that set the handler. */
    public interface OdometerCallback {
        void update(BasicReadVehInfoBean info);
    }

    public void setResultHandler(Object handler) {
        this.resultHandler = handler;
    }

    public OdometerCallback getOdometerCallback() {
        return new OdometerCallback() {
            @Override
            public void update(BasicReadVehInfoBean info) {
                // The handler type decides which callback runs; any other type is ignored.
                Object handler = resultHandler;
                if (handler instanceof KeyHandler4VehicleInfo) {
                    ((KeyHandler4VehicleInfo) handler).onVehicleInfo(info);
                } else if (handler instanceof VehicleInfoCallback) {
                    ((VehicleInfoCallback) handler).onVehicleInfo(info);
                } else if (handler instanceof DiagnoseResultListener) {
                    ((DiagnoseResultListener) handler).onVehicleInfo(info);
                }
            }
        };
    }

    public void setActivity(DiagnoseActivity activity) {
        attachActivity(activity);
    }

    public boolean isQuickMode() {
        return quickDiagnose;
    }

    public boolean isSilentMode() {
        return silent;
    }

    public boolean isBenchmarkMode() {
        return GDApplication.isTestMode();
    }

    /** Sets the demo package on the report, for the demo vehicles page. */
    public void loadDemoData() {
        // Writes to whatever getOrCreateCarInfo returns; with no report and defaultMode not 1 that
        // is null.
        getOrCreateCarInfo().setPackageId(demoPackageId);
    }

    public void addNewSystem(BasicSystemStatusBean status) {
        addSystemStatus(status);
    }

    public CarInfo getCarInfo() {
        return diagReport;
    }

    public void setCarInfo(CarInfo carInfo) {
        this.diagReport = carInfo;
    }

    public void handleMainNavigation() {
        if (activity != null) {
            VinInputHelper.returnToMainPage(activity, false);
        }
    }

    /** Loading and wait dialogs stay hidden in silent and hidden (health check) diagnose. */
    public boolean isLoadingSuppressed() {
        return silent || isHiddenModeOn();
    }

    public boolean isBusy() {
        return isLoadingSuppressed();
    }

    public boolean isDialogHidden() {
        return isLoadingSuppressed();
    }

    /** In a remote session, whether this device is the host that owns it. */
    public boolean isModeOwner() {
        return MainActivity.isRemoteHost();
    }

    public String resolveSoftwarePackage(Context context, String packageId) {
        return resolvePackageId(context, packageId);
    }

    /** Shows the running download again instead of starting a second one. */
    public void showDownloadProgress() {
        // Reopens the current download's dialog when it is hidden.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public boolean hasFeature(String type) {
        return isDiagnoseType(type);
    }

    public boolean isFeatureEnabled(String type) {
        return isDiagnoseType(type);
    }

    public boolean isRunning(String packageName) {
        return isCurrentPackage(packageName);
    }

    public boolean isAdasMode() {
        return isDiagnoseType(carIconAdasFragmentName) || isDiagnoseType("ADAS_DEMO");
    }

    public boolean isCurrentFragment(String name) {
        return name != null && name.equals(currentFragment);
    }

    public boolean hasFragment(String tag) {
        // Checks both fragment lists.
        return attachedFragmentTags.contains(tag) || attachedFragments.contains(tag);
    }

    public void goBack() {
        // Pops one entry when there is any.
        if (activity != null && activity.getFragmentManager().getBackStackEntryCount() > 0) {
            activity.getFragmentManager().popBackStack();
        }
    }

    public void backToFragment(String name) {
        if (activity != null) {
            // currentFragment is set even without an activity.
            activity.getFragmentManager().popBackStackImmediate(name, 0);
        }
        currentFragment = name;
    }

    public void queryVehicleByVin(Activity activity, String vin, String category, boolean showLoading, int mode,
            boolean syncCloudLanguage, ResultCallback callback) {
        searchAutoCodeWithFlag(activity, vin, category, showLoading, mode, syncCloudLanguage, callback);
    }

    public void queryVehicleInfo(Activity activity, String vin, ResultCallback callback) {
        searchAutoCode(activity, vin, DiagnoseConstants.LICENSEPLATE, true, 0, callback);
    }

    public void queryCarInfo(Activity activity, String vin, ResultCallback callback) {
        searchAutoCode(activity, vin, DiagnoseConstants.LICENSEPLATE, true, 0, callback);
    }

    public void requestStudyStateInternal(Context context, String vin, String category, boolean showLoading, int mode,
            ResultCallback callback) {
        searchAutoCode(context, vin, category, showLoading, mode, callback);
    }

    public void start(Activity activity, String diagClass, int businessType) {
        enterDiagnose(activity, diagClass, businessType);
    }

    public void launch(Activity activity, String diagClass, int businessType) {
        enterDiagnose(activity, diagClass, businessType);
    }

    public void startFlow(Activity activity, String diagClass, int businessType) {
        enterDiagnose(activity, diagClass, businessType);
    }

    public void openSoftware(Activity activity, String diagClass, int businessType) {
        enterDiagnose(activity, diagClass, businessType);
    }

    public void open(Activity activity, String diagClass) {
        enterDiagnose(activity, diagClass, 0);
    }

    public void enterFunction(Activity activity, String diagClass) {
        enterDiagnose(activity, diagClass, 0);
    }

    /** Ends the diagnose and returns to its caller; the entry state is cleared as well. */
    public void reset() {
        exitDiagnose();
        setPendingArguments((Bundle) null);
    }

    /** Reads the serial number again after the VCI list changed. */
    public void reloadSerial(Context context, boolean heavyDuty) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        // Reads the heavy-duty or car serial into both serial fields.
        String serialNo = store.getString(heavyDuty ? "heavydutySerialNo" : "serialNo");
        selectedSerialNo = serialNo;
        deviceSerialNo = serialNo;
    }

    public Intent createExtras(String diagFlag, int diagnoseMode) {
        return buildDiagnoseIntent(diagFlag, diagnoseMode);
    }

    public void requestStatusWithFlag(Context context, boolean isConfirm, MessageCallback callback) {
        selectSerialNumber(context, isConfirm, callback);
    }

    public void requestStatusInternal(Context context, boolean isConfirm, MessageCallback callback) {
        selectSerialNumber(context, isConfirm, callback);
    }

    public void checkPendingDiagnose(Context context, boolean isConfirm, MessageCallback callback) {
        selectSerialNumber(context, isConfirm, callback);
    }

    /** The serial choice's Confirm is the answer that AppUtils.isSerialConfirmed reads; then the request goes on. */
    public void confirmThenDispatch(final Activity activity, final MessageCallback callback) {
        // Confirming records that the serial was confirmed before the callback runs.
        selectSerialNumber(activity, true, new MessageCallback() {
            @Override
            public void onValue(String serialNo) {
                AppUtils.setSerialConfirmed(activity);
                callback.onValue(serialNo);
            }
        });
    }

    public void requestSerial(Context context, boolean isConfirm, final ISerialCallable callable) {
        selectSerialNumber(context, isConfirm, new MessageCallback() {
            @Override
            public void onValue(String serialNo) {
                if (callable != null) {
                    callable.onValue(serialNo);
                }
            }
        });
    }

    public void downloadSoftware(Context context, String softId, AbstractUpgradeCallback callback) {
        // Leads to startSoftDownload through uploadReport.
        uploadReport(context, softId, callback);
    }

    public void downloadSoftware(Context context, String serialNo, String softId, AbstractUpgradeCallback callback,
            boolean checkHistorySoftwares) {
        startSoftDownload(context, serialNo, softId, callback, checkHistorySoftwares);
    }

    public void startUpgrade(Context context, String serialNo, String softId, AbstractUpgradeCallback callback,
            boolean checkHistorySoftwares) {
        startSoftDownload(context, serialNo, softId, callback, checkHistorySoftwares);
    }

    public void uploadReportWithSerial(Context context, String serialNo, String softId, AbstractUpgradeCallback callback,
            boolean checkHistorySoftwares) {
        startSoftDownload(context, serialNo, softId, callback, checkHistorySoftwares);
    }

    /** The VIN the diagnose was asked for; kept until the diagnose state is reset. */
    public void setVin(String vin) {
        // An empty or null VIN becomes an empty string.
        this.clearedField = TextUtils.isEmpty(vin) ? "" : vin;
    }

    public int openDiagnose(Activity activity, int status, int fromWhere, int type) {
        return checkAndOpenDiagnose(activity, status, fromWhere, type);
    }

    public int openDiagnoseEntry(Activity activity, int status, int fromWhere, int type) {
        return checkAndOpenDiagnose(activity, status, fromWhere, type);
    }

    public static int dispatchDiagnose(DiagnoseFlow flow, Activity activity, int caseIndex, int addIndex, int opMode) {
        // Lets anonymous callbacks replay a request.
        return flow.handleDiagnoseRequest(activity, caseIndex, addIndex, opMode);
    }

    public boolean isAutoCodeMode() {
        return isAutoCodeMode;
    }

    /** Diagnose that runs behind the health check pages (health diagnose types 7 and 8). */
    public boolean isHiddenModeOn() {
        DensoHealthManager health = DensoHealthManager.instance;
        // Reads the static health manager without creating it.
        return health != null && (health.diagType == 7 || health.diagType == 8);
    }

    /** In hidden mode the diagnose activity is closed and its caller shows again. */
    public boolean resumeFromActivity() {
        // Returns false outside hidden mode or without an activity.
        if (!isHiddenModeOn() || activity == null) {
            return false;
        }
        exitDiagnose();
        activity.finish();
        return true;
    }

    public void openHomeOrTools() {
        openToolsPage();
    }

    public void navigateToCarIcon() {
        openCarIcon();
    }

    public void openCarIconPage() {
        openCarIcon();
    }

    public boolean isPlateNeeded() {
        return isPlateVisibleOn() && AppUtils.isPlateEnabled();
    }

    /** Ends the running diagnose session and dismisses its dialogs. */
    public void releaseDiagnose() {
        // Dismisses every loading dialog after ending the session.
        exitDiagnose();
        diagnosing = false;
        if (activity != null) {
            activity.inDiagnose = false;
        }
        LoadingDialog2.dismissAll(context);
    }

    /** Drops the state of the last session: report, systems, pending download and results. */
    public void resetDiagnoseState() {
        // Drops the report, the background systems, the pending key and the result flags.
        diagReport = null;
        systemStatusList.clear();
        pendingKey = "";
        diagnoseDone = false;
        hasResult = false;
        skipReportUpload = false;
        startTime = 0L;
        endTime = 0L;
    }

    /** Hands the report as it now stands to the session that receives vehicle info. */
    public void syncReport() {
        // Without a report nothing is sent; otherwise jsonData is rebuilt and pushed.
        if (diagReport == null) {
            return;
        }
        jsonData = diagReport.getJSONObject(diagReport);
        if (vehicleInfoListener != null) {
            vehicleInfoListener.onJsonDataUpdate(jsonData);
        }
    }

    public boolean isInDiagnose() {
        // False without an attached activity.
        return activity != null && activity.inDiagnose;
    }

    /** Marks the configuration as changed when the loaded software is not the stored one. */
    public void setVehicleSoftwareConfiguration(DiagnoseActivity activity, boolean check) {
        String softName = activity.getCarInfo().getCarSoftName();
        String oldSoftName = PreferenceStore.getInstance(activity).getValue("apk_soft_name");
        // A null software name counts as unchanged; check false always clears the flag.
        configChanged = check && softName != null && !softName.equals(oldSoftName);
    }

    public void applyFunctionList(DiagnoseActivity activity, List<String> keyList, boolean isAdd) {
        // Forwards to updateStdCfg.
        updateStdCfg(activity, keyList, isAdd);
    }

    public boolean isSysFunSrvEnabled() {
        // Off unless the preference is set.
        return PreferenceStore.getInstance(context).getBoolean("sys_fun_srv_enable", false);
    }

    public void sendVehicleInfoToRemote() {
        syncRemoteVehicleInfo();
    }

    public void onVinChanged() {
        sendVehicleInfoToRemote();
    }

    /** Demo packages take no location. */
    public boolean isExcludedPackage(String packageId) {
        return isDemoPackage(packageId);
    }

    public boolean useSharedHealthManager() {
        return isHiddenModeOn();
    }

    public CarSoftInfo getCurrentCar() {
        // Needs an attached activity.
        return activity.getCarInfo();
    }

    public void saveDiagnoseReport() {
        saveCarInfoToDb();
    }

    public String getResultMessage(int code) {
        return getDiagStatusText(code);
    }

    public static CarInfo getCarInfo(DiagnoseFlow flow) {
        return flow.diagReport;
    }

    /** Set once the background scan has built its result. */
    public boolean isAutoScanDone() {
        return diagnoseDone;
    }

    public void processDiagnoseResult() {
        // Marks the background scan done before finishing, so finishDiagnose stops using the
        // background list.
        diagnoseDone = true;
        finishDiagnose();
    }

    public void syncReportData(ArrayList systemList) {
        // Sends the list as fault codes for remote diagnosing.
        uploadFaultCodes((ArrayList<BasicSystemStatusBean>) systemList);
    }

    /** The diagnose stays on its page while a page has arguments pending. */
    public boolean isStayOnPage() {
        // True while pending arguments exist.
        return pendingArgs != null;
    }

    public void sendResult(int code, String message) {
        // Sends through sendReportToOther, with the message passed as the report URL.
        sendReportToOther(code, message);
    }

    public void applyAutoDiagnose(boolean autoDiagnose, boolean isUpgrade) {
        setAutoDiagnose(autoDiagnose, isUpgrade);
    }

    public void enableAutoDiagnose(boolean autoDiagnose, boolean isUpgrade) {
        setAutoDiagnose(autoDiagnose, isUpgrade);
    }

    public void launch(Class<?> target, Intent intent) {
        // Switches from the diagnose activity to the target.
        AppUtils.switchActivity(activity, DiagnoseActivity.class, target, intent);
    }

    public void updateDialog(DiagnoseDialog dialog, boolean reset) {
        this.diagnoseDialog = dialog;
        // reset also clears the waiting flag.
        if (reset) {
            callbackPending = false;
        }
    }

    public void returnTo(int mode) {
        // Needs an attached activity.
        activity.switchMode(mode);
    }

    public void openRemoteAssist() {
        activity.addFragment(RemoteAssistantOnWebFragment.class.getName(), new Bundle());
    }

    public void setRemoteAdvice(String advice) {
        setRemoteTechAdvice(advice);
    }

    /** Clears the report fields that the report page fills in again. */
    public void clearReportExtras() {
        // Each setter skips silently without a report.
        setCustomer("");
        setRemark("");
        setRepairType("");
        setTester("");
        setServiceFee("");
    }

    public void setCustomerName(String customer) {
        setCustomer(customer);
    }

    public void setCarRemark(String remark) {
        setRemark(remark);
    }

    /** The shop (factory) info the report being saved carries. */
    public app.user.model.ShopInfo factoryInfo;

    public void setFactoryInfo(app.user.model.ShopInfo factoryInfo) {
        this.factoryInfo = factoryInfo;
    }

    public void resetDiagnoseView() {
        resetDiagnose();
    }

    public void resetFlags() {
        // Clears the running, insurance and forced auto flags.
        diagnoseInProgress = false;
        forwardReportToInsurance = false;
        forceAutoDiagnose = false;
    }

    /** Clears the whole auto-diagnose session, so no stale vehicle data is reused. */
    public void clearSession() {
        clearDiagInfo();
        resetDiagnoseState();
    }

    public void setVehicleBundle(Bundle bundle) {
        this.arguments = bundle;
    }

    public boolean isDataCollectionMode() {
        return isPrivateMode();
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String plate) {
        // Null becomes an empty string.
        this.licensePlate = plate == null ? "" : plate;
    }

    public void applyAutoSearchResult(VehicleSoftInfo vehicleSoftInfo, String softId) {
        updateVinRecord(vehicleSoftInfo, softId);
    }

    public void forwardString(String mileage) {
        updateMileage(mileage);
    }

    public static DiagnoseActivity getActivity(DiagnoseFlow flow) {
        // Static accessors for the anonymous callbacks in this class.
        return flow.activity;
    }

    public static String getCurrentKeyOf(DiagnoseFlow flow) {
        return flow.currentKey;
    }

    public static DownloadProgressDialog getStatusPanel(DiagnoseFlow flow) {
        return flow.progressDialog;
    }

    public static void setPlateVisible(DiagnoseFlow flow, boolean visible) {
        flow.plateVisible = visible;
    }

    public static void setCurrentKey(DiagnoseFlow flow, String key) {
        flow.currentKey = key;
    }

    public static Context getContext(DiagnoseFlow flow) {
        return flow.context;
    }

    public static boolean isFirstRun(DiagnoseFlow flow) {
        return flow.firstEnterDiag;
    }

    public static AbstractUpgradeCallback getUpgradeCallback(DiagnoseFlow flow) {
        return flow.upgradeCallback;
    }

    public static LoadingDialog getSyncHelper(DiagnoseFlow flow) {
        return flow.syncHelper;
    }

    public static void setModelFromService(DiagnoseFlow flow, boolean fromService) {
        flow.isModelFromService = fromService;
    }

    public static void setYearFromService(DiagnoseFlow flow, boolean fromService) {
        flow.isYearFromService = fromService;
    }

    public interface OnStateChangeListener {
        void onStateChanged(int state);
    }

}
