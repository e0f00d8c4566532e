package e.h.x.h.diagnose;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForADAS;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForAll;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForBms;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForHDPRO;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForMsVIN;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForReset;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForResetForHD;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.ReportShowFragment;
import com.renvenix.x431pro.activity.diagnose.SelectSoftVersionFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoCodeDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoHDDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoIMDiagnoseFragment;
import com.renvenix.x431pro.activity.history.HistoricalRecordsFragment;
import com.renvenix.x431pro.activity.other.OtherActivityForPhoenixPro;
import com.renvenix.x431pro.activity.tools.ToolBoxSoftActivity;
import com.renvenix.x431pro.activity.tpms.fragment.TpmsSoftinfoFragment;
import com.renvenix.x431pro.activity.vin.InputVinFragment;
import com.renvenix.x431pro.module.cloud.model.CloudData;

import app.util3.Logger;
import app.core.util.PreferenceStore;
import app.platform.model.car.CarInfo;
import app.platform.pro.common.AppUtils;
import app.util5.NetworkUtils;
import app.brandlist.AreaConstants;
import app.platform.pro.service.autodiag.AutoDiagManager;
import app.platform.pro.service.autodiag.ScanDiagManager;
import app.car.model.VinInputHelper;
import app.diagnose.data.PinCheckView;
import app.platform.pro.widget.dialog.LoadingDialogUtil;
import app.util2.CommonUtils;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * DiagnoseActivity的管理类
 */
public class DiagnoseFlow {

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
    public Context context;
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
    public DiagnoseActivity activity = null;
    /**
     * 之前的界面
     */
    public String previousFragment = "";
    public boolean exitPending = false;
    public String diagnoseType = "";
    public String selectedVersion;
    public String selectedSoftId;
    public String selectedSerialNo;
    public StatusListener statusListener;
    public boolean diagnosing;
    public String carModel;
    public String currentSystem;
    public boolean remoteDiag;
    public boolean scanCodeDiag;
    public int diagState;
    public CarInfo carInfo;
    public String uploadMode;
    public ArrayList<CloudData> cloudDataList = new ArrayList<>();
    public JSONObject vehicleInfoJson;
    public ArrayList<BasicSystemStatusBean> systemStatusList;

