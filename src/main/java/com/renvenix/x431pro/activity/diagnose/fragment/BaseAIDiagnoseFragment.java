/*
 * Runs the automatic vehicle-identification step that comes before a diagnosis, as a base fragment
 * whose subclasses supply the screen hooks. In onAttach the host activity becomes the diagnose
 * controller and callback registry. onActivityCreated registers this fragment for key and diagnose
 * callbacks and starts a search, a refresh or a known VIN or package. Results arrive through
 * onInfo, onError and the finish callbacks. onInfo looks up the vehicle, proceedDiagnosis resolves
 * and picks a package, chooseSoftPackage checks installation, and startDiagnosis routes to a
 * follow-on fragment, a purchase check, a download prompt or the subclass exit. The public vehicle
 * fields, packageId and diagnoseMode are shared by all steps, and messageHandler queues timeouts,
 * download results and delayed search starts.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForADAS;
import com.renvenix.x431pro.activity.golo.function.GoloFunctionActivity;
import com.renvenix.x431pro.module.cloud.model.AutoCodeBean;

import app.util2.CommonUtils;
import app.util2.ProgressListener;
import app.ecu.model.SoftInfo;
import app.ecu.model.VehicleSoftInfo;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import e.h.j.f.DownloadCallback;
import app.diagnose.report.VinQuery;
import app.diagnose.data.DiagnoseManager;
import app.can.host.DiagnoseCallback;
import app.can.host.DiagnoseController;
import app.can.host.KeyHandler;
import app.can.host.ProgressCallback;
import app.can.host.ResultCallback;
import app.diag.readiness.DiagnoseSoftIds;
import e.h.x.a.soft.j.SoftDownloadCallback;
import app.speech2.SpeechSynthesizeManager;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.config.PermissionChecker;
import app.car.db.CarInfoDatabase;
import app.net.DataCallback;
import app.car.model.VehicleInfo2;
import app.car.model.VinInputHelper;
import app.mycar.action.MyCarAction;
import app.norledor.autodiag.NorleDorAutoDiagUtils;
import app.norledor.autodiag.MogoLoginManager;
import app.util5.AdasManager;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.car.CarModel;
import app.brandlist.AreaConstants;
import e.h.x.h.diagnose.DensoHealthManager;
import e.h.x.h.diagnose.DiagnoseFlow;
import e.h.x.h.executor.ExecutorManager;
import app.ui.dialog2.LoadingDialog3;
import app.ui.dialog2.MessageDialog;
import app.ui.dialog2.VinInputDialog2;
import app.ui.dialog2.VinSelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动诊断基类.
 */
public abstract class BaseAIDiagnoseFragment extends BaseFragment implements KeyHandler, DiagnoseCallback, ActivityResultHandler {

    /**
     * Created in onAttach. In AI mode, proceedDiagnosis calls it to turn the package ID into a
     * package and an optional alternate brand, so it must exist before a search result arrives.
     */
    public PathUtils vehicleInfoHelper;
    /**
     * Area of the chosen package, passed to CarIconActivity when the package is not purchased.
     * chooseSoftPackage sets it, and showPurchaseDialog looks it up only when it is still empty.
     */
    public String packageAreaId;
    /**
     * Created lazily, and only inside the refresh callback of onActivityCreated; other methods
     * call AreaConstants.getInstance instead.
     */
    public AreaConstants areaConstants;
    /**
     * Shown while downloadLicense runs and dismissed first thing in its result callback.
     */
    public LoadingDialog3 loadingDialog;
    /**
     * Non-null only while a VIN entry dialog is open. showVinInput closes an earlier one before
     * making a new one, and the dialog's own callbacks and the scanner result drop the reference.
     */
    public VinInputDialog2 vinInputDialog;
    /**
     * Engine details (this field, camshaft and displacement) are copied from a lookup bundle or a
     * stored record. They are only passed on to VehiclesInfoFragment and written by
     * saveVehicleInfo.
     */
    public String cylinders;
    public String camshaft;
    public String displacement;
    /**
     * Shared slot for the tip, purchase and exit dialogs. showTipDialog and showPurchaseDialog
     * dismiss whatever it holds before replacing it, and onDestroyView dismisses it.
     */
    public MessageDialog dialog;
    /**
     * Parsed search result set in onError. Its AutoSearch soft-info list fills in a missing model
     * or year, both in onInfo for multiple candidates and in getAutoSearchSoftInfo.
     */
    public VehicleSoftInfo softInfo;
    /**
     * Payload that sendTimeoutMessage turns into a 30 000 ms delay. It is also the only payload
     * the handler treats as a real timeout.
     */
    public final String autoSearchTimeoutKey = "AUTOSEARCH_TIME_OUT";
    /**
     * Host activity, cast in onAttach. onActivityCreated registers this fragment with it as key
     * and diagnose callback, and onDestroyView clears both, so it must be set before
     * onActivityCreated.
     */
    public DiagnoseController fragmentCallback = null;
    /**
     * Optional host registry. It is set in onAttach when the activity implements it, registered
     * again after each VIN dialog opens, and given null in onDestroyView.
     */
    public CallbackRegistry fragmentParent = null;
    /**
     * Current VIN; empty means not identified. The search results, both scanners, the VIN dialog
     * and mode 70 setup write it, and startDiagnosis chooses its path mainly by whether it and
     * packageId are empty.
     */
    public String vin = "";
    public String licensePlate = "";
    public String carBrand = "";
    public String alternateBrand = "";
    public String carModel = "";
    public String year = "";
    /**
     * Software package ID, or a comma-separated list of candidates. For example, "A,B" makes
     * chooseSoftPackage show a two-entry selection list. Empty means no vehicle was identified,
     * and proceedDiagnosis then only schedules a recheck.
     */
    public String packageId = "";
    public String engine = "";
    /**
     * Stored from onInfo and not read anywhere in this class.
     */
    public String correctedVin = "";
    /**
     * Set by the first online onFinishWithResult, after which later online calls return early.
     * Once set, the back key no longer requires a connected device.
     */
    public boolean vehicleListShown = false;
    public boolean isVinInputed = false;
    public boolean isHasResult = false;
    public boolean isSelectedResult = false;
    public boolean isDownload = false;
    /** 诊断方式 */
    public String inputType = "8";
    /**
     * True between onPause and onResume. showVinInput reads it to decide whether to hide the soft
     * keyboard.
     */
    public boolean paused = false;
    /**
     * Set whenever the VIN lookup bundle holds vehicles_list. It is cleared again only when plate
     * auto-detect is enabled, no plate correction is running and the list has exactly one entry.
     * While true, proceedDiagnosis and startDiagnosis open VehiclesInfoCheckFragment instead of
     * choosing a package.
     */
    public boolean hasMultipleVehicles = false;
    /**
     * Set in onActivityCreated when the arguments carry "license_plate". During the VIN lookup it
     * marks the bundle as corrected instead of collapsing a single candidate.
     */
    public boolean correctingPlate = false;
    /**
     * Set when onActivityCreated takes a plate left in DiagnoseFlow. It lets startDiagnosis show
     * the vehicle-info screen even when direct diagnose is on.
     */
    public boolean plateFromAutoDetect = false;
    /**
     * Taken from the "diagnose_mode" argument in onAttach, or from the plate-correction bundle in
     * onActivityCreated. Zero counts as AI diagnose mode; other values select branches throughout
     * the class.
     */
    public int diagnoseMode = 0;
    /**
     * Read from the "serialNo" preference in onActivityCreated, and read again when the mode 60
     * refresh ends. It is passed to licence download and package resolution.
     */
    public String serialNumber = "";
    /** 是否为数据采集模式 */
    public boolean dataCollectionMode = false;
    /**
     * Set only when the user confirms the exit dialog, just before onExitWithResult(false).
     */
    public boolean exitRequested = false;
    /**
     * Filled by showSoftInfo. The download-failure tips use it to name the package.
     */
    public String softName = "";
    /**
     * True only when onAttach read mode 42. It changes how onError parses a result and how the VIN
     * lookup is made.
     */
    public boolean isDiagnoseMode42 = false;
    /**
     * Fixed in onAttach. It is true only in AI mode (mode 0) with the new auto-diagnose setting
     * on. It suppresses the VIN dialog and shortcuts package selection.
     */
    public boolean isAutoMode = false;
    /**
     * Candidate-package list dialog. A new one replaces the old, and it is dismissed on selection
     * and in onDestroyView.
     */
    public VinSelectDialog listDialog = null;

