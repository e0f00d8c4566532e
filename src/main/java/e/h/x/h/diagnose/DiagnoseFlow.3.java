package e.h.x.h.diagnose;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import app.norledor.autodiag.NorleDorAutoDiagUtils;
import app.brandlist.AreaConstants;
import app.car.CarModel;
import app.core.util.PreferenceStore;
import app.diag.readiness.SoftPayManager;
import app.util3.Logger;
import app.util3.ToastUtils;
import app.util5.AdasManager;
import app.util5.AppUtils;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.im.fragment.RemoteDefaultFragment;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForADAS;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForBms;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForHDJson;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForHDPRO;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForMsVIN;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForOnline;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForReset;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForResetForHD;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentResetForRed;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.SelectSoftVersionFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AIDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoBackgroundDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoCodeDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoHDDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoIMDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.ReportListFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.VehiclesInfoCheckFragment;
import com.renvenix.x431pro.activity.history.HistoricalRecordsFragment;
import com.renvenix.x431pro.activity.history.HistoryFragment;
import com.renvenix.x431pro.activity.tpms.fragment.TpmsSoftinfoFragment;
import com.renvenix.x431pro.activity.vin.InputVinFragment;
import com.renvenix.x431pro.module.cloud.model.CloudData;
import java.util.ArrayList;

// Opens the diagnose page that matches a menu code and sends diagnose status broadcasts.
public class DiagnoseFlow {
    public static final String APP_DIAG_FLAG = GDApplication.getDiagClassName();
    public static final String autoDiagnoseFragmentName = AutoDiagnoseFragment.class.getName();
    public static final String autoHdDiagnoseFragmentName = AutoHDDiagnoseFragment.class.getName();
    public static final String carIconResetFragmentName = CarIconFragmentForReset.class.getName();
    public static final String carIconBmsFragmentName = CarIconFragmentForBms.class.getName();
    public static final String carIconMsVinFragmentName = CarIconFragmentForMsVIN.class.getName();
    public static final String CAR_ICON_ONLINE_CLASS = CarIconFragmentForOnline.class.getName();
    public static final String CAR_ICON_HD_JSON_CLASS = CarIconFragmentForHDJson.class.getName();
    public static final String carIconAdasFragmentName = CarIconFragmentForADAS.class.getName();
    public static final String carIconResetHdFragmentName = CarIconFragmentForResetForHD.class.getName();
    public static final String carIconHdProFragmentName = CarIconFragmentForHDPRO.class.getName();
    public static final String HISTORY_CLASS = HistoryFragment.class.getName();
    public static final String AUTO_IM_DIAGNOSE_CLASS = AutoIMDiagnoseFragment.class.getName();
    public static final String autoCodeFragmentName = AutoCodeDiagnoseFragment.class.getName();
    public static final String AUTO_BACKGROUND_DIAGNOSE_CLASS = AutoBackgroundDiagnoseFragment.class.getName();
    public static final String inputVinFragmentName = InputVinFragment.class.getName();
    public static final String HISTORICAL_RECORDS_CLASS = HistoricalRecordsFragment.class.getName();
    public final String appKey;
    public int currentMode = -1;
    public int diagStepIndex;
    public boolean interrupted;
    public String logTag = "XEE";
    public DiagnoseActivity activity = null;
    public String currentFragment = "";
    public boolean autoDiagnose = false;
    public boolean isDiagnoseModeA;
    public boolean enabled;
    public boolean isAutoCodeMode;
    public boolean forceAutoDiagnose;
    public String diagnoseType = "";
    public ArrayList<CloudData> cloudDataList = new ArrayList<>();
    public boolean isLoading = false;
    public ArrayList<String> attachedFragmentTags = new ArrayList<>();
    public boolean finished = false;
    public boolean isEnabled = true;
    public Context context;
    public String serialCode;
    public StatusListener statusListener;
    public boolean hasPendingState;

