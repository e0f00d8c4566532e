/*
 * Requests, caches and checks ADAS authorization data for a device serial, and routes the user
 * into ADAS diagnosis, activation or help content. Requests are started with requestAction using a
 * code (600019 details, 600020 normal info, 600038 HD info), executed in doInBackground through
 * AdasService, and their results pass through onSuccess or onFailure to the single replaceable
 * listener. For info codes, onSuccess writes the decoded payload to an auth file and caches the
 * response JSON, which getAdasData and enterAdas later read. Each flow (enterAdas,
 * checkPermissionList) installs its own listener, so a reply to an earlier request is delivered to
 * whichever listener was set last. The static adasType is shared by all instances and steers both
 * the request type and the diagnosis entry.
 */
package app.util5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.ADAS.ADASActiveActivity;
import com.renvenix.x431pro.activity.ADAS.ADASTestableModelsActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.google.gson.Gson;

import app.adas.model.AdasDataModel;
import app.config.AppConstants;
import app.config.PermissionChecker;
import app.core.util.PreferenceStore;
import app.device.model.SerialCheckBean;
import app.diag.dto.AdasFileDataResponse;
import app.diag.service.AdasService;
import app.util.FileUtils2;
import app.download.exception.RequestException;
import app.ethernet.link.EthernetHelper;
import e.h.x.a.help.HelpConstants;
import app.net.BaseResponse;
import app.pdf.view.PdfManuals;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;
import app.ui.dialog2.SerialNumberDialog;
import app.userinfo.NetworkErrorHandler;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util3.locale.LocaleConstants;
import app.util3.locale.LocaleUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.brandlist.AreaConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import app.util.DeviceUtils;

public class AdasManager extends NetworkErrorHandler {
    /**
     * Service that doInBackground calls for each request code.
     */
    public AdasService adasRequest;
    /**
     * Serial read by doInBackground and by onSuccess for the auth file path and preference keys;
     * requestAdasData and requestAdasDetails set it before calling requestAction.
     */
    public String serialNo;
    /**
     * 0 for normal and 1 for HD, as in the setter's comment. enterAdas overwrites it from the
     * serial unless GDApplication.isAdasTypeFixed(), and openAdasDiagnose reads it to choose the
     * demo or entry point.
     */
    public static int adasType;
    /**
     * Data directory passed to getAdasDetails for request 600019.
     */
    public String extraInfo;
    /**
     * Set to true by checkPermissionList and cleared by enterAdas before its own request. While
     * true, the lock and installment dialogs in onSuccess stay hidden for this instance.
     */
    public boolean silentMode;
    /**
     * Receives the request code on success, or the request code plus an error code on failure:
     * -200 for a null result or transport failure, -501 for locked data, otherwise the server's
     * own code.
     */
    public AdasCallback listener;
    /**
     * Set by enterAdas; showSerialList's handler re-enters ADAS with this field, so it holds the
     * activity of the previous enterAdas call.
     */
    public Activity activity;
    /**
     * Set when checkPermissionList finishes its list or hits a -200; it is not persisted, so it
     * suppresses isPermissionCheckDue only for this instance.
     */
    public boolean permissionCheckDone = false;

    /**
     * Contract for one request flow; checkSerialActivation also uses it, reporting 10 or 1 through
     * onSuccess.
     */
    public interface AdasCallback {
        void onSuccess(int code);

        void onFailure(int code, int errorCode);
    }

    /**
     * Creates the AdasService with the same context the base handler receives.
     */
    public AdasManager(Context context) {
        super(context);
        adasRequest = new AdasService(context);
    }

    /**
     * Returns DeviceUtils.isHdUnsupported; enterAdas treats true as grounds to reject an HD
     * serial, so true here means HD is not available on this device.
     */
    public static boolean isSupportedDevice(Context context) {
        return DeviceUtils.isHdUnsupported(context);
    }