    /**
     * Created with the fragment, so it runs on the looper of the creating thread. Timeouts (8448),
     * download failures (8449), download completion (8450) and delayed search starts (8457) all go
     * through it. removeMessages(8448) cancels only timeouts.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages can outlive the fragment, such as a 30 s timeout, so nothing runs once it
            // is no longer added.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                // 识别超时
                case 8448:
                    // A timeout sent with any other payload is dropped here.
                    if ("AUTOSEARCH_TIME_OUT".equals(msg.obj.toString())) {
                        // The timeout is dropped while the flow's current fragment is the auto IM
                        // diagnose class.
                        if (DiagnoseFlow.getInstance().isCurrentFragment(DiagnoseFlow.AUTO_IM_DIAGNOSE_CLASS)) {
                            return;
                        }
                        if (MainActivity.isDeviceConnected()) {
                            DiagnoseFlow.getInstance().resetDiagnoseView();
                        }
                        // Treats the timeout as a result with the current VIN and no package.
                        // onInfo then either opens VIN input or looks the vehicle up.
                        BaseAIDiagnoseFragment.this.onInfo(vin, "", "");
                    }
                    break;
                // 软件下载失败
                case 8449:
                    // msg.obj is the integer result code posted by createSoftCallback. -200 gets
                    // the low-storage message; any other code gets the generic failure naming
                    // softName.
                    if (-200 == (int) msg.obj) {
                        showTipDialog(getString(R.string.txt_less_storage_space), false);
                    } else {
                        showTipDialog(getString(R.string.soft_download_tip, softName), false);
                    }
                    break;
                // 软件下载完成
                case 8450:
                    // When GDApplication.isAdas1() holds, the licence is fetched first, and
                    // downloadLicense schedules the recheck itself.
                    if (GDApplication.isAdas1()) {
                        downloadLicense();
                    } else {
                        // In mode 60 with one of these three packages, the login type decides what
                        // starts next. Any other case reruns startDiagnosis after 500 ms.
                        if (diagnoseMode == 60 && ("MULODO".equalsIgnoreCase(packageId)
                                || "AUTOSEARCH".equalsIgnoreCase(packageId)
                                || DiagnoseSoftIds.EOBD.equalsIgnoreCase(packageId))) {
                            // With neither the type 0/1 nor the type 2 login, EOBD diagnosis
                            // starts directly.
                            if (!MogoLoginManager.getInstance(mContext).isType0or1()
                                    && !MogoLoginManager.getInstance(mContext).isType2()) {
                                AppUtils.startDiagnose(getActivity(), DiagnoseSoftIds.EOBD);
                                return;
                            }
                            if (MogoLoginManager.getInstance(mContext).isType0or1()
                                    && MogoLoginManager.isAutoMode()) {
                                startMulodoDiagnose();
                                return;
                            }
                            // packageId is cleared before a fresh auto search, so the result of
                            // that search sets it anew.
                            packageId = "";
                            AppUtils.startAutoSearch(getActivity(), inputType, diagnoseMode);
                        } else {
                            scheduleRecheck();
                        }
                    }
                    break;
                // 开始智能识别
                case 8457:
                    // Posted with a 500 ms delay from onActivityCreated, so the search starts
                    // after the fragment is set up.
                    AppUtils.startAutoSearch(getActivity(), inputType, diagnoseMode);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public long getRequestId() {
        return 0L;
    }

    /**
     * Empty hook for subclasses. It runs before each new VIN diagnose started from the scanner,
     * the plate query or the VIN dialog.
     */
    public void resetVinState() {}