    /**
     * Maps a diagnose result code to display text. When the auto-diagnose manager is ready to
     * return, only code 0 counts as success and every other code, including unknown ones, reads as
     * failed. Otherwise codes 0 to 12 and 100 have their own text and any other value falls to the
     * unknown-error string.
     */
    public final String getDiagStatusText(int i2) {
        if (AutoDiagManager.getInstance(context).isReadyToReturn()) {
            return i2 == 0 ? context.getString(R.string.success) : context.getString(R.string.failed);
        }
        switch (i2) {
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
        // In compat mode the whole lookup goes to the helper and none of the steps below run, so
        // the null check, upper-casing and comma handling here do not apply to that path.
        if (AppUtils.isCompatMode(context)) {
            return VinInputHelper.resolveSoftPackageId(packageId);
        }
        // Null or empty input comes back unchanged, before toUpperCase could throw on null.
        if (CommonUtils.isNullOrEmpty(packageId)) {
            return packageId;
        }
        // Upper-cased once here, so every id compared, looked up or returned below is upper case,
        // except in compat mode and on empty input.
        String packageIdTemp = packageId.toUpperCase();
        if (packageIdTemp.contains(",")) {// 处理多个车型的问题
            // A comma means several car models. Empty pieces from a doubled or trailing comma are
            // skipped, so "A,,B" is treated as "A,B".
            String[] packageIds = packageIdTemp.split(",");
            List<String> finalPackageIds = new ArrayList<>();
            List<String> apackageIds = new ArrayList<>();
            for (String singlePackageId : packageIds) {
                if (CommonUtils.isNullOrEmpty(singlePackageId)) {
                    continue;
                }
                Logger.info("softpkg", "----开始查询-----------:" + singlePackageId);
                // The check runs against finalPackageIds, which also holds the related ids added
                // for earlier entries. An id already pulled in through another entry's matches is
                // therefore not looked up again.
                if (!finalPackageIds.contains(singlePackageId)) {
                    List<String> singlePackageIdList = VinInputHelper.findMatchingNames(singlePackageId);
                    // An id with no related ids is kept as given, in a separate list, so it still
                    // ends up in the result.
                    if (singlePackageIdList.size() == 0) {
                        Logger.info("softpkg", singlePackageId + "--表里不存在通用专用关系或对应值为空 add ---");
                        apackageIds.add(singlePackageId);
                        continue;
                    }
                    for (String value : singlePackageIdList) {
                        Logger.info("softpkg", "--存在专用或通用---" + singlePackageId + " ----  " + value);
                    }
                    // The id itself joins its related ids, so it can be picked if it is the one
                    // already downloaded. This adds to the list returned by the helper.
                    if (!singlePackageIdList.contains(singlePackageId)) {
                        singlePackageIdList.add(singlePackageId);
                    }
                    // If one of the group is downloaded, only that one is kept. If none is, the
                    // whole group is kept so any of them can still be offered. For example, "A"
                    // with related "B" and only B downloaded gives just "B".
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
            // Ids with no related ids go first, then the resolved groups. For example, "X,A" with
            // X unrelated and A resolved to B joins to "X" then "B". If no group was resolved, the
            // upper-cased input string is returned as it was, with its commas and any empty
            // pieces.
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
                packageId = packageIdTemp;
                Logger.info("softpkg", "--没有专用和通用软件，按原有逻辑走---:" + packageId);
            }
        } else {
            List<String> packageIdList = VinInputHelper
                    .findMatchingNames(packageIdTemp.toUpperCase());
            // A single id with no related ids, or with none of them downloaded, keeps the
            // upper-cased input. Unlike the multi-id branch, the id itself is not added to the
            // candidates here.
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

    /**
     * Picks where to go when diagnosis ends. It is driven by diagnoseType, previousFragment and
     * the edition or mode flags. The branches are checked in order and the first match returns, so
     * moving a branch changes which screen a case reaches.
     */
    public void onDiagnoseExit() {
        MainActivity.setDiagnoseMode(false);
        Logger.log(logTag, new Object[]{"OnDiagnoseExit:之前的界面:" + this.previousFragment + " type:" + diagnoseType});
        // Hidden mode resumes from the activity and skips all the cleanup below.
        if (isHiddenModeOn()) {
            resumeFromActivity();
            return;
        }
        // Standard mode, for anything but auto diagnosis, clears diag info and leaves here. Only
        // TPMS gun diagnosis also exits diagnosis explicitly.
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
                    // Assumes the activity is hosted inside MainActivity, since the cast would
                    // throw otherwise.
                    MainActivity parent = (MainActivity) activity.getParent();
                    parent.showPage(activity.getClass());
                }
            }
            return;
        }

        // The report fragment is removed before any of the branches below run.
        detachFragment(activity, ReportShowFragment.class.getName());
        try {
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
                String applyModel;
                // Exiting MS VIN toggles between it and the reset car-icon page, based on the
                // previous screen. The choice is saved as previousFragment so the next exit takes
                // the other branch.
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
                // Only the expanded module goes to the toolbox. Other TPMS gun cases fall through
                // to the previousFragment checks below.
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

            // An empty previous screen or the car list means there is no page to go back to, so
            // the target comes from the home state and the type.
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
                // Private mode always turns restore off, even when the online-service path is
                // taken.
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
                showFragment(HistoricalRecordsFragment.class.getName(),
                        getArguments(), false);
                return;
            } else if (isDiagnoseType(AUTO_CODE_DIAGNOSE_FRAGMENT_NAME)) {
                needRestore = false;
                // Background or remote uploads wait for the report while the network is up. The
                // systemStatusList.size() call throws on null, and that is caught below. With no
                // connection, control falls through to result 0.
                if (("1".equals(uploadMode) || remoteDiag || scanCodeDiag) && systemStatusList.size() > 0) {
                    if (NetworkUtils.isConnected(context)) {// 有网时等待报告上传
                        Logger.info("XEE", "车族网后台诊断结束,正在上传报告，请稍后 前台:" + DiagnoseProcessInfoUtil.getInstance().getArSysData()
                                .size() + "  后台:" + systemStatusList.size());
                        if (!remoteDiag && !scanCodeDiag) {
                            // A local background upload shows an upload-in-progress status and
                            // returns without finishing the activity.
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
                    // The foreground upload waits with a dialog only when online and not ready to
                    // return. Otherwise it falls through to finish with 0.
                    if (NetworkUtils.isConnected(context) && !AutoDiagManager.getInstance(context).isReadyToReturn()) {
                        Logger.info("softpkg", "前台诊断结束,正在上传报告，请稍后 前台系统个数:" + DiagnoseProcessInfoUtil.getInstance().getArSysData()
                                .size() + "  后台检测系统个数:" + systemStatusList.size());
                        LoadingDialogUtil.showSecondary(context,
                                context.getString(R.string.ecology_uploading_report_tip));
                        return;
                    }
                } else {
                    // No system data to upload. For scan-code types 0 or 1, the car info is passed
                    // to the report sender and the vehicle info is kept before finishing with code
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
                AppUtils.navigateTo(activity, DiagnoseActivity.class, CarIconActivity.class, null);
                return;
            }

            Logger.log(logTag, new Object[]{"退出诊断 diagnoseType:" + diagnoseType + "--之前的界面--:" + this.previousFragment});
            // Default: show the previous fragment. Unless this is the custom edition, plain
            // diagnosis or VIN input that is not a traditional fragment then also goes to the car
            // icon screen.
            activity.showFragment(previousFragment, null, false);
            if (!GDApplication.isCustomEdition()) {
                if ((isDiagnoseType(DIAG_CLASS_NAME) || previousFragment.equals(INPUT_VIN_FRAGMENT_NAME)) && !isTraditionalFragment()) {
                    AppUtils.navigateTo(activity, DiagnoseActivity.class, CarIconActivity.class, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