    /**
     * 获取缓存的ADAS数据
     *
     * @return
     */
    public static AdasFileDataResponse getAdasData() {
        // Reads the cached response for the current device serial; a normal serial forces type 0
        // and an HD serial type 1, and only a serial matching neither falls back to the static
        // adasType.
        Context context = GDApplication.getAppContext();
        String serialNo = DeviceUtils.getSerialNo(context);
        int adasType = AdasManager.adasType;
        if (DeviceUtils.isNormalAdasSerial(serialNo, context)) {
            adasType = 0;
        } else if (DeviceUtils.isHdAdasSerial(serialNo, context)) {
            adasType = 1;
        }
        AdasFileDataResponse adasFileDataResponse = null;
        // Key is "adas_data" + serial + type, the same key onSuccess writes; for serial "S1" and
        // type 1 it is "adas_dataS11". Returns null when nothing is cached.
        String json = PreferenceStore.getInstance(GDApplication.getAppContext()).getString("adas_data" + serialNo + adasType);
        if (!TextUtils.isEmpty(json)) {
            Logger.debug("msp", "adasData:" + json);
            adasFileDataResponse = new Gson().fromJson(json, AdasFileDataResponse.class);
        }
        return adasFileDataResponse;
    }

    /**
     * 设置设备支持类型
     *
     * @param adasType 0: 普通, 1: HD
     */
    public static void setAdasType(int adasType) {
        // Affects all instances, since the field is static.
        AdasManager.adasType = adasType;
    }

    /**
     * 获取设备支持类型
     *
     * @return 0: 普通, 1: HD
     */
    public static int getAdasType() {
        return adasType;
    }