    /** 识别车型等信息成功 */
    @Override
    public void onInfo(String vin, String correctedVin, String softids) {
        // Stores the VIN and package IDs and cancels the timeout. Without a VIN, outside mode 41,
        // it goes to the ADAS icon screen or to VIN input. With a VIN it queries vehicle details,
        // and both outcomes of that query end in proceedDiagnosis.
        Logger.d("haizhi", "getVinByAutoSearch vin:" + vin + " softid:" + softids);
        if (!isAdded()) {
            return;
        }
        // Cancels the pending timeout so it cannot call onInfo a second time.
        messageHandler.removeMessages(8448);
        this.vin = vin;
        packageId = softids;
        this.correctedVin = correctedVin;

        // Mode 41 never enters this branch, even with an empty VIN, and reaches proceedDiagnosis
        // below instead.
        if (CommonUtils.isNullOrEmpty(vin) && diagnoseMode != 41) {
            if (diagnoseMode == 10) {
                setVinDisplayed(false);
                DiagnoseFlow.getInstance().resetFlags();
                if (AppUtils.useExternalLauncher(mContext)) {
                    DiagnoseFlow.getInstance().clearSession();
                }
                // Mode 10 without a VIN resets the flow and opens the ADAS car icon screen with
                // this fragment's bundle.
                deleteAndAddFragment(CarIconFragmentForADAS.class.getName(), bundle);
                return;
            }
            // In auto mode no VIN dialog opens; the VIN display is only hidden.
            if (!isAutoMode) {
                showVinInput();
            }
            setVinDisplayed(false);
        } else {
            setVinDisplayed(true);
            // The MR adaptation with the type 11 login hands the VIN to the login manager, and
            // this flow ends here.
            if (GDApplication.isMrAdaptation() && MogoLoginManager.getInstance(mContext).isType11()) {
                // 根据VIN选择软件
                MogoLoginManager.getInstance(mContext).finishWithVin(getActivity(), this.vin);
                return;
            }

            if (diagnoseMode == 41) {
                proceedDiagnosis();
                return;
            }
            //根据VIN获取车型信息
            DiagnoseFlow.getInstance().queryVehicleByVin(getActivity(), this.vin, DiagnoseConstants.LICENSEPLATE, false,
                    dataCollectionMode ? 1 : 0, isDiagnoseMode42, new ResultCallback() {

                        @Override
                        public void onResult(Bundle bundle) {
                            // The lookup bundle overwrites every vehicle field, and a key that is
                            // absent yields null.
                            carBrand = bundle.getString("carBrand");
                            carModel = bundle.getString("market_car_model");
                            year = bundle.getString("year");
                            licensePlate = bundle.getString("plate");
                            engine = bundle.getString("engine");
                            cylinders = bundle.getString("cylinders");
                            camshaft = bundle.getString("camshaft");
                            displacement = bundle.getString("displacement");

                            // Mode 70 lets the NorleDor session values take precedence over the
                            // lookup. It keeps the packageId from the search rather than the
                            // lookup's autoCode.
                            if (diagnoseMode == 70) {
                                carBrand = NorleDorAutoDiagUtils.peekInstance().pickMake(carBrand);
                                carModel = NorleDorAutoDiagUtils.peekInstance().pickModel(carModel);
                                year = NorleDorAutoDiagUtils.peekInstance().pickYear(year);
                                licensePlate = NorleDorAutoDiagUtils.peekInstance().getLicense();
                            } else {
                                //返回的软件包列表
                                packageId = bundle.getString("autoCode");
                                //根据VIN码再次识别，返回多个结果
                                if (bundle.containsKey("vehicles_list")) {
                                    hasMultipleVehicles = true;
                                    Logger.d("XEE", "\u667a\u80fd\u8bc6\u522b\u5230\u7684VIN\u529b\u6d0b\u67e5\u8be2\u540e\u4e5f\u8fd4\u56de\u591a\u4e2a\u7ed3\u679c\uff0c\u8fdb\u5165\u8f66\u578b\u9009\u62e9\u754c\u9762");
                                    ArrayList<AutoCodeBean> arrayList = bundle.getParcelableArrayList("vehicles_list");
                                    // With plate auto-detect enabled, a plate correction marks the
                                    // bundle and keeps the list, while a single candidate skips
                                    // the list screen. With the setting off, any list goes to
                                    // selection.
                                    if (PreferenceStore.getInstance(mContext)
                                            .getBoolean("is_enable_license_plate_auto_detect", false)) {
                                        // 车牌修正
                                        if (correctingPlate) {
                                            bundle.putString("corrected", "");
                                            bundle.putInt("diagnose_mode", diagnoseMode);
                                        } else if (arrayList.size() == 1) {
                                            //只有一个结果则不进入列表选择界面
                                            hasMultipleVehicles = false;
                                        }
                                    }
                                    if (hasMultipleVehicles) {
                                        // A candidate with an empty model or year borrows it from
                                        // any AutoSearch soft info whose ID is in the candidate's
                                        // comma-separated autoCode. For example, autoCode "A,B"
                                        // matches info for B. When several infos match, the last
                                        // one with a non-empty value wins.
                                        if (softInfo != null && softInfo.getAutoSearchSoftInfoArrayList().size() > 0) {
                                            int size = arrayList.size();
                                            for (int j = 0; j < size; j++) {
                                                AutoCodeBean item = arrayList.get(j);
                                                // 力洋 车型为空
                                                if (CommonUtils.isNullOrEmpty(item.getCarModel())) {
                                                    for (SoftInfo info : softInfo.getAutoSearchSoftInfoArrayList()) {
                                                        String m_backSoftID = item.getAutoCode();
                                                        String[] IDother = m_backSoftID.split(",");
                                                        for (String searchId : IDother) {
                                                            if (searchId.equalsIgnoreCase(info.getSoftID())) {
                                                                if (!CommonUtils.isNullOrEmpty(
                                                                        info.getModel())) {
                                                                    item.setCarModel(info.getModel());
                                                                    Logger.e("XEE", "\u91c7\u7528\u4e86AUTOSEARCH\u8fd4\u56de\u7684\u8f66\u578b:" + info.getModel());
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                                // 力洋 年款为空
                                                if (CommonUtils.isNullOrEmpty(item.getYear())) {
                                                    for (SoftInfo info : softInfo.getAutoSearchSoftInfoArrayList()) {
                                                        String m_backSoftID = item.getAutoCode();
                                                        String[] IDother = m_backSoftID.split(",");
                                                        for (String searchId : IDother) {
                                                            if (searchId.equalsIgnoreCase(info.getSoftID())) {
                                                                if (!CommonUtils.isNullOrEmpty(
                                                                        info.getYear())) {
                                                                    item.setYear(info.getYear());
                                                                    Logger.e("XEE", "\u91c7\u7528AUTOSEARCH\u8fd4\u56de\u7684\u5e74\u6b3e:" + info.getYear());
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // The enriched list and the mode are stored as
                                        // DiagnoseFlow's vehicle bundle before proceedDiagnosis
                                        // opens VehiclesInfoCheckFragment.
                                        bundle.putParcelableArrayList("vehicles_list", arrayList);
                                        bundle.putInt("diagnose_mode", diagnoseMode);
                                        DiagnoseFlow.getInstance().setVehicleBundle(bundle);
                                    }
                                }
                            }
                            proceedDiagnosis();
                        }

                        @Override
                        public void onFailed() {
                            // On lookup failure, the locally stored record for this VIN supplies
                            // the fields when one exists; otherwise the current values stay.
                            Bundle bundle = new VinInputHelper().getOriginalVehicleInfo(mContext, BaseAIDiagnoseFragment.this.vin);
                            if (bundle != null) {
                                carBrand = bundle.getString("carBrand");
                                carModel = bundle.getString("market_car_model");
                                year = bundle.getString("year");
                                licensePlate = bundle.getString("plate");
                                engine = bundle.getString("engine");
                                cylinders = bundle.getString("cylinders");
                                camshaft = bundle.getString("camshaft");
                                displacement = bundle.getString("displacement");

                                if (diagnoseMode == 70) {
                                    carBrand = NorleDorAutoDiagUtils.peekInstance().pickMake(carBrand);
                                    carModel = NorleDorAutoDiagUtils.peekInstance().pickModel(carModel);
                                    year = NorleDorAutoDiagUtils.peekInstance().pickYear(year);
                                    licensePlate = NorleDorAutoDiagUtils.peekInstance().getLicense();
                                }
                            }
                            proceedDiagnosis();
                        }
                    });
        }
    }

    /**
     * 用AutoSearch返回的信息补全车型或年款
     */
    public final void getAutoSearchSoftInfo() {
        // Skipped in data collection mode. Otherwise the first soft info whose ID equals packageId
        // exactly, ignoring case, fills an empty model and/or year. The record is saved again only
        // when something was filled and a VIN exists. A comma-separated packageId never matches.
        if (dataCollectionMode) {
            return;
        }
        if (softInfo != null && softInfo.getAutoSearchSoftInfoArrayList().size() > 0) {
            for (SoftInfo res : softInfo.getAutoSearchSoftInfoArrayList()) {
                if (res.getSoftID().equalsIgnoreCase(packageId)) {
                    boolean hasUpdate = false;
                    if (CommonUtils.isNullOrEmpty(carModel)) {
                        carModel = res.getModel();
                        hasUpdate = true;
                    }
                    if (CommonUtils.isNullOrEmpty(year)) {
                        year = res.getYear();
                        hasUpdate = true;
                    }
                    if (hasUpdate && !CommonUtils.isNullOrEmpty(vin)) {
                        Logger.d("XEE", "\u529b\u6d0b\u6ca1\u6709\u8fd4\u56de\u8f66\u578b\u6216\u5e74\u6b3e \u4f46\u662fAutoSearch\u8fd4\u56de\u4e86\uff0c\u66f4\u65b0\u4e00\u4e0bVIN\u6570\u636e\u5e93\uff1a" + vin + " m_PackageID:" + packageId + " "
                                + licensePlate + " m_Brand:" + carBrand + " " + carModel + " " + year);
                        saveVehicleInfo();
                    }
                    break;
                }
            }
        }
    }

    /**
     * 把识别的VIN 软件 存入本地
     */
    public final void saveVehicleInfo() {
        // Nothing is stored without a VIN. All other fields are written as they stand, empty or
        // null included.
        if (!CommonUtils.isNullOrEmpty(vin)) {
            VehicleInfo2 veh = new VehicleInfo2();
            veh.setVin(vin);
            veh.setPlate(licensePlate);
            veh.setPackage_id(packageId);
            veh.setModel(carModel);
            veh.setYear(year);
            veh.setCar_brand(carBrand);
            veh.setEngine(engine);
            veh.setCylinders(cylinders);
            veh.setCamshaft(camshaft);
            veh.setDisplacement(displacement);

            CarInfoDatabase.getInstance(mContext).save(veh);
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent intent) {
        // Handles three request codes: 4865 from the VIN scanner in showVinInput, 4866 from
        // startSoftSelection, and 4867 from scanLicensePlate.
        switch (requestCode) {
            case 4865:// 扫描界面返回结果
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        vin = extras.getString("result");
                    }
                }
                // The scan ends this dialog's use either way, so the reference is dropped.
                if (vinInputDialog != null) {
                    vinInputDialog = null;
                }
                // The VIN is left unchanged when the scan was cancelled, so an earlier VIN still
                // starts a VIN diagnose. With none, the VIN dialog opens again.
                if (!CommonUtils.isNullOrEmpty(vin)) {
                    resetVinState();
                    AppUtils.saveHistory(mContext, vin, "vin_list");
                    setVinDisplayed(true);
                    DiagnoseConstants.VIN_CODE = vin;
                    AppUtils.startVinDiagnose(getActivity(), vin, diagnoseMode);
                } else {
                    showVinInput();
                }
                break;
            case 4866:
                // A selected package starts diagnosis at once in auto mode, with auto-diagnose
                // turned off, or otherwise reruns startDiagnosis. A cancelled selection shows the
                // search result, and OK without extras does nothing.
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        packageId = extras.getString("softpackageid");
                        carBrand = extras.getString("carname_zh");
                        Logger.d("haizhi",
                                "\u9009\u62e9\u8f66\u578b\u4fe1\u606f m_PackageID:" + packageId + "  all:" + extras.toString());
                        if (isAutoMode) {
                            DiagnoseFlow.getInstance().setAutoDiagnose(false);
                            AppUtils.startDiagnose(getActivity(), packageId);
                        } else {
                            scheduleRecheck();
                        }
                    }
                } else {
                    showSearchResult();
                }
                break;
            case 4867:
                // 车牌扫描返回结果
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        licensePlate = bundle.getString("result");
                        // An invalid plate is cleared and a hint is shown; nothing else happens.
                        if (!CommonUtils.isValidLicensePlate(licensePlate)) {
                            licensePlate = "";
                            ToastUtils.show(mContext, mContext.getString(R.string.input_plate_number_tip));
                            return;
                        }
                        // The plate and its picture path are stored globally before the plate
                        // query, so later VIN lookups can read DiagnoseConstants.LICENSEPLATE.
                        DiagnoseConstants.LICENSEPLATE = licensePlate;
                        DiagnoseConstants.LICENSEPLATE_PIC_PATH = bundle.getString("resultPath");
                        new VinQuery(mContext).queryPlateDirect(licensePlate, true, new DataCallback() {
                            @Override
                            public void onCode(int code) {
                                // Query failure: a toast appears only in auto mode, and the search
                                // result screen is always shown.
                                if (isAutoMode) {
                                    ToastUtils.show(mContext, R.string.identify_failed);
                                }
                                showSearchResult();
                            }

                            @Override
                            public void onBundle(Bundle data) {
                                // The VIN found for the plate starts a VIN diagnose, the same way
                                // as a scanned or typed VIN.
                                resetVinState();
                                vin = data.getString("vin");
                                setVinDisplayed(true);
                                DiagnoseConstants.VIN_CODE = vin;
                                AppUtils.startVinDiagnose(getActivity(), vin, diagnoseMode);
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onInfoWithFlag(String vin, String correctedVin, String softIds, boolean isOnline) {
        // Ignores the VIN and package arguments. Online only marks the screen busy. Offline
        // cancels the timeout and exits through onExitWithResult(true).
        if (isOnline) {
            setBusy(true);
        } else {
            setBusy(false);
            messageHandler.removeMessages(8448);
            onExitWithResult(true);
        }
    }

    /**
     * Replaces any dialog in the shared slot. Confirming cancels the timeout and ends the flow
     * through onExitWithResult(false); cancelable only controls the back key.
     */
    public final void showTipDialog(String message, boolean cancelable) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new MessageDialog(getActivity(), getString(R.string.dialog_title_default), message, true);
        dialog.showButton1(R.string.btn_confirm, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                messageHandler.removeMessages(8448);
                onExitWithResult(false);
            }
        });
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * Builds one entry per non-empty ID, upper-cased for the lookup. In AI mode, ECUAID becomes an
     * installed entry named other_name; other IDs come from AreaConstants. For example, {"a", "",
     * "ECUAID"} gives two entries. A null array shows nothing.
     */
    public void showVinSelectDialog(String[] packageIds, AdapterView.OnItemClickListener listener) {
        if (packageIds == null) return;
        List<CarModel> modelList = new ArrayList<CarModel>();
        for (String packageId : packageIds) {
            if (!CommonUtils.isNullOrEmpty(packageId)) {
                String upperId = packageId.toUpperCase();
                CarModel model = null;
                if (isAiDiagnoseMode() && packageId.equalsIgnoreCase("ECUAID")) {
                    model = new CarModel();
                    model.setName(mContext.getResources().getString(
                            R.string.other_name));
                    model.setDisplayName(mContext.getResources().getString(
                            R.string.other_name));
                    model.setSoftPackageId(upperId);
                    model.setInstalled(true);
                } else {
                    model = AreaConstants.getInstance(mContext).getCarModel(upperId);
                }
                modelList.add(model);
            }
        }
        // Only one list is open at a time, and it cannot be cancelled with back, so it closes
        // through a selection.
        if (listDialog != null) {
            listDialog.dismiss();
        }
        listDialog = new VinSelectDialog(mContext, modelList, listener);
        listDialog.setCancelable(false);
        listDialog.show();
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // KeyHandler events are never consumed here; the back key is handled in onKeyDown.
        return false;
    }

    /** 停止识别车型等信息 */
    @Override
    public void onFinish() {
        // Arms the 30 s auto-search timeout; after it expires, the handler calls onInfo with the
        // current VIN and no package.
        sendTimeoutMessage(autoSearchTimeoutKey);
    }

    @Override
    public void onFinishWithResult(boolean isOnline) {
        // The first online call marks the list as shown and reports that state, and repeated
        // online calls are ignored. Offline cancels the timeout and exits, then still reports the
        // current list state.
        if (vehicleListShown && isOnline) {
            return;
        }
        if (isOnline) {
            vehicleListShown = true;
        } else {
            messageHandler.removeMessages(8448);
            onExitWithResult(true);
        }
        setSearchState(vehicleListShown);
    }

    public void onExitWithResult(boolean isOnline) {
        // Several end paths come through here, such as tips, purchase state 1, the exit dialog and
        // resumeDiagnosis. Each reaches the subclass's proceedDiagnosis(boolean).
        proceedDiagnosis(isOnline);
    }

    /**
     * Subclass exit. It is separate from the final no-argument proceedDiagnosis, which continues
     * package selection.
     */
    public abstract void proceedDiagnosis(boolean isOnline);

    @Override
    public void onError(String str) {
        // Parses the raw search text into softInfo, using local VIN parsing when that is enabled
        // or in mode 42. It publishes the VIN globally and then continues exactly as onInfo does.
        DiagnoseConstants.VIN_CODE = (softInfo = CommonUtils.parseSearchResult(str,
                AppUtils.isLocalVinParsing(mContext) || isDiagnoseMode42)).getVin();
        onInfo(softInfo.getVin(), "", softInfo.getSoftIds());
    }

    /**
     * 车型软件等信息判断流程.
     *
     * @param plainSelect 直接选择单品软件包时
     */
    public final void startDiagnosis(boolean plainSelect) {
        if (!isAdded()) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // With both a package and a VIN, gaps are filled from AutoSearch and the mode decides the
        // route. With a VIN only, data collection and modes 50, 60 and 70 go to software
        // selection. Every other case shows the search result.
        if (!CommonUtils.isNullOrEmpty(packageId) && !CommonUtils.isNullOrEmpty(vin)) {
            getAutoSearchSoftInfo();
            // IM诊断单独处理逻辑
            if (diagnoseMode == 13) {
                // Mode 13 hands off to DiagnoseManager. Only return code -1 exits; other codes
                // leave the flow to it.
                DiagnoseManager.getInstance(mContext).loadWithCallback(getActivity(), vin, packageId,
                        new DiagnoseManager.ResultCallback() {
                            @Override
                            public void onResult(int retCode) {
                                if (retCode == -1) {
                                    onExitWithResult(false);
                                }
                            }
                        });
                return;
            }
            // This branch shows vehicle information before diagnosis. It is skipped in quick
            // diagnose, in modes 9, 41, 10, 50 and 60, and in direct diagnose unless the plate
            // came from auto-detect.
            if ((!AppUtils.isDirectDiagnose(mContext) || plateFromAutoDetect)
                    && diagnoseMode != 9 && diagnoseMode != 41 && diagnoseMode != 10
                    && !AppUtils.isQuickDiagnose(mContext)
                    && diagnoseMode != 50 && diagnoseMode != 60) {
                if (diagnoseMode == 70) {
                    showPurchaseDialog(1);
                    return;
                }
                // An ECUAID package with no brand takes "ECUAID" as its brand.
                if ("ECUAID".equalsIgnoreCase(packageId) && (CommonUtils.isNullOrEmpty(carBrand))) {
                    carBrand = "ECUAID";
                }

                Bundle bundle = new Bundle();
                bundle.putString("vin", vin);
                bundle.putString("plate", licensePlate);
                bundle.putString("carBrand", carBrand);
                bundle.putString("market_car_model", carModel);
                bundle.putString("year", year);
                bundle.putString("engine", engine);
                bundle.putString("displacement", displacement);
                bundle.putString("cylinders", cylinders);
                bundle.putString("camshaft", camshaft);
                bundle.putString("autoCode", packageId);
                bundle.putInt("diagnose_mode", diagnoseMode);
                // Several candidates open the check screen. The package goes through
                // DiagnoseFlow's arguments, not the bundle built above.
                if (hasMultipleVehicles) {
                    DiagnoseFlow.getInstance().setCurrentFragmentName(
                            VehiclesInfoCheckFragment.class.getName());
                    DiagnoseFlow.getInstance().getArguments().putString("autoCode", packageId);
                    deleteAndAddFragment(VehiclesInfoCheckFragment.class.getName(), null);
                    return;
                }
                DiagnoseFlow.getInstance().switchPackage(packageId, carBrand);
                // Mode 30 queries the health manager for the VIN and checks the package. Step 0 of
                // that check opens the download prompt, any other step passes the AI result to the
                // manager, and its action callback runs purchase check type 1.
                if (30 == diagnoseMode) {
                    DensoHealthManager.getInstance(mContext).setActionCallback(new DensoHealthManager.ActionCallback() {
                        @Override
                        public void onAction() {
                            showPurchaseDialog(1);
                        }
                    });
                    DensoHealthManager.peekInstance().queryVehicleInfo(vin);
                    DensoHealthManager.peekInstance().checkSoftware(mContext, packageId, new ProgressListener() {
                        @Override
                        public void onEvent(int step, Object event) {
                            if (step == 0) {
                                showSoftInfo();
                            } else {
                                DensoHealthManager.peekInstance().dealAIResultForNewUI(getActivity(), packageId, vin);
                            }
                        }
                    });
                    return;
                }
                deleteAndAddFragment(VehiclesInfoFragment.class.getName(), bundle);
                return;
            }
            if (diagnoseMode == 10) {
                // Mode 10 checks serial activation for the package. Success runs the purchase
                // check with the returned type; failure does nothing.
                new AdasManager(mContext).checkSerialActivation(packageId, new AdasManager.AdasCallback() {

                    @Override
                    public void onSuccess(int type) {
                        showPurchaseDialog(type);
                    }

                    @Override
                    public void onFailure(int type, int code) {
                    }
                });
                return;
            }
            // 开始诊断语音
            SpeechSynthesizeManager.getInstance().speakResource(R.string.speech_start_ai_diag);
            // A package picked directly (from onUpgradeSelected) exits at once; otherwise a
            // purchase check decides.
            if (plainSelect) {
                onExitWithResult(false);
            } else {
                DiagnoseFlow.getInstance().setCurrentFragmentName(VehiclesInfoFragment.class.getName());
                // Outside private mode, mode 50 opens the ODO back-diagnose screen and mode 60
                // picks a purchase type by login type. Mode 60 with none of those types does
                // nothing. In private mode both fall to type 9, and mode 41 uses type 1.
                if ((diagnoseMode == 60 || diagnoseMode == 50) && !DiagnoseFlow.getInstance().isPrivateMode()) {
                    if (diagnoseMode != 60) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("vin", vin);
                        bundle2.putString("plate", licensePlate);
                        bundle2.putString("autoCode", packageId);
                        bundle2.putInt("diagnose_mode", diagnoseMode);
                        deleteAndAddFragment(BackDiagnoseODOFragment.class.getName(), bundle2);
                        return;
                    }
                    if (MogoLoginManager.getInstance(mContext).isType2()) {
                        showPurchaseDialog(47);
                    } else if (MogoLoginManager.getInstance(mContext).isManualMode()) {
                        showPurchaseDialog(9);
                    } else if (MogoLoginManager.getInstance(mContext).isSpecialDiag()) {
                        // This login type both opens the back-diagnose screen and runs purchase
                        // check type 5.
                        deleteAndAddFragment(AitBackDiagFragment.class.getName(), this.bundle);
                        showPurchaseDialog(5);
                    } else if (MogoLoginManager.getInstance(mContext).isType14()) {
                        Logger.d("haizhi", "MR \u542f\u52a8\u667a\u80fd\u8bca\u65ad ");
                        showPurchaseDialog(1);
                    }
                } else if (diagnoseMode != 41) {
                    showPurchaseDialog(9);
                } else {
                    showPurchaseDialog(1);
                }
            }
            return;
        }
        if (!CommonUtils.isNullOrEmpty(vin)) {
            if (DiagnoseFlow.getInstance().isDataCollectionMode()) {
                startSoftSelection();
                return;
            }
            if (diagnoseMode == 50 || diagnoseMode == 60 || diagnoseMode == 70) {
                startSoftSelection();
                return;
            }
        }
        // 未识别出车型
        showSearchResult();
    }

    // 车型信息识别超时
    public void sendTimeoutMessage(String str) {
        // The auto-search key gets 30 000 ms and any other key 10 000 ms. Each call queues its own
        // message, and removeMessages(8448) cancels all of them.
        Message msg = new Message();
        msg.what = 8448;
        msg.obj = str;
        int delay_ = "AUTOSEARCH_TIME_OUT".equals(str) ? 30000 : 10000;
        messageHandler.sendMessageDelayed(msg, delay_);
    }

    public abstract void setBusy(boolean isBusy);

    public abstract void setSearchState(boolean isSucess);

    @Override
    public void onExit() {}

    /**
     * 设置VIN是否显示
     */
    public abstract void setVinDisplayed(boolean makeVisible);

    /**
     * Asks AreaConstants for licence data: result[0] is passed as the maximum version and
     * result[1] as the path. Without data it reruns startDiagnosis at once. Download code 4 reruns
     * startDiagnosis; any other code sends executor request 4 with the serial and shows the
     * failure tip.
     */
    public final void downloadLicense() {
        String[] result = AreaConstants.getInstance(mContext).getLicenseInfo(serialNumber, packageId);
        if (result != null) {
            Logger.d("haizhi", "\u5f00\u59cb\u4e0b\u8f7dLISENCE sn:" + serialNumber + " maxVer:" + result[0] + " path:" + result[1]);
            loadingDialog = new LoadingDialog3(mContext, false,
                    mContext.getResources().getString(R.string.caricon_loading), false);
            loadingDialog.show();
            MyCarAction action = new MyCarAction(mContext);
            action.downloadLicense(0, serialNumber, packageId, result[0], null, result[1], new app.result.ResultCallback2<String>() {

                @Override
                public void onResult(int enableDownload, int maxVer, int minVer, String path,
                                     String replayFileName) {
                    loadingDialog.dismiss();
                    if (enableDownload == 4) {
                        scheduleRecheck();
                        Logger.d("haizhi", "\u4e0b\u8f7dLISENCE\u5b8c\u6210");
                    } else {
                        ExecutorManager.getInstance().executeRequest(4, serialNumber);
                        Logger.d("haizhi", "\u4e0b\u8f7dLISENCE\u5931\u8d25");
                        showTipDialog(getString(R.string.soft_download_tip, softName),
                                false);
                    }
                }
            });
        } else {
            scheduleRecheck();
        }
    }

    /**
     * 判断是否可以进入软件诊断页面
     */
    public final void showPurchaseDialog(int type) {
        // Purchase state 1 exits to diagnosis. State 2 shows a dialog that cannot be dismissed by
        // back or outside touch. Any other state leaves the flow as it is.
        int packageBuyState = AppUtils.checkPackagePurchase(getActivity(), "", packageId, type);
        if (packageBuyState == 1) {
            onExitWithResult(false);
        } else if (packageBuyState == 2) {
            // 未购买
            if (TextUtils.isEmpty(packageAreaId)) {
                // The area is looked up only when chooseSoftPackage has not already set it.
                packageAreaId = AreaConstants.getInstance(mContext).getCarModel(packageId).getAreaId();
            }
            Logger.d("haizhi", "\u672a\u8d2d\u4e70:" + packageAreaId);
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            dialog = new MessageDialog(getActivity(), getString(R.string.dialog_title_default),
                    getString(R.string.did_not_purchase_this_car_software), false);
            dialog.showButton1(R.string.btn_confirm, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming clears the diagnose session, the vehicle bundle and the auto and
                    // record flags before the car icon screen opens for the package's area.
                    dialog.dismiss();
                    messageHandler.removeMessages(8448);
                    DiagnoseFlow.getInstance().clearSession();
                    DiagnoseFlow.getInstance().setVehicleBundle((Bundle) null);
                    DiagnoseFlow.getInstance().setAutoDiagnose(false);
                    DiagnoseFlow.getInstance().onRecordStateChanged(false);
                    Intent intent = new Intent();
                    intent.putExtra("package_area_id", packageAreaId);
                    AppUtils.startActivity(getActivity(), CarIconActivity.class, intent);
                }
            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /** 多个诊断软件时让用户选择一个 */
    public final void chooseSoftPackage() {
        // A comma means several candidates, and the user's pick replaces packageId. The chosen
        // package's area is stored in both cases. An installed package resumes through
        // resumeDiagnosis, and one that is not installed opens the download prompt.
        if (!(CommonUtils.isNullOrEmpty(packageId)) && packageId.contains(",")) {
            String[] searchIds = packageId.split(",");
            showVinSelectDialog(searchIds, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if (listDialog != null) {
                        listDialog.dismiss();
                    }
                    CarModel carModel = (CarModel) parent.getItemAtPosition(position);
                    packageId = carModel.getSoftPackageId();
                    // ECUAID always takes the alternate brand from package resolution. Any other
                    // package sets the brand only when none is known.
                    if ("ECUAID".equalsIgnoreCase(packageId)) {
                        carBrand = alternateBrand;
                    } else {
                        if (CommonUtils.isNullOrEmpty(carBrand)) {
                            carBrand = carModel.getBrandName(mContext);
                        }
                    }
                    packageAreaId = carModel.getAreaId();
                    if (carModel.isInstalled()) {
                        resumeDiagnosis();
                    } else {
                        showSoftInfo();
                    }
                }
            });
        } else {
            // 根据软件包ID判断是否购买等
            CarModel carModel = AreaConstants.getInstance(mContext).getCarModel(packageId);
            if ((CommonUtils.isNullOrEmpty(carBrand)) && (!"ECUAID".equalsIgnoreCase(packageId))) {
                carBrand = carModel.getBrandName(mContext);
            }
            packageAreaId = carModel.getAreaId();
            if (carModel.isInstalled()) {
                resumeDiagnosis();
            } else {
                showSoftInfo();
            }
        }

    }

    /**
     * 诊断配置软件包判断.
     */
    public final void proceedDiagnosis() {

        if (!isAdded()) {
            return;
        }
        // Auto-diagnose is turned off first, so it also ends when the method returns early later
        // on.
        DiagnoseFlow.getInstance().setAutoDiagnose(false);

        if (diagnoseMode == 70) {

            // Mode 70 overrides vehicle data with the NorleDor session and saves it right away, even
            // before a package is known.
            year = NorleDorAutoDiagUtils.getInstance(mContext).pickYear(year);
            carBrand = NorleDorAutoDiagUtils.getInstance(mContext).pickMake(carBrand);
            carModel = NorleDorAutoDiagUtils.getInstance(mContext).pickModel(carModel);
            licensePlate = NorleDorAutoDiagUtils.getInstance(mContext).getLicense();
            // The record is saved before package checks, with whatever package ID is held at that
            // moment.
            saveVehicleInfo();
        }

        // With no package, a recheck follows. startDiagnosis then starts software selection for a
        // VIN in some modes, and shows the search result otherwise.
        if (CommonUtils.isNullOrEmpty(packageId)) {// 未识别出车型
            setBusy(false);
            scheduleRecheck();
        } else {
            setBusy(true);
            if (hasMultipleVehicles) {
                // 跳转到车辆信息确认界面
                DiagnoseFlow.getInstance().setCurrentFragmentName(VehiclesInfoCheckFragment.class.getName());
                deleteAndAddFragment(VehiclesInfoCheckFragment.class.getName(), null);
            } else {
                // 转换packageId
                packageId = DiagnoseFlow.getInstance().resolvePackageId(mContext, packageId);
                if (isAiDiagnoseMode()) {
                    // In AI mode the helper returns {package, brand}. A non-empty brand is kept as
                    // the alternate brand and is applied at once when the package is ECUAID.
                    String[] packageInfo = vehicleInfoHelper.resolvePackageId(serialNumber, packageId, vin);
                    packageId = packageInfo[0];
                    if (!TextUtils.isEmpty(packageInfo[1])) {
                        alternateBrand = packageInfo[1];
                        if ("ECUAID".equalsIgnoreCase(packageId)) {
                            carBrand = alternateBrand;
                        }
                    }
                }
                chooseSoftPackage();
            }
        }
    }

    /** 软件下载状态回调 */
    public final SoftDownloadCallback createSoftCallback() {
        // Each call returns a new callback. Download and install outcomes are posted to
        // messageHandler, which handles them after its isAdded check. Download code 0 posts 8450
        // and any other code posts 8449 with the code. Install posts only failures.
        return new SoftDownloadCallback() {

            @Override
            public void onUpgradeSelected() {
                if (!isAdded()) {
                    return;
                }
                // Upgrade chosen: startDiagnosis(true) treats this as a direct package pick, which
                // exits to diagnosis.
                startDiagnosis(true);
            }

            @Override
            public void onStarted(String softId) {
                super.onStarted(softId);
            }

            @Override
            public void onProgress(String softId, int progress) {
                super.onProgress(softId, progress);
            }

            @Override
            public void onCancelled(String softId) {
                super.onCancelled(softId);
            }

            @Override
            public void onStopped(String softId, int version) {
                super.onStopped(softId, version);
            }

            @Override
            public void onDownloadResult(String id, int result) {
                if (!isAdded()) {
                    return;
                }
                if (result == 0) {
                    messageHandler.sendEmptyMessage(8450);
                } else {// 下载失败
                    Message msg = new Message();
                    msg.what = 8449;
                    msg.obj = result;
                    messageHandler.sendMessage(msg);
                }
            }

            @Override
            public void onInstallResult(String id, int result) {
                super.onInstallResult(id, result);
                if (!isAdded()) {
                    return;
                }
                if (result != 0) {// 下载失败
                    Message msg = new Message();
                    msg.what = 8449;
                    msg.obj = result;
                    messageHandler.sendMessage(msg);
                }
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flow is marked recording and auto-diagnosing, and this fragment is registered as key
        // and diagnose callback, before any search starts below, so results can reach onInfo.
        DiagnoseFlow.getInstance().onRecordStateChanged(true);
        if (diagnoseMode == 41) {
            DiagnoseFlow.getInstance().enableAutoDiagnose(true, true);
        } else {
            DiagnoseFlow.getInstance().setAutoDiagnose(true);
        }
        fragmentCallback.setKeyHandler((KeyHandler) this);
        fragmentCallback.setDiagnoseCallback((DiagnoseCallback) this);
        dataCollectionMode = DiagnoseFlow.getInstance().isDataCollectionMode();
        int titleId;
        // Brand and device checks pick the screen title. Mode 60 gets its own title only when none
        // of the device checks apply.
        if (!AppUtils.isMatcoBrand(mContext) && !GDApplication.isThrottle()) {
            if (GDApplication.isMaximus4()) {
                titleId = R.string.max_hd_vin;
            } else if (GDApplication.isMatco() && !GDApplication.isThrottle()) {
                titleId = R.string.max_vin;
            } else if (diagnoseMode == 60) {
                titleId = R.string.verify_vehicle_vin_code;
            } else {
                titleId = R.string.intelligent_identification_vehicles;
            }
        } else {
            titleId = R.string.auto_detect;
        }
        setTitle(titleId);
        setBottomMenuVisibility(false);
        DiagnoseFlow.getInstance().resetFlags();
        Bundle args = getBundle();
        // A license_plate argument marks a plate correction and also replaces diagnoseMode from
        // the same bundle. Otherwise a plate left in DiagnoseFlow is used once and cleared there.
        if (args != null && args.containsKey("license_plate")) {
            DiagnoseConstants.LICENSEPLATE = args.getString("license_plate");
            diagnoseMode = args.getInt("diagnose_mode");
            Logger.d("XEE", "VIN \u7ea0\u9519 \u8f66\u724c:" + DiagnoseConstants.LICENSEPLATE + " model:" + diagnoseMode);
            correctingPlate = true;
        } else if (!CommonUtils.isNullOrEmpty(DiagnoseFlow.getInstance().getLicensePlate())) {
            DiagnoseConstants.LICENSEPLATE = DiagnoseFlow.getInstance().getLicensePlate();
            DiagnoseFlow.getInstance().setLicensePlate("");
            Logger.d("XEE",
                    "\u8fdb\u5165\u667a\u80fd\u8bca\u65ad \u8f66\u724c\u662f:" + DiagnoseConstants.LICENSEPLATE);
            plateFromAutoDetect = true;
        }
        SpeechSynthesizeManager.getInstance().speakResource(R.string.speech_start_ai_diagnose);
        serialNumber = PreferenceStore.getInstance(mContext).getString("serialNo");
        // Mode 60 first refreshes the software list. An empty serial afterwards is treated as code
        // -5 and shows the no-connector tip. Any other non-zero code stops without a message.
        if (diagnoseMode == 60) {
            MogoLoginManager.getInstance(mContext).refreshSoft(new ProgressCallback() {
                @Override
                public void onProgress(int code) {
                    serialNumber = PreferenceStore.getInstance(mContext).getString("serialNo");
                    Logger.d("haizhi",
                            "----------\u8f66\u578b\u8f6f\u4ef6\u5237\u65b0\u7ed3\u675f-----onResult:" + code
                                    + " serialNumber:" + serialNumber);
                    if (TextUtils.isEmpty(serialNumber)) {
                        code = -5;
                    }
                    MogoLoginManager.getInstance(mContext).finishRefresh();
                    if (code == -5) {
                        showTipDialog(getString(R.string.txt_no_connector), false);
                        return;
                    }
                    if (code != 0) {
                        return;
                    }
                    Logger.d("haizhi", "----------\u8f66\u578b\u8f6f\u4ef6\u5237\u65b0\u7ed3\u675f-----");
                    if (areaConstants == null) {
                        areaConstants = new AreaConstants(mContext);
                    }
                    // Success picks EOBD when no listed login type holds. It starts EOBD when that
                    // passes the check or is installed, and otherwise prompts a download.
                    if (!MogoLoginManager.getInstance(mContext).isType0or1()
                            && !MogoLoginManager.getInstance(mContext).isType2()
                            && !MogoLoginManager.getInstance(mContext).isType11()
                            && !MogoLoginManager.getInstance(mContext).isSpecialDiag()
                            && !MogoLoginManager.getInstance(mContext).isType14()) {
                        packageId = DiagnoseSoftIds.EOBD;
                        if (AppUtils.checkEobdSoft(getActivity(), false)
                                || areaConstants.getCarModel(DiagnoseSoftIds.EOBD).isInstalled()) {
                            AppUtils.startDiagnose(getActivity(), DiagnoseSoftIds.EOBD);
                            return;
                        }
                        showSoftInfo();
                    } else if (!MogoLoginManager.getInstance(mContext).isType0or1() || !MogoLoginManager.isAutoMode()) {
                        if (areaConstants.getCarModel("AUTOSEARCH").isInstalled()) {
                            messageHandler.sendEmptyMessageDelayed(8457, 500L);
                            return;
                        }
                        packageId = "AUTOSEARCH";
                        showSoftInfo();
                    } else {
                        packageId = "MULODO";
                        // When the MULODO check passes, the version check decides: result 0
                        // prompts a download and any other result starts it.
                        if (AppUtils.checkMulodoUpdate(getActivity(), false)) {
                            VinInputHelper.checkSoftVersion(mContext, serialNumber, "MULODO",
                                    new ProgressListener() {
                                        @Override
                                        public void onEvent(int result, Object event) {
                                            if (result == 0) {
                                                Logger.d("haizhi",
                                                        "\u9700\u8981\u4e0b\u8f7d\u6700\u65b0\u7684:MULODO");
                                                showSoftInfo();
                                            } else {
                                                startMulodoDiagnose();
                                            }
                                        }
                                    });
                            return;
                        }
                        if (areaConstants.getCarModel("MULODO").isInstalled()) {
                            startMulodoDiagnose();
                            return;
                        }
                        showSoftInfo();
                    }
                }
            });
        } else if (diagnoseMode == 70) {
            ((BaseActivity) getActivity()).refreshView();
            // Mode 70 takes the package and VIN from its session. A package goes straight to
            // onInfo, a VIN alone starts a VIN diagnose, and with neither the search starts after
            // 500 ms.
            packageId = NorleDorAutoDiagUtils.getInstance(mContext).getPackageId();
            String reportVin = NorleDorAutoDiagUtils.getInstance(mContext).getVin();
            // The NorleDor VIN is used only when it is valid; otherwise vin keeps its initial empty
            // value.
            if (!TextUtils.isEmpty(reportVin) && CarInfoDatabase.isValidVin(reportVin)) {
                DiagnoseConstants.VIN_CODE = vin = NorleDorAutoDiagUtils.getInstance(mContext).getVin();
                setVinDisplayed(true);
            }
            if (!CommonUtils.isNullOrEmpty(packageId)) {
                onInfo(vin, "", packageId);
            } else if (!TextUtils.isEmpty(vin)) {
                AppUtils.startVinDiagnose(getActivity(), vin, diagnoseMode);
            } else {
                messageHandler.sendEmptyMessageDelayed(8457, 500L);
            }
        } else {
            // Other modes get the home button, except modes 50 and 41, and start the search after
            // 500 ms.
            if (diagnoseMode != 50 && diagnoseMode != 41) {
                resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
            }
            messageHandler.sendEmptyMessageDelayed(8457, 500L);
        }
        Logger.e("haizhi",
                "--\u8fdb\u5165\u667a\u80fd\u8bca\u65ad \u4f20\u9012\u7684\u7c7b\u578b\u662f---" + diagnoseMode
                        + "  \u662f\u5426\u6570\u636e\u91c7\u96c6:" + dataCollectionMode);
    }

    /** 软件未下载时提示下载 */
    public final void showSoftInfo() {
        // Three outcomes. A Wi-Fi-only setting with a network type other than 1 asks "later or
        // now". When downloads are not blocked, the download logic runs at once. When they are
        // blocked, only a notice is shown.
        softName = AreaConstants.getInstance(mContext).getSoftName(mContext, packageId);
        MessageDialog dialog;
        if (AppUtils.isWifiOnlyDownload(mContext) &&
                NetworkUtils.getNetworkType(mContext) != 1) {
            dialog = new MessageDialog(mContext) {
                @Override
                public void handleButton1Click(View v, int index) {
                    // The network is checked again on click, since it may change while the dialog
                    // is open.
                    if (AppUtils.isWifiOnlyDownload(context) &&
                            NetworkUtils.getNetworkType(context) != 1) {
                        ToastUtils.show(context, R.string.upgrade_software_need_wifi_tips);
                        return;
                    }
                    super.handleButton1Click(v, index);
                    softName = AreaConstants.getInstance(context).getSoftName(context, packageId);

                    // When the formatted ID equals DiagnoseFlow's pending key, no new download
                    // starts. Mode 0 rechecks, and other modes show the loading dialog tied to a
                    // new callback.
                    if (CommonUtils.formatSoftId(packageId).equals(DiagnoseFlow.getInstance().getPendingKey())) {
                        Logger.d("XEE", "AI\u6b63\u5728\u4e0b\u8f7d:" + packageId + "\u4e0d\u518d\u65b0\u5f00\u4e0b\u8f7d\u7ebf\u7a0b");
                        DiagnoseFlow.getInstance().clearWaitingFlag();
                        if (diagnoseMode == 0) {
                            scheduleRecheck();
                        } else {
                            DiagnoseFlow.getInstance().showLoadingDialog(createSoftCallback(), false);
                        }
                        return;
                    }
                    // With network and permission, a package listed in DiagnoseFlow's software
                    // items goes to promptDownload and this screen exits. Otherwise the download
                    // starts with createSoftCallback, flagged in modes 0 and 40. Without network
                    // or permission, only a recheck follows.
                    if (NetworkUtils.isNetworkAvailable(context) &&
                            PermissionChecker.hasPermission(context)) {
                        if (DiagnoseFlow.getInstance().hasSoftwareItem(
                                CommonUtils.formatSoftId(packageId))) {
                            AppUtils.promptDownload(BaseAIDiagnoseFragment.this.getActivity(), packageId);
                            messageHandler.removeMessages(8448);
                            onExitWithResult(false);
                        } else {
                            DiagnoseFlow.getInstance().uploadReportWithFlag(context,
                                    CommonUtils.formatSoftId(packageId), createSoftCallback(),
                                    diagnoseMode == 0 || diagnoseMode == 40);
                        }
                        return;
                    }
                    scheduleRecheck();
                }

                @Override
                public void handleButton2Click(View v, int index) {
                    super.handleButton2Click(v, index);
                    // "Later" also reruns startDiagnosis, which with the package still missing
                    // reaches this prompt again through chooseSoftPackage.
                    scheduleRecheck();
                }
            };
            dialog.setTitle(R.string.remind_update_title);
            dialog.setMessage(
                    mContext.getString(R.string.soft_not_download_tip, softName));
            dialog.showButton2(R.string.remind_update_button_later, true, null);
            dialog.showButton1(R.string.remind_update_button_now, true, null);
            dialog.setButtonStyle(2);
            dialog.setCancelable(false);
        } else {
            if (!AppUtils.isDownloadBlocked(mContext)) {
                if (CommonUtils.formatSoftId(packageId).equals(DiagnoseFlow.getInstance().getPendingKey())) {
                    Logger.d("XEE", "AI\u6b63\u5728\u4e0b\u8f7d:" + packageId + "\u4e0d\u518d\u65b0\u5f00\u4e0b\u8f7d\u7ebf\u7a0b");
                    DiagnoseFlow.getInstance().clearWaitingFlag();
                    if (diagnoseMode == 0) {
                        scheduleRecheck();
                    } else {
                        DiagnoseFlow.getInstance().showLoadingDialog(createSoftCallback(), false);
                    }
                    return;
                }
                if (NetworkUtils.isNetworkAvailable(mContext) &&
                        PermissionChecker.hasPermission(mContext)) {
                    if (DiagnoseFlow.getInstance().hasSoftwareItem(
                            CommonUtils.formatSoftId(packageId))) {
                        AppUtils.promptDownload(getActivity(), packageId);
                        messageHandler.removeMessages(8448);
                        onExitWithResult(false);
                    } else {
                        DiagnoseFlow.getInstance().uploadReportWithFlag(mContext,
                                CommonUtils.formatSoftId(packageId), createSoftCallback(),
                                diagnoseMode == 0 || diagnoseMode == 40);
                    }
                    return;
                }
                scheduleRecheck();
                return;
            }
            // Downloads are blocked: the dialog only explains this and does nothing else on
            // confirm.
            dialog = new MessageDialog(mContext) {
                @Override
                public void handleButton2Click(View v, int index) {
                    super.handleButton2Click(v, index);
                }
            };
            dialog.setTitle(R.string.common_title_tips);
            dialog.setMessageResId(R.string.soft_not_download_chain);
            dialog.showButton2(com.renvenix.location.R.string.confirm, true, null);
        }
        dialog.show();
    }

    public final void startMulodoDiagnose() {
        // The global auto-diagnose flag is cleared before the MULODO package starts.
        DiagnoseConstants.isAutoDiagnose = false;
        AppUtils.startDiagnose(getActivity(), "MULODO");
    }

    public final void scheduleRecheck() {
        // Each call posts its own 500 ms startDiagnosis(false) on a new Handler of the calling
        // thread, so two calls run it twice. removeMessages(8448) does not cancel it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startDiagnosis(false);
            }
        }, 500L);
    }

    public abstract void updateLayoutMode();

    public final boolean isAiDiagnoseMode() {
        // Mode 0 is AI diagnose. It enables the ECUAID entry, package resolution through
        // vehicleInfoHelper and auto mode.
        return diagnoseMode == 0;
    }

    /** 显示检索结果界面 */
    public abstract void showSearchResult();

    /**
     * With an external launcher, the launcher activity of the diag package starts; otherwise
     * GoloFunctionActivity starts. Both use the data-soft action and request code 4866, which
     * onActivityResult2 handles.
     */
    public void startSoftSelection() {
        Intent intent = null;
        if (AppUtils.useExternalLauncher(mContext)) {
            ComponentName componentName = new ComponentName(AppUtils.getDiagPackageName(mContext),
                    GDApplication.getDiagActivityClassNameMatco());
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(componentName);
        } else {
            intent = new Intent(mContext, GoloFunctionActivity.class);
        }
        intent.setAction("ACTION_SELECT_DATA_SOFT");
        getActivity().startActivityForResult(intent, 4866);
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must implement DiagnoseController or attaching throws. CallbackRegistry is
        // optional, and a failure there is only logged. Arguments set the input type and mode
        // here, before onActivityCreated reads them.
        super.onAttach(activity);
        try {
            fragmentCallback = (DiagnoseController) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString()
                            + " must implement FragmentCallback.OnMenuOnClickListener");
        }
        try {
            fragmentParent = (CallbackRegistry) activity;
            if (fragmentParent != null) {
                fragmentParent.register(this);
            }
        } catch (Exception e) {
            Logger.e("XEE", "BaseDiagnoseFragment infaceFragmentParent Error:" + e.toString());
        }

        if (getArguments() != null && getArguments().getString("input_type") != null) {
            inputType = getArguments().getString("input_type");
        }
        if (getArguments() != null && getArguments().containsKey("diagnose_mode")) {
            diagnoseMode = getArguments().getInt("diagnose_mode");
            isDiagnoseMode42 = (diagnoseMode == 42);
        }
        vehicleInfoHelper = new PathUtils(activity);

        // Set after the mode is read, so it holds only in AI mode.
        isAutoMode = GDApplication.isNewAutoDiag() && isAiDiagnoseMode();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a real orientation change relayouts; screen_switch holds the last orientation seen.
        if (screen_switch != newConfig.orientation) {
            screen_switch = newConfig.orientation;
            updateLayoutMode();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reverses onActivityCreated: auto-diagnose off, dialogs closed, host callbacks and
        // registry cleared, recording off.
        DiagnoseFlow.getInstance().setAutoDiagnose(false);
        if (vinInputDialog != null) {
            vinInputDialog.close();
        }
        if (listDialog != null) {
            listDialog.dismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        if (fragmentCallback != null) {
            fragmentCallback.setKeyHandler((KeyHandler) null);
            fragmentCallback.setDiagnoseCallback((DiagnoseCallback) null);
        }
        if (fragmentParent != null) {
            fragmentParent.register(null);
        }
        DiagnoseFlow.getInstance().onRecordStateChanged(false);
        Logger.d("haizhi", "---onDestroyView---");
    }

    public final void showExitDialog() {
        // "Yes" resets the diagnose view, cancels the timeout, marks the exit and leaves; "No"
        // only closes the dialog.
        dialog = new MessageDialog(getActivity(), R.string.dialog_diagnose_exit);
        dialog.setButtonStyle(2);
        dialog.showButton2(R.string.no, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.showButton1(R.string.yes, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiagnoseFlow.getInstance().resetDiagnoseView();
                messageHandler.removeMessages(8448);
                exitRequested = true;
                onExitWithResult(false);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. With no device connected and no vehicle list shown, outside
        // modes 60 and 70, only a hint appears; otherwise the exit dialog opens.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!MainActivity.isDeviceConnected() && !vehicleListShown
                    && diagnoseMode != 60 && diagnoseMode != 70) {
                ToastUtils.showLong(getActivity(), R.string.connecting_device_tip);
                return true;
            }
            showExitDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onMultiWindowChange(int windType, int number) {
        Logger.d("haizhi", "BaseAI windowPercent:" + windType);
        // Any multi-window change relayouts, whatever windType says.
        updateLayoutMode();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The layout is refreshed on every resume, and the keyboard of an open VIN dialog is
        // hidden.
        updateLayoutMode();
        if (vinInputDialog != null) {
            vinInputDialog.setKeyboardShown(false);
        }
        paused = false;
    }

    public final void resumeDiagnosis() {
        // With a VIN, startDiagnosis runs again to reach the info or purchase steps; without one,
        // the flow exits at once.
        if (!CommonUtils.isNullOrEmpty(vin)) {
            scheduleRecheck();
        } else {
            messageHandler.removeMessages(8448);
            onExitWithResult(false);
        }
    }

    public void showVinInput() {
        // Replaces any open VIN dialog. Cancel under the type 11 MR login hands over the VIN;
        // otherwise it exits in data collection mode or continues with proceedDiagnosis. Confirm
        // stores the VIN and starts a VIN diagnose. Scan opens the scanner with code 4865.
        if (vinInputDialog != null) {
            vinInputDialog.close();
            vinInputDialog = null;
        }
        vinInputDialog = new VinInputDialog2(mContext, getString(R.string.vin_input)) {
            @Override
            public void onCancel() {
                if (GDApplication.isMrAdaptation() && MogoLoginManager.getInstance(context).isType11()) {
                    MogoLoginManager.getInstance(context).finishWithVin(
                            BaseAIDiagnoseFragment.this.getActivity(), BaseAIDiagnoseFragment.this.vin);
                    return;
                }
                if (dataCollectionMode) {
                    onExitWithResult(false);
                } else {
                    proceedDiagnosis();
                }
                if (vinInputDialog != null) {
                    vinInputDialog = null;
                }
            }

            @Override
            public void onScan() {
                // When the scanner cannot start, installing it is offered and the dialog stays
                // open; a successful start closes it.
                if (!CommonUtils.startScanner(BaseAIDiagnoseFragment.this.getActivity(), 4865, 0)) {
                    AppUtils.promptInstall(BaseAIDiagnoseFragment.this.getActivity(),
                            BaseAIDiagnoseFragment.this.getActivity().getString(R.string.vin_scanapk), new ProgressCallback() {
                                @Override
                                public void onProgress(int version) {
                                    // Install result 0 closes the VIN dialog.
                                    if (version == 0 && vinInputDialog != null) {
                                        vinInputDialog.close();
                                    }
                                }
                            });
                } else {
                    close();
                }
            }

            @Override
            public void onVinConfirmed(String vinStr) {
                BaseAIDiagnoseFragment.this.vin = vinStr;
                if (GDApplication.isMrAdaptation() && MogoLoginManager.getInstance(context).isType11()) {
                    // 根据VIN选择软件
                    MogoLoginManager.getInstance(context).finishWithVin(
                            BaseAIDiagnoseFragment.this.getActivity(), BaseAIDiagnoseFragment.this.vin);
                    return;
                }
                resetVinState();
                DiagnoseConstants.VIN_CODE = BaseAIDiagnoseFragment.this.vin;
                setVinDisplayed(true);
                AppUtils.startVinDiagnose(BaseAIDiagnoseFragment.this.getActivity(),
                        BaseAIDiagnoseFragment.this.vin, diagnoseMode);
                if (vinInputDialog != null) {
                    vinInputDialog = null;
                }
            }
        };
        vinInputDialog.setButtonStyle(2);
        // Modes 60 and 70 allow only typed VINs.
        if (diagnoseMode == 60 || diagnoseMode == 70) {
            vinInputDialog.setScanEnabled(false);
        }
        // The keyboard keeps its default only while paused outside multi-window; in every other
        // case it is hidden.
        if (!paused || isMultiWindow) {
            vinInputDialog.setKeyboardShown(false);
        }
        vinInputDialog.showWithSkipButton(false);
        // Registered again with the host, so activity results such as code 4865 keep reaching this
        // fragment.
        if (fragmentParent != null) {
            fragmentParent.register(this);
        }
    }

    public void scanLicensePlate() {
        // Request code 4867 returns the plate to onActivityResult2. When the scanner cannot start,
        // a download is offered instead.
        if (!CommonUtils.startScanner(getActivity(), 4867, 1)) {
            AppUtils.promptDownload(getActivity(),
                    getActivity().getString(R.string.license_plate_scanapk));
        }
    }

}