    /**
     * Opens the page for menuType, sets diagnoseType, and records the page in currentFragment.
     * Most codes return early, without reset, when currentFragment already names the target page,
     * so repeated taps do not rebuild it. Codes above 33 or below 0 do nothing.
     */
    public final void openMenuItem(int menuType, int diagnoseMode) {
        String fragmentName;
        Bundle arguments;
        Bundle bundle;
        CarModel car;
        Logger.logArgs(this.logTag, new Object[]{"\u4e4b\u524d\u7684\u754c\u9762:" + this.currentFragment});
        switch (menuType) {
            case 0:
                this.diagnoseType = APP_DIAG_FLAG;
                // The empty check lets the first open always proceed, since currentFragment starts
                // as "".
                if (!TextUtils.isEmpty(this.currentFragment) && this.currentFragment.equals(GDApplication.getDiagClassName())) {
                    return;
                }
                // Existing fragments are reset before currentFragment is reassigned and the new
                // page is added, so the new page is not stacked on the old ones.
                resetFragments();
                this.currentFragment = GDApplication.getDiagClassName();
                bundle = new Bundle();
                bundle.putString("TRADITION_DIAG", APP_DIAG_FLAG);
                this.activity.addFragment(GDApplication.getDiagClassName(), bundle, false);
                return;
            case 1:
                this.diagnoseType = carIconResetFragmentName;
                // The red reset style uses its own page class, and the guard compares against that
                // class. Switching style between calls rebuilds the page.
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
                // Mode 20 sets isDiagnoseModeA and mode 30 sets enabled; any other mode clears
                // both, so these flags always reflect the most recent code-2 open.
                this.isDiagnoseModeA = diagnoseMode == 20;
                this.enabled = diagnoseMode == 30;
                arguments = getArguments();
                // When the incoming arguments carry "vehicles_list", the vehicle check page is
                // opened instead of the auto diagnose page. The same-page guard is skipped, so
                // this path runs even if auto diagnose is already showing.
                if (arguments != null && arguments.containsKey("vehicles_list")) {
                    Logger.logMessage("XEE", "\u8f66\u724c\u67e5\u8be2VIN\u540e\u8fdb\u5165\u8f66\u578b\u9009\u62e9\u754c\u9762");
                    // Marks the shared arguments so later readers can see the entry came from the
                    // plate lookup. The bundle is written in place, not copied.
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
                // Clearing currentFragment means the guard above cannot match "RemoteDiag" from a
                // value set here. A repeated code-5 open resets and replaces the page again.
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
                // The auto path wins over the code-reading page when any of the three conditions
                // holds. isReadyToReturn is checked again below to choose the HD variant, so its
                // result must not change between the two calls.
                if (this.forceAutoDiagnose || this.isAutoCodeMode || NorleDorAutoDiagUtils.getInstance(this.context).isReadyToReturn()) {
                    // currentFragment records the auto diagnose name even when the HD variant is
                    // added. A later code-26 open therefore will not treat the HD page as already
                    // showing.
                    this.currentFragment = autoDiagnoseFragmentName;
                    if (NorleDorAutoDiagUtils.getInstance(this.context).isReadyToReturn()) {
                        this.activity.addFragment(autoHdDiagnoseFragmentName, bundle, false);
                        // diagnoseType is always autoCodeFragmentName for code 7, whichever page
                        // was opened, so status checks keyed on it treat all three pages alike.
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
                // Unlike most codes, 8, 9 and 10 assign diagnoseType after the guard. It is set
                // even when the page is already showing.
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
                    showFragment(HistoricalRecordsFragment.class.getName(), getArguments(), false);
                }
                this.diagnoseType = HISTORICAL_RECORDS_CLASS;
                return;
            case 11:
                // Code 11 has no same-page guard, so every call resets and adds a fresh AI
                // diagnose page. diagnoseType is not assigned here.
                fragmentName = AIDiagnoseFragment.class.getName();
                resetFragments();
                this.currentFragment = fragmentName;
                // Tech advice is set with APP_DIAG_FLAG before the page is added, so the new page
                // can read it when it starts.
                setTechAdvice(APP_DIAG_FLAG);
                bundle = new Bundle();
                bundle.putInt("diagnose_mode", diagnoseMode);
                this.activity.addFragment(AIDiagnoseFragment.class.getName(), bundle, false);
                return;
            case 12:
                fragmentName = AutoDiagnoseFragment.class.getName();
                this.diagnoseType = "ADAS_DIAG";
                // Code 12 shares AutoDiagnoseFragment with code 2. If that page is already showing
                // from code 2, only diagnoseType changes to ADAS_DIAG and the page is kept.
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
                AppUtils.launchModule(this.activity, "TPMS");
                this.diagnoseType = "TPMS_DIAG";
                return;
            case 15:
                PreferenceStore preferences = PreferenceStore.getInstance(this.activity);
                // The stored carSerialNo is copied into "serialNo" before the TPMS module
                // launches. An absent value is copied as the empty string.
                String carSerialNo = preferences.getString("carSerialNo", "");
                preferences = PreferenceStore.getInstance(this.activity);
                preferences.putString("serialNo", carSerialNo);
                AppUtils.launchModule(this.activity, "TPMS");
                this.diagnoseType = "SYTEVEX_DIAG";
                // currentFragment is set without reset or add, because the TPMS page lives in the
                // launched module. No later code compares against this name here.
                this.currentFragment = TpmsSoftinfoFragment.class.getName();
                return;
            case 16:
                // Codes 16, 17 and 28 to 33 look up a car by package id and the stored "serialNo",
                // then open version selection with the same six keys. findCar's result is used
                // without a null check, so the package must resolve for the stored serial.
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
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("");
                stringBuilder.append(diagnoseMode);
                // DIAG_INPUT_TYPE is the decimal text of diagnoseMode, for example 30 gives "30".
                // It is written after the page opens, so anything reading it during
                // openSelectSoftVersion sees the previous value.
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
                // Demo mode always sets input type "10" before the download and ADAS checks. It
                // stays set even when a toast ends the call without opening a page.
                DiagnoseConstants.DIAG_INPUT_TYPE = "10";
                String demoPackageId = "DEMO";
                // ADAS type 1 selects the HD demo package; any other type uses the plain demo
                // package.
                if (AdasManager.getAdasType() == 1) {
                    demoPackageId = "HD_DEMO";
                }
                car = AreaConstants.getInstance(this.context).findCarByPackage(demoPackageId);
                // The version page opens only when the package is downloaded and supports ADAS.
                // Otherwise a toast explains why and diagnoseType, currentFragment and the
                // fragments stay unchanged.
                if (car.isDownloaded()) {
                    if (car.isSupportAdas()) {
                        bundle = new Bundle();
                        bundle.putString("versionlist", car.getVersionList());
                        bundle.putString("carname", car.getCarName());
                        bundle.putString("carname_zh", car.getCarNameZh(this.context));
                        bundle.putString("softpackageid", car.getSoftPackageId());
                        bundle.putString("areaId", car.getAreaId());
                        // Demo opens without resetFragments and without touching currentFragment,
                        // so it stacks on the current page.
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
                // "ENERGY_DIAG" is passed to addFragment as a fragment name, like the class names
                // in the other codes.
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
                // Codes 23 and 24 open the same HD JSON page and differ only in diagnoseType.
                // Switching from 23 to 24 while that page is showing updates diagnoseType but does
                // not rebuild the page.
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
        // The short form sends 0 for both the current point and the total count.
        sendDiagStatus(type, status, message, 0, 0);
    }

    /**
     * Broadcasts are sent only in code-reading mode; in any other mode the call does nothing. The
     * action name depends on the device type, so receivers must register for the matching one.
     */
    public void sendDiagStatus(int type, int status, String message, int currentPoint, int totalCount) {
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
}