    /**
     * Builds the help entries for a menu key: type 1 items carry a PDF name, type 2 items a video
     * URL, and type 3 items a nested menu key. Any key that matches no branch, including null,
     * yields the video list.
     */
    public List<AdasDataModel> buildGuideItems(String helpMenu) {
        List<AdasDataModel> data = new ArrayList<>();
        String adas_pro = context.getString(R.string.adas_pro);
        String adas_mobile = context.getString(R.string.adas_mobile);
        String adas_pro_plus = context.getString(R.string.adas_pro_plus);
        // This key is the one set as the nested menu at the pro-plus entry below, so choosing that
        // entry can lead back here with it.
        if ("adas_operate_guide_pro_plus".equals(helpMenu)) {
            data.add(new AdasDataModel().type(1).showText(context.getString(R.string.front_camera)).pdfNameFormat("adas_operate_guide_pro_plus_camera"));
            data.add(new AdasDataModel().type(1).showText(context.getString(R.string.side_radar)).pdfNameFormat("adas_operate_guide_pro_plus_side_radar"));
            data.add(new AdasDataModel().type(1).showText(context.getString(R.string.central_radar)).pdfNameFormat("adas_operate_guide_pro_plus_central_radar"));
        } else if (HelpConstants.adasOperateGuidePrefix.equals(helpMenu)) {
            data.add(new AdasDataModel().type(1).showText(adas_pro).pdfNameFormat(HelpConstants.adasOperateGuidePrefix));
            data.add(new AdasDataModel().type(1).showText(adas_mobile).pdfNameFormat(HelpConstants.adasOperateGuidePrefix + "mobile_"));
            // The pro-plus guide becomes a nested menu only when the device qualifies (special
            // edition or a pro-plus or ADAS kit model) and the country is DE or the pro-plus
            // country; otherwise it stays a single PDF.
            if ((GDApplication.isSpecialEdition() || DeviceUtils.isProPlusDevice(context) || DeviceUtils.isProPlusKitDevice(context) || DeviceUtils.isAdasKitDevice(context))
                    && ("DE".equalsIgnoreCase(LocaleUtils.getCountry()) || LocaleConstants.PRO_PLUS_COUNTRY.equalsIgnoreCase(LocaleUtils.getCountry()))) {
                data.add(new AdasDataModel().type(3).showText(adas_pro_plus).menu("adas_operate_guide_pro_plus"));
            } else {
                data.add(new AdasDataModel().type(1).showText(adas_pro_plus).pdfNameFormat(HelpConstants.adasOperateGuidePrefix + "pro_plus_"));
            }
        } else if (HelpConstants.adasDescriptionPrefix.equals(helpMenu)) {
            data.add(new AdasDataModel().type(1).showText(adas_pro).pdfNameFormat(HelpConstants.adasDescriptionPrefix));
            data.add(new AdasDataModel().type(1).showText(adas_mobile).pdfNameFormat(HelpConstants.adasDescriptionPrefix + "mobile_"));
        } else if (HelpConstants.adasUserManualPrefix.equals(helpMenu)) {
            data.add(new AdasDataModel().type(1).showText(adas_pro).pdfNameFormat(HelpConstants.adasUserManualPrefix));
            data.add(new AdasDataModel().type(1).showText(adas_mobile).pdfNameFormat(HelpConstants.adasUserManualPrefix + "mobile_"));
            data.add(new AdasDataModel().type(1).showText(adas_pro_plus).pdfNameFormat(HelpConstants.adasUserManualPrefix + "pro_plus_"));
        } else {
            /**************************************视频教程*************************************/
            data.add(new AdasDataModel().type(2).showText(context.getString(R.string.adas_vedio_audi_front_camera_a6l)).url(NetworkUtils.UrlBuilder.build(AppConstants.Endpoints.adasVideoAudiFrontCameraA6l)));
            data.add(new AdasDataModel().type(2).showText(context.getString(R.string.adas_vedio_audi_lane_departure_q5)).url(NetworkUtils.UrlBuilder.build(AppConstants.Endpoints.adasVideoAudiLaneDepartureQ5)));
            data.add(new AdasDataModel().type(2).showText(context.getString(R.string.adas_vedio_audi_front_camera_honda_civic)).url(NetworkUtils.UrlBuilder.build(AppConstants.Endpoints.adasVideoFrontCameraHondaCivic)));
            data.add(new AdasDataModel().type(2).showText(context.getString(R.string.adas_vedio_audi_front_camera_mobile)).url(NetworkUtils.UrlBuilder.build(AppConstants.Endpoints.adasVideoAudiFrontCameraMobile)));
            data.add(new AdasDataModel().type(2).showText(context.getString(R.string.adas_vedio_audi_front_camera_mercedes_benz_e260l)).url(NetworkUtils.UrlBuilder.build(AppConstants.Endpoints.adasVideoFrontCameraMercedesBenzE260l)));
            data.add(new AdasDataModel().type(2).showText(context.getString(R.string.adas_vedio_mobile_brief_intro)).url(NetworkUtils.UrlBuilder.build(AppConstants.Endpoints.adasVideoMobileBriefIntro)));
            data.add(new AdasDataModel().type(2).showText(context.getString(R.string.adas_vedio_audi_front_camera_toyota_corolla)).url(NetworkUtils.UrlBuilder.build(AppConstants.Endpoints.adasVideoFrontCameraToyotaCorolla)));
            data.add(new AdasDataModel().type(2).showText(context.getString(R.string.adas_vedio_guidelines_for_equipment_placement)).url(NetworkUtils.UrlBuilder.build(AppConstants.Endpoints.adasVideoGuidelinesForEquipmentPlacement)));
        }
        return data;
    }

    /**
     * Runs the background permission walk at most once per 24 hours, and only when the network is
     * up and PermissionChecker allows it.
     */
    public void checkAdasPermission() {
        if (!isPermissionCheckDue()) {
            return;
        }
        if (NetworkUtils.isNetworkAvailable(context) && PermissionChecker.isAllowed(context)) {
            // checkPermissionList removes entries from the list it is given as it walks it.
            checkPermissionList(SerialStore.getInstance(context).getCheckSerials());
        }
    }

    /**
     * 打开ADAS可测车型
     */
    public void openTestableModels(Activity activity) {
        // Without a network the list cannot load, so a toast is shown instead of starting the
        // activity.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(context, R.string.network);
        } else {
            ADASTestableModelsActivity.start(activity);
        }
    }

    /**
     * Opens the PDF guide for a menu key. The title comes from the first prefix found in the key,
     * so the check order decides between overlapping prefixes.
     */
    public void openGuide(Activity activity, String menu) {
        try {
            // Resolved before the checks; a null menu makes this or the contains calls throw, and
            // the catch then leaves nothing opened.
            String pdfPath = PathUtils.getPdfPath(context, menu, true);
            String guideName = "";
            if (menu.contains(HelpConstants.adasDescriptionPrefix)) {
                guideName = context.getString(R.string.adas_description);
            } else if (menu.contains(HelpConstants.adasUserManualPrefix)) {
                guideName = context.getString(R.string.adas_instruction);
            } else if (menu.contains(HelpConstants.adasOperateGuidePrefix)) {
                guideName = context.getString(DeviceUtils.isRedGuideStyle(context) ? R.string.adas_operate_guide_red : R.string.adas_operate_guide);
            } else if (menu.contains(HelpConstants.adasBestPracticesPrefix)) {
                guideName = context.getString(R.string.adas_best_practices);
            }

            // A manual found by PdfManuals takes priority; the path from PathUtils is used only
            // when none is found, and an empty path means the feature is unsupported.
            if (!TextUtils.isEmpty(PdfManuals.findPdfFile(context, menu))) {
                PdfManuals.openPdf(activity, menu, guideName);
            } else if (StringUtils2.isEmpty(pdfPath)) {
                ToastUtils.show(context, R.string.feature_nonsupport);
            } else {
                DeviceUtils.openPdf(context, pdfPath, guideName);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Type 0 asks the user to pick another serial or activate; any other type asks to activate or
     * ignore, where ignoring opens diagnosis anyway. isAutoEnter is passed through to whichever
     * path is chosen.
     */
    public final void showActivateDialog(final Activity activity, final List<String> serialNos, int type, final boolean isAutoEnter) {
        DialogHelper dialogHelper;
        int contentStr;
        int leftBtnStr;
        int rightBtnStr;
        if (type == 0) {
            dialogHelper = new DialogHelper() {
                @Override
                public void onConfirm() {
                    showSerialList(serialNos, isAutoEnter);
                }

                @Override
                public void onCancel() {
                    Intent intent = new Intent(context, ADASActiveActivity.class);
                    activity.startActivity(intent);
                }
            };
            contentStr = R.string.select_or_active_adas;
            leftBtnStr = R.string.mine_tv_select_serialno;
            rightBtnStr = R.string.activate;
        } else {
            dialogHelper = new DialogHelper() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(context, ADASActiveActivity.class);
                    activity.startActivity(intent);
                }

                @Override
                public void onCancel() {
                    openAdasDiagnose(activity, isAutoEnter);
                }
            };
            // The red style shows its own dialog and returns, so the content and button labels set
            // below apply only to the default style.
            if (DeviceUtils.isRedDialogStyle(context)) {
                dialogHelper.showColoredDialog(activity, R.string.adas, R.string.ignore_or_active_adas_red, R.string.structure, R.string.scan_code, true, true, true);
                return;
            }
            contentStr = R.string.ignore_or_active_adas;
            leftBtnStr = R.string.activate;
            rightBtnStr = R.string.ignore_it;
        }
        dialogHelper.showCancelableDialog(activity, R.string.tip_txt, contentStr, leftBtnStr, rightBtnStr, true, true);
    }

    /**
     * Auto-enter opens the ADAS demo (HD_DEMO when adasType is 1, otherwise DEMO) after prompting
     * a download if it is missing; otherwise type 1 opens the car icon ADAS fragment and every
     * other value opens the regular diagnosis entry.
     */
    public final void openAdasDiagnose(Activity activity, boolean isAutoEnter) {
        if (isAutoEnter) {
            String demoModel = adasType == 1 ? "HD_DEMO" : "DEMO";
            if (!AreaConstants.getInstance(context).getSoftware(demoModel).isDownloaded()) {
                DeviceUtils.promptSoftwareDownload(activity, demoModel);
            } else {
                DiagnoseFlow.getInstance().openSoftware(activity, "ADAS_DEMO", 0);
            }
        }else {
            if (adasType != 1) {
                DiagnoseFlow.getInstance().openDiagnose(activity, 2, 0, 10);
            } else {
                DiagnoseFlow.getInstance().openSoftware(activity, DiagnoseFlow.carIconAdasFragmentName, 0);
            }
        }
    }

    public void setListener(AdasCallback listener) {
        this.listener = listener;
    }

    /**
     * 请求ADAS相关信息
     */
    public void requestAdasData(String serialNo, int adasType) {
        // Classification of the serial wins over the parameter: an HD serial requests 600038 even
        // when adasType is 0. The parameter is used only when the serial matches neither, and
        // values other than 0 or 1 send no request, so the listener is never called.
        this.serialNo = serialNo;
        if (DeviceUtils.isNormalAdasSerial(serialNo, context)) {
            requestAction(600020);
        } else if (DeviceUtils.isHdAdasSerial(serialNo, context)) {
            requestAction(600038);
        } else {
            if (adasType == 0) {
                requestAction(600020);
            } else if (adasType == 1) {
                requestAction(600038);
            }
        }
    }

    public void requestAdasDetails(String serialNo, String dataDir) {
        // Both fields must be set before requestAction because doInBackground reads them instead
        // of parameters.
        this.serialNo = serialNo;
        this.extraInfo = dataDir;
        requestAction(600019);
    }

    /**
     * Checks whether the diagnosis library for the serial's installed version is valid and reports
     * 10 if so, otherwise 1, both through onSuccess; onFailure is never called.
     */
    public void checkSerialActivation(final String serialNo, final AdasCallback adasCallback) {
        final PathUtils pathUtils = new PathUtils(context);
        String diagnosePkgName = PreferenceStore.getInstance(context).getString("serialNo");
        String version = DeviceUtils.getSoftwareVersion(context, serialNo);
        String dirPath = pathUtils.getDiagnoseLibPath(context, diagnosePkgName, serialNo, version);
        // Writes the shared DiagnoseConstants.DIAGNOSE_LIB_PATH as a side effect, which outlasts
        // this check.
        DiagnoseConstants.DIAGNOSE_LIB_PATH = dirPath;
        String path = DiagnoseConstants.DIAGNOSE_LIB_PATH;
        if (PathUtils.isDiagnoseLibValid(path)) {
            adasCallback.onSuccess(10);
        } else {
            adasCallback.onSuccess(1);
        }
    }

    /**
     * Re-validates cached ADAS files for each serial, one request at a time: it takes the head of
     * the list, requests the matching type, and the callback recurses on the rest. Entries with no
     * local file are skipped synchronously, so the recursion depth grows with the number of
     * skipped entries.
     */
    public void checkPermissionList(List<String> serialList) {
        // Set before anything else so the lock and installment dialogs in onSuccess stay hidden
        // during the walk.
        silentMode = true;
        // The list is exhausted: the walk is marked done and the 24-hour timer restarts from now.
        if (serialList == null || serialList.isEmpty()) {
            permissionCheckDone = true;
            PreferenceStore.getInstance(context).putLong("check_adas_permission_time", System.currentTimeMillis());
            return;
        }
        final String serial = serialList.remove(0);
        Logger.debug("msp", "checkAdasPermission: " + serial);
        if (TextUtils.isEmpty(serial)) {
            checkPermissionList(serialList);
            return;
        }
        int adasType2Check = 1;
        final File normalFile = new File(PathUtils.getAdasFilePath(context, serial, 0));
        final File hdFile = new File(PathUtils.getAdasFilePath(context, serial, 1));
        // Dual serials check the normal file first and fall back to HD; normal serials need the
        // normal file; any other serial needs the HD file. A serial without the needed file is
        // skipped.
        if (DeviceUtils.isDualAdasSerial(serial, context)) {
            if (!normalFile.exists()) {
                if (hdFile.exists()) {
                    adasType2Check = 1;
                } else {
                    checkPermissionList(serialList);
                    return;
                }
            } else {
                adasType2Check = 0;
            }
        } else if (DeviceUtils.isNormalAdasSerial(serial, context)) {
            if (normalFile.exists()) {
                adasType2Check = 0;
            } else {
                checkPermissionList(serialList);
                return;
            }
        } else if (hdFile.exists()) {
            adasType2Check = 1;
        } else {
            checkPermissionList(serialList);
            return;
        }
        setListener(new AdasCallback() {
            @Override
            public void onSuccess(int result) {
                // 普通数据有效时, 双类型序列号继续检查HD数据
                if (DeviceUtils.isDualAdasSerial(serial, context) && result == 600020 && hdFile.exists() && hdFile.getPath().contains("adasinfo_hd")) {
                    requestAdasData(serial, 1);
                } else {
                    checkPermissionList(serialList);
                }
            }

            @Override
            public void onFailure(int result, int errorCode) {
                // -200 (null result or transport failure) stops the walk and marks it done for
                // this instance without saving a timestamp, so a new instance may retry.
                if (-200 != errorCode) {
                    if (result == 600020) {
                        // A server rejection deletes the local file of the type that was rejected,
                        // so enterAdas will no longer find it.
                        FileUtils2.deleteFile(normalFile);
                        // For a dual serial, after the normal file is rejected, the HD file is
                        // checked next; the walk continues from the HD callback.
                        if (DeviceUtils.isDualAdasSerial(serial, context)) {
                            if (hdFile.exists() && hdFile.getPath().contains("adasinfo_hd")) {
                                requestAdasData(serial, 1);
                            }
                            return;
                        }
                    } else {
                        FileUtils2.deleteFile(hdFile);
                    }
                    checkPermissionList(serialList);
                } else {
                    permissionCheckDone = true;
                }

            }
        });
        requestAdasData(serial, adasType2Check);
    }

    /**
     * Wraps each serial in a SerialCheckBean for the selection dialog; a null or empty list gives
     * an empty dialog.
     */
    public final void showSerialList(final List<String> serialNos, final boolean isAutoEnter) {
        List<SerialCheckBean> list = new ArrayList<>();
        if (serialNos != null && !serialNos.isEmpty()) {
            for (String serialNo : serialNos) {
                SerialCheckBean serialCheckBean = new SerialCheckBean();
                serialCheckBean.setSerial_no(serialNo);
                list.add(serialCheckBean);
            }
        }
        // Created with the no-argument constructor, so it binds to the calling thread's looper;
        // message 0 from the dialog re-enters ADAS using the activity field.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    enterAdas(activity, isAutoEnter);
                }
            }
        };
        new SerialNumberDialog(activity, list, context.getString(R.string.mine_tv_select_serialno), handler).show();
    }

    public void enterAdas(final Activity activity, final boolean isAutoEnter) {
        // A manual entry is refused while a busy diagnosis session runs.
        if (!isAutoEnter && DeviceUtils.isDiagnoseBusy(activity) && MainActivity.isDiagnosing()) {
            ToastUtils.show(context, R.string.exit_current_diagnose_frist);
            return;
        }
        // A manual entry is also refused while any diagnosis other than an ADAS session is
        // running.
        if (!isAutoEnter && MainActivity.isDiagnosing() && !DiagnoseFlow.getInstance().isAdasMode() && !DiagnoseFlow.getInstance().isRunning("ADAS_DIAG") && !DiagnoseFlow.getInstance().isRunning(DiagnoseFlow.carIconAdasFragmentName)) {
            ToastUtils.show(context, R.string.exit_current_diagnose_frist);
            return;
        }
        this.activity = activity;
        if (DeviceUtils.isDiagnoseDiscontinued(context)) {
            new MessageDialog(context) {
                @Override
                public void dismiss() {
                    super.dismiss();
                }
            }.showTitleAndMessage(R.string.dialog_title_default, R.string.discontinue_use_diagnose);
            return;
        }
        // Returns without a message.
        if (DeviceUtils.isAdasBlocked(context)) {
            return;
        }
        final String serialNo = DeviceUtils.getSerialNo(context);
        if (TextUtils.isEmpty(serialNo)) {
            ToastUtils.show(activity, R.string.setting_serialNo_is_null);
            return;
        }
        // Unless the type is fixed app-wide, the static adasType follows the serial; an HD serial
        // is refused when isSupportedDevice reports HD as unavailable.
        if (!GDApplication.isAdasTypeFixed()) {
            if (DeviceUtils.isNormalAdasSerial(serialNo, this.context)) {
                adasType = 0;
            } else if (DeviceUtils.isHdAdasSerial(serialNo, this.context)) {
                if (isSupportedDevice(context)) {
                    ToastUtils.show(activity, R.string.serial_number_not_support);
                    return;
                }
                adasType = 1;
            }
        }

        // 检测STORE数据是否已打开,或数据包是否分期
        final File file = new File(PathUtils.getDefaultAdasFilePath(context, adasType));
        AdasFileDataResponse adasFileDataResponse = getAdasData();
        // Because && binds tighter than ||, this reads: auto-enter, or the auth file exists and
        // either Ethernet is connected or cached data exists and is not an installment plan. Any
        // other case goes to the server first.
        if (isAutoEnter || (file.exists() && (EthernetHelper.getInstance().isConnected() || adasFileDataResponse != null && adasFileDataResponse.getData() != null && adasFileDataResponse.getIsinstalments() != 1))) {
            openAdasDiagnose(activity, isAutoEnter);
        } else {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.show(context, R.string.common_network_unavailable);
                return;
            }
            if (!PermissionChecker.checkAllowed(context, 1)) {
                return;
            }
            // This flow clears silentMode so onSuccess may show the lock and installment dialogs.
            silentMode = false;
            LoadingDialog2.show(context);
            setListener(new AdasCallback() {
                @Override
                public void onSuccess(int result) {
                    LoadingDialog2.dismiss(context);
                    openAdasDiagnose(activity, isAutoEnter);
                }

                @Override
                public void onFailure(int code, int errorCode) {
                    LoadingDialog2.dismiss(context);
                    // -501: 数据已锁定
                    if (errorCode == -501) {
                        return;
                    }
                    if (errorCode != -200) {
                        // The current serial is removed so the dialog offers only the other stored
                        // serials.
                        List<String> serialNos = SerialStore.getInstance(context).getSerials();
                        if (serialNos != null && !serialNos.isEmpty()) {
                            serialNos.remove(serialNo);
                        }

                        // Precedence: isAdasActivationDevice, or (isAdasKitDevice and not special
                        // edition). Such devices go straight to activation when no other serial
                        // remains, and otherwise may pick another serial.
                        if (DeviceUtils.isAdasActivationDevice(context) || DeviceUtils.isAdasKitDevice(context) && !GDApplication.isSpecialEdition()) {
                            if (serialNos == null || serialNos.isEmpty()) {
                                Intent intent = new Intent(context, ADASActiveActivity.class);
                                context.startActivity(intent);
                            } else {
                                showActivateDialog(activity, serialNos, 0, isAutoEnter);
                            }
                        } else {
                            showActivateDialog(activity, serialNos, 1, isAutoEnter);
                        }
                    } else {
                        ToastUtils.show(context, R.string.common_network_error);
                    }
                }
            });
            // Uses the device serial again rather than the local copy.
            requestAdasData(DeviceUtils.getSerialNo(context), adasType);
        }
    }


    public boolean isPermissionCheckDue() {
        // 86400000 ms is 24 hours; with no stored time the default 0 makes the check due at once.
        return !permissionCheckDone && (System.currentTimeMillis() - PreferenceStore.getInstance(context).getLong("check_adas_permission_time", 0L)) > 86400000L;
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        // 600019: ADAS详情, 600020: 普通ADAS信息, 600038: HD ADAS信息
        switch (requestCode) {
            case 600019:
                return adasRequest.getAdasDetails(serialNo, extraInfo);
            case 600020:
                return adasRequest.getNormalAdasInfo(serialNo);
            case 600038:
                return adasRequest.getHdAdasInfo(serialNo);
            default:
                return super.doInBackground(requestCode);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Only the three ADAS codes are handled; a null result is reported as -200 and a failed
        // response with the server's code.
        switch (requestCode) {
            case 600019:
            case 600020:
            case 600038:
                if (result != null) {
                    BaseResponse baseResponse = (BaseResponse) result;
                    if (baseResponse.isSuccess()) {
                        // 600019 skips storage and dialogs and goes straight to
                        // listener.onSuccess.
                        if (requestCode == 600020 || requestCode == 600038) {
                            AdasFileDataResponse adasFileDataResponse = (AdasFileDataResponse) baseResponse;
                            try {
                                // The hex payload is decoded and written as the auth file for this
                                // serial and type, and the response JSON is cached under the key
                                // getAdasData reads. A failure here is only printed, and the
                                // listener is still told of success.
                                byte[] extractBytes = ByteHexHelper.hexStringToBytes(adasFileDataResponse.getData());
                                String authFilePath = PathUtils.getAdasFilePath(context, serialNo, requestCode == 600020 ? 0 : 1);
                                FileUtils2.writeBytes(new File(authFilePath), extractBytes);
                                PreferenceStore.getInstance(context).putString("adas_data" + serialNo + (requestCode == 600020 ? 0 : 1), adasFileDataResponse.toBaseJson());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (adasFileDataResponse.getIsinstalments() == 1) {
                                int installmentType = adasFileDataResponse.getDays();
                                String endTime = adasFileDataResponse.getEndTime();
                                MessageDialog tipDialog = new MessageDialog(context);
                                // When the context is a finishing activity, this returns before
                                // the listener is called, so the flow gets no callback.
                                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                                    return;
                                }
                                // Locked data shows its dialog unless silent and reports -501
                                // instead of success; with no listener the method goes on to the
                                // installment tips.
                                if (adasFileDataResponse.getIsLock() == 1) {
                                    if (!silentMode) {
                                        tipDialog.showText(context.getString(R.string.dialog_title_default), context.getString(R.string.adas_locked_tip));
                                    }
                                    if (listener != null) {
                                        listener.onFailure(requestCode, -501);
                                        return;
                                    }
                                }
                                try {
                                    // Plans with days 1 or 3 show the tip on every successful
                                    // request unless silent.
                                    if ((installmentType == 1 || installmentType == 3) && !silentMode) {
                                        tipDialog.showText(context.getString(R.string.dialog_title_default), context.getString(R.string.adas_installment_tip, endTime));
                                    }
                                    // Per-serial tip counter, defaulting to 3.
                                    int adasTipTime = PreferenceStore.getInstance(context).getInt("adas_tip_times" + serialNo, 3);
                                    // days 为 7 时最多提示3次
                                    if (installmentType == 7) {
                                        if (adasTipTime > 0) {
                                            if (!silentMode) {
                                                tipDialog.showText(context.getString(R.string.dialog_title_default), context.getString(R.string.adas_installment_tip, endTime));
                                            }
                                            PreferenceStore.getInstance(context).putInt("adas_tip_times" + serialNo, adasTipTime - 1);
                                        }
                                    } else {
                                        PreferenceStore.getInstance(context).putInt("adas_tip_times" + serialNo, 3);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (listener != null) {
                            listener.onSuccess(requestCode);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailure(requestCode, baseResponse.getCode());
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure(requestCode, -200);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object result) {
        // Transport failures are always reported as -200, whatever errorCode is, so listeners
        // treat them as network errors.
        switch (requestCode) {
            case 600019:
            case 600020:
            case 600038:
                if (listener != null) {
                    listener.onFailure(requestCode, -200);
                }
                break;
            default:
                break;
        }
    }
}
