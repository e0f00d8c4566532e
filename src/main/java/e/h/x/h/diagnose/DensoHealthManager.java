/*
 * Runs one vehicle health-check session through a process-wide singleton. Its public fields hold
 * the usage code, mobile, VIN, serial number, URLs, upload queue and feedback values, and the web
 * screens, the diagnosis controller and the upload callback classes all read and write them.
 * Events from the diagnosis side arrive on dataListener and drive a login chain
 * (checkNetworkAndLogin, checkLoginAndDiag, requestDensoCheck), data uploads and screen launches
 * built from Intents. Upload results come back through ReportUploadCallback and
 * FeedbackResultCallback, and answers go to the controller as command "82" payloads. Queued report
 * records are sent one at a time, and each record's upload_type is its state: 0 waiting, 1 in
 * flight, 2 sent.
 */
package e.h.x.h.diagnose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagConditionDataStreamBean;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.healthDiagnose.HealthDiagnoseActivity;
import com.renvenix.x431pro.activity.healthDiagnose.HealthXWalkActivity;
import com.renvenix.x431pro.activity.healthDiagnose.fragment.HealthDensoWebFragment;
import com.renvenix.x431pro.activity.healthDiagnose.fragment.HealthReportShowFragment;
import com.renvenix.x431pro.activity.healthDiagnose.fragment.HealthVehicleInfoCheckFragment;
import com.renvenix.x431pro.activity.healthDiagnose.fragment.HealthVehicleInfoFragment;
import com.renvenix.x431pro.activity.healthDiagnose.fragment.HealthVehicleStatusCheckFragment;
import com.renvenix.x431pro.activity.mine.ChangePhoneFragment;
import com.renvenix.x431pro.module.base.BaseOkHttpPresenter;
import com.google.gson.Gson;

import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.crypto.DigestHelper;
import app.can.host.DiagnoseController;
import app.can.host.ProgressCallback;
import app.diagnose.report.HealthDataUploader;
import app.diagnose.report.HealthReportDataManager;
import app.diagnose.report.UserInfoIniTask;
import app.vehicle.model.VehicleListResponse;
import app.datastream.gauge.DataListener;
import app.core.pro.activity.web.bean.DensoDataResponse;
import app.datastream.gauge.SensorBatchResponse;
import app.config.AppConstants;
import app.config.PermissionChecker;
import app.net.DataCallback;
import app.car.model.DiagnoseUploadData;
import app.util5.AppUtils;
import app.util5.DialogHelper;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;
import app.ui.dialog2.ShareQrCodeDialog;
import app.ui.dialog2.TipDialog;
import app.util2.CommonUtils;
import app.util2.ProgressListener;
import app.util5.CarInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DensoHealthManager {

    /**
     * Static and recomputed by every constructor call from CommonUtils.hasSoft, so the last
     * instance built decides its value.
     */
    public static boolean densoSupported = false;
    /** Set by the home page once the health data it shows has loaded. */
    public static boolean dataReady = false;
    /** Whether the health web pages accept certificate errors (test servers). */
    public static boolean ignoreSsl = false;
    public static boolean ignoreSslErrors = false;
    /**
     * Static context shared with the callback classes and overwritten by every constructor call.
     * Paths that cast it (onRefresh) or start activities from it depend on what kind of context
     * the last creating caller passed.
     */
    public static Context appContext;
    public HealthReportDataManager reportDataManager;
    /**
     * Engine model names gathered by EngineQueryPresenter for the VIN last given to
     * queryEngineInfo. Entries are non-empty and unique, and both engine fields of each record
     * land here.
     */
    public ArrayList<String> engineList = new ArrayList<>();
    /**
     * Fuel type names from the same query; isHybridSupported and buildVehicleInfo act only when it
     * holds exactly one entry.
     */
    public ArrayList<String> fuelList = new ArrayList<>();
    public String serialNo;
    public String mobile;
    public String vin;
    /**
     * Receives feedback payloads and is set through setFeedbackSender. feedbackReturn skips
     * sending while it is null, but sendFeedbackBytes and the usage "0" upload callback call it
     * directly.
     */
    public DiagnoseController controller;
    public boolean hybrid = false;
    /**
     * Package id passed to dealAIResultForNewUI; onStateChanged converts it with
     * CommonUtils.getSoftName to look up the hybrid config flag.
     */
    public String softwareName = "";
    /**
     * -1 after reset and 7 after startDensoCheck; otherwise it holds the last index received by
     * onIndexTextChanged. dealAIResultForNewUI branches on 6, 7 and 8.
     */
    public int diagType = -1;
    /**
     * The one listener returned by getFeedbackCallback. Its methods move the session forward by
     * calling back into this manager, so they read and change the shared fields below.
     */
    public DataListener dataListener = new DataListener() {

        @Override
        public void onStateChanged(boolean needReport, final String usage, final boolean isHybrid) {
            Logger.info("healthlog", "检查信息 是否已经修改:" + needReport + " usage:" + usage + " mHealthUsage:" + mHealthUsage);
            mHealthUsage = usage;
            // This local serialNo shadows the field and is read fresh from preferences instead of
            // being taken from the session.
            String serialNo = PreferenceStore.getInstance(appContext).getString("serialNo");

            PathUtils tools = new PathUtils(appContext);
            // The result only feeds the toast below; the hybrid flag is stored from isHybrid
            // whether or not the software has the config entry.
            boolean densoHybridSupported = tools.hasConfig(serialNo, CommonUtils.getSoftName(softwareName), "Funcfg.so", "DENSO_HV_SUP");
            Logger.info("healthlog", "当前诊断软件 " + softwareName + " 是否支持混动功能1:" + densoHybridSupported);
            if (isHybrid && !densoHybridSupported) {
                ToastUtils.showMessage(appContext, "..");
            }
            DensoHealthManager.this.hybrid = isHybrid;
            Logger.debug("healthlog", "*****************feedBackCmd 是否混动 isHybrid:" + DensoHealthManager.this.hybrid);


            // Stays null unless usage is "0". With null, FeedbackResultCallback takes its
            // no-callback branch, which opens the web diagnosis or, for usage "7", starts a login.
            ResultCallback callback = null;
            if (isUsageZero(usage)) {
                LoadingDialog2.dismissAll(appContext);
                callback = new ResultCallback() {
                    @Override
                    public void onResult(boolean success) {
                        // A failed upload or a not-supported result answers the controller with
                        // the fixed return payload instead of the hybrid one.
                        if (!success) {
                            feedbackReturn();
                            return;
                        }
                        // Only logged; the payload below computes the same last byte again, 0x05
                        // when hybrid and 0x04 otherwise.
                        byte localCheckResult = (byte) (hybrid ? 0x05 : 0x04);
                        Logger.debug("healthlog", "*****************feedBackCmd 是否混动：" + (localCheckResult == 0x05));
                        String cmdId = "82";
                        byte[] content = new byte[]{0x00, 0x00, 0x01, (byte) (hybrid ? 0x05 : 0x04)};
                        controller.sendFeedback(cmdId, content);
                    }
                };
            }
            // Starts the vehicle info upload. ReportUploadCallback then uploads the diagnosis
            // record, and FeedbackResultCallback decides the next step from this callback and
            // usage.
            setBoolCallbackAndShow(callback, usage);
        }

        @Override
        public void onKeyValueUpdated(String cmd, String url) {
            Logger.info("healthlog", "dealACDiagCmd:" + cmd + " mHealthUsage:" + mHealthUsage + " ac_url:" + url);
            // The URL is kept only when an action callback is registered, and the action runs only
            // outside diagnosis. Inside diagnosis the URL waits in webCheckUrl, which makes
            // hasWebUrl true.
            if (actionCallback != null) {
                webCheckUrl = url;
                if (!MainActivity.isInDiagnose()) {
                    actionCallback.onAction();
                }
            }
        }

        @Override
        public void onRefresh() {
            Logger.info("healthlog", "电装车辆检查信息失败 usage:" + mHealthUsage);
            // Usage "0" or an active diagnosis answers the controller. Otherwise the user goes
            // back to the home flow, and the cast there needs appContext to be an Activity.
            if (isUsageZero(mHealthUsage) || MainActivity.isInDiagnose()) {
                feedbackReturn();
            } else {
                returnToHome((Activity) appContext);
            }
        }

        @Override
        public void onIndexTextChanged(int index, String data) {
            Logger.info("healthlog", "处理DENSO WEB JS cmd:" + index);
            // Stored for every index, including ones the switch ignores, so a later
            // dealAIResultForNewUI sees the latest command.
            diagType = index;
            switch (index) {
                case 2:
                    if (actionCallback != null && !MainActivity.isInDiagnose()) {
                        actionCallback.onAction();
                    } else {
                        MainActivity.isInDiagnose();
                    }
                    break;
                case 3:
                    if (MainActivity.isInDiagnose()) {
                        feedbackReturn();
                    }
                    break;
                // Index 5 opens the vehicle info check only when the data is also "5"; usage "5"
                // turns the logo on there.
                case 5:
                    if ("5".equalsIgnoreCase(data)) {
                        checkVehicleInfo("5", "");
                    }
                    break;
                // Both indexes complete the pending boolCallback with true through
                // onIndexChanged(0).
                case 6:
                case 7:
                    onIndexChanged(0);
                    break;
            }
        }

        @Override
        public void onKeyValue(String counterCode, String usage) {
            Logger.info("healthlog", "setMobileFinished:" + counterCode + " usage:" + usage);
            // counterCode carries the mobile number entered on the binding screen. For usage "0"
            // the login restarts through checkNetworkThenDiag with a null callback. Other usages
            // resume with the boolCallback stored when the binding screen was opened.
            if (isUsageZero(usage)) {
                if (!TextUtils.isEmpty(counterCode)) {
                    mobile = counterCode;
                    checkNetworkThenDiag();
                } else {
                    ToastUtils.showMessage(appContext, appContext.getString(R.string.health_register_mobile_failed));
                    feedbackReturn();
                }
            } else {
                if (!TextUtils.isEmpty(counterCode)) {
                    mobile = counterCode;
                    checkNetworkAndLogin(usage, boolCallback);
                } else {
                    // An empty number fails the stored callback; the usage "0" branch above
                    // answers the controller instead.
                    if (boolCallback != null) {
                        boolCallback.onResult(false);
                    }
                    ToastUtils.showMessage(appContext, appContext.getString(R.string.health_register_mobile_failed));
                }
            }
        }

        @Override
        public void onEnabledChanged(boolean deviceSupported) {
            // A supported device moves on to the vehicle status screen without the logo; otherwise
            // a toast and the return payload end the flow.
            if (deviceSupported) {
                showVehicleStatus(false);
            } else {
                ToastUtils.showMessage(appContext, appContext.getString(R.string.health_denso_check_failed));
                feedbackReturn();
            }
        }

        @Override
        public void onIndexChanged(int index) {
            // Only index 0 counts. It reports success to the callback kept in boolCallback, which
            // stays set for any later call.
            if (index == 0 && boolCallback != null) {
                boolCallback.onResult(true);
            }
        }
    };
    /**
     * Upload queue. It is null until addUploadRecord receives type 1 and is emptied after the type
     * "31" record succeeds. addUploadRecord locks on this list, while uploadNextPending locks on
     * the manager.
     */
    public List<DiagnoseUploadData> uploadDataList;
    /**
     * Data field of the last successful login response; openDensoWebDiag passes it on as the web
     * check URL.
     */
    public String webUrl;
    public String reportUrl;
    public HealthDataUploader uploader;
    /**
     * Home page URL. It is given to startDensoCheck or startHybridDiag or set for usage "101", and
     * returnToHome and openXWalkActivity pass it on.
     */
    public String densoNewUiHomeUrl;
    public String densoDataUrl;
    public DialogHelper dialogHelper;
    /**
     * Seconds since the epoch, from resetTimestamp or the time given to startDensoCheck; handed to
     * reportDataManager.updateDiagId and initDiagInfo.
     */
    public long lastUpdateTime = 0;
    /**
     * When non-empty, hasWebUrl is true: returnToHome picks the check page path and
     * dealAIResultForNewUI skips its branching. openXWalkActivity empties it after use.
     */
    public String webCheckUrl = "";
    /**
     * Registered with setActionCallback; onKeyValueUpdated and index 2 of onIndexTextChanged run
     * it only outside diagnosis.
     */
    public ActionCallback actionCallback = null;
    public MessageDialog messageDialog;
    public TipDialog tipDialog;
    /**
     * Help links parsed from the usage "100" login response. requestQrInfo treats it as a cache
     * and logs in only while it is null.
     */
    public JSONObject helpJsonObject;
    /**
     * Remembered by returnToHome and openXWalkActivity; back() does nothing until one of them has
     * found a MainActivity.
     */
    public MainActivity mainActivity;
    /**
     * Singleton set by getInstance and cleared by reset. getCurrentInstance and peekInstance
     * return null before the first getInstance call or after reset.
     */
    public static DensoHealthManager instance;
    public final String testVin = "LVGBH51K4EG164994";
    /**
     * Current usage code, compared ignoring case by the helpers below. Login calls,
     * startDensoCheck and startHybridDiag overwrite it.
     */
    public String mHealthUsage = "0";
    public ShareQrCodeDialog qrDialog;
    /**
     * True by default, so the launch methods pick HealthXWalkActivity over HealthDiagnoseActivity.
     */
    public static boolean useXWalk = true;
    /**
     * Created on the first queryEngineInfo call and reused afterwards.
     */
    public EngineQueryPresenter engineQueryPresenter;
    public String idlingThwbMin;
    public String battChargeAver;
    public String generTorqAver;
    public String fuelInjectionRich;
    public String fuelInjectionLean;
    /**
     * Parameter text from FeedbackResultCallback. When it is empty or null, sendFeedbackBytes
     * sends the short payload instead of the framed one.
     */
    public String jsonParamsData = "";
    /**
     * Filled from the snapshot in FeedbackResultCallback; sendFeedbackBytes turns empty or null
     * throttle values into "0" before framing them.
     */
    public String absThrottleMin = "";
    public String throttleMin = "";
    public String accelerator2Min;
    public String acceleratorMin;

    /**
     * Sets the static context and support flag, then stamps lastUpdateTime. reportDataManager is
     * still null here, so no diag id is updated yet.
     */
    public DensoHealthManager(Context context) {
        appContext = context;
        if (CommonUtils.hasSoft("DENSO")) {
            densoSupported = true;
        } else {
            densoSupported = false;
        }
        resetTimestamp();
    }

    /**
     * Inner class, so its response handler fills the enclosing manager's engineList and fuelList.
     */
    public class EngineQueryPresenter extends BaseOkHttpPresenter {
        public EngineQueryPresenter(Context context) {
            super(context);
        }

        /**
         * Builds the query URL and signs only the VIN. For vin "ABC" the URL is the endpoint
         * followed by "vin=ABC&keyName=vehicleInternetVin&sign=" plus the digest of the sign-key
         * endpoint with "ABC" appended. 0x1111 is passed to getAsync together with the URL.
         */
        public void queryEngineModels(String vin) {
            String url = NetworkUtils.UrlBuilder.getUrl(AppConstants.Endpoints.liyangGetCxInfoByVinFromMycar);
            String signUrl = NetworkUtils.UrlBuilder.getUrl(AppConstants.Endpoints.liyangGetCxInfoSignKeyFromMycar);
            url = url + "vin=" + vin;
            url = url + "&keyName=vehicleInternetVin";
            signUrl = signUrl + vin;
            signUrl = DigestHelper.digest(signUrl);
            url = url + "&sign=" + signUrl;
            super.getAsync(url, 0x1111);
        }

        /**
         * A failed response changes nothing, so the lists stay as queryEngineInfo cleared them.
         */
        @Override
        public void onResult(boolean success, String result, int code) {
            Logger.info("healthlog", "LY查询结果:" + success + " json:" + result);
            if (success) {
                VehicleListResponse response = null;
                response = new Gson().fromJson(result, VehicleListResponse.class);
                if (response == null) {
                    return;
                }
                List<VehicleListResponse.VehicleInfo2> stringStringMap = response.getData();
                if (stringStringMap != null) {
                    // Merges all records. For records {getEngineModel A, getFDJXH A, getRYLX X}
                    // and {getEngineModel B, getRYLX X}, the lists become [A, B] and [X], because
                    // empty values and values already present are skipped.
                    for (VehicleListResponse.VehicleInfo2 info2 : stringStringMap) {

                        if(!TextUtils.isEmpty(info2.getEngineModel()) && (!engineList.contains(info2.getEngineModel()))){
                            engineList.add(info2.getEngineModel());
                        }
                        if(!TextUtils.isEmpty(info2.getFDJXH()) && (!engineList.contains(info2.getFDJXH()))){
                            engineList.add(info2.getFDJXH());
                        }

                        if(!TextUtils.isEmpty(info2.getRYLX()) && !fuelList.contains(info2.getRYLX())){
                            fuelList.add(info2.getRYLX());
                        }
                    }
                    Logger.info("healthlog", "LY查询结果 engineList:" + engineList);
                    Logger.info("healthlog", "LY查询结果 fuelList:" + fuelList);
                }
            }
        }
    }

    /**
     * Creates the singleton lazily. The context matters only on the call that creates it; later
     * calls return the existing instance unchanged.
     */
    public static DensoHealthManager getInstance(Context context) {
        if (instance == null) {
            instance = new DensoHealthManager(context);
        }
        return instance;
    }

    public static DensoHealthManager getCurrentInstance() {
        return instance;
    }

    public static DensoHealthManager peekInstance() {
        return instance;
    }

    /**
     * Clears session values, dismisses open dialogs and drops the singleton, so the next
     * getInstance builds a fresh manager. Code still holding this object keeps its other fields,
     * such as engineList, mHealthUsage, controller and the callbacks.
     */
    public void reset() {
        reportDataManager = null;
        uploader = null;
        serialNo = "";
        mobile = "";
        vin = "";
        hybrid = false;
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        if (uploadDataList != null) {
            uploadDataList.clear();
        }
        uploadDataList = null;
        webUrl = "";
        reportUrl = "";
        lastUpdateTime = 0;
        helpJsonObject = null;
        diagType = -1;

        absThrottleMin = "";
        throttleMin = "";
        accelerator2Min = "";
        acceleratorMin = "";
        battChargeAver = "";
        idlingThwbMin = "";
        generTorqAver = "";
        fuelInjectionRich = "";
        fuelInjectionLean = "";
        jsonParamsData = "";
        instance = null;
        Logger.info("healthlog", "----denso clear---");
    }

    /**
     * Returns the stored token cut to its first 24 characters. A 30-character token yields
     * characters 0 to 23; shorter tokens pass through unchanged.
     */
    public String getToken24() {
        String token = PreferenceStore.getInstance(appContext).getString("token");
        if (token.length() > 24) {
            token = token.substring(0, 24);
        }
        return token;
    }

    public String getUsage() {
        return mHealthUsage;
    }

    public void setUsage(String usage) {
        this.mHealthUsage = usage;
    }

    /**
     * Usage codes are digit strings, so these case-insensitive compares act as plain equality
     * checks.
     */
    public boolean isUsageZero(String usage) {
        return "0".equalsIgnoreCase(usage);
    }

    public boolean isUsageOne(String usage) {
        return "1".equalsIgnoreCase(usage);
    }

    public boolean isUsageTwo(String usage) {
        return "2".equalsIgnoreCase(usage);
    }

    public boolean isUsageThree(String usage) {
        return "3".equalsIgnoreCase(usage);
    }

    /**
     * Compares against the stored session usage; feedbackReturn uses it for codes "1" and "4".
     */
    public boolean isCurrentUsage(String usage) {
        return mHealthUsage.equalsIgnoreCase(usage);
    }

    /**
     * Queues a record built with no data stream beans and no callback.
     */
    public void addEmptyUploadRecord(int type) {
        addUploadRecord(type, null, null);
    }

    /**
     * Posts to handler, so the dialog is built on that handler's looper thread. Any earlier
     * message dialog is dismissed first, so at most one is tracked. Back and outside touches
     * cannot cancel it, and each button dismisses before calling the callback. With cancel false
     * there is no negative button, so onCancel is never reached from this dialog.
     */
    public void showConfirmDialog(final int msgId, final int btn, final boolean cancel, final DialogCallback callback) {
        if (handler == null) {
            handler = new Handler();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (messageDialog != null) {
                    messageDialog.dismiss();
                    messageDialog = null;
                }
                messageDialog = new MessageDialog(appContext, appContext.getString(R.string.dialog_title_default),
                        appContext.getString(msgId), true);
                messageDialog.setPositiveButton(btn, false, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                });
                if (cancel) {
                    messageDialog.setNegativeButton(R.string.cancel, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageDialog.dismiss();
                            if (callback != null) {
                                callback.onCancel();
                            }
                        }
                    });
                }
                messageDialog.setCancelable(false);
                messageDialog.setCanceledOnTouchOutside(false);
                messageDialog.show();
            }
        });

    }

    /**
     * One-button variant, so a caller's onCancel is never reached through it.
     */
    public void showDialogWithYes(int msgId, DialogCallback listener) {
        showConfirmDialog(msgId, R.string.yes, false, listener);
    }

    /**
     * Set by a type 3 record and cleared by a type 1 record; only the delayed success path for the
     * type "31" record calls it.
     */
    public ResultCallback resultCallback;
    /**
     * Built on the thread that constructs the manager, which must have a Looper. Posts from
     * showConfirmDialog, uploadDiagReport and the version task all run there.
     */
    public Handler handler = new Handler();



    /**
     * Type 1 starts a new queue and clears the end callback, so it must come first in a session:
     * other types synchronize on uploadDataList, which throws NullPointerException while the list
     * is null. reportDataManager must also exist. Type 3 stores the callback to be told when the
     * batch finishes.
     */
    public void addUploadRecord(final int type, final List<ArrayList<BasicHealthDiagConditionDataStreamBean>> beanList, ResultCallback callback) {
        if (type == 1) {
            uploadDataList = new ArrayList<>();
            resultCallback = null;
        } else if (type == 3) {
            resultCallback = callback;
        }
        synchronized (uploadDataList) {
            uploadDataList.add(reportDataManager.buildReport(type, beanList));
            // While a record is in flight the new one only waits. The success path of
            // uploadDiagReport finds it through hasUploadType(0) and sends it.
            if (!hasUploadType(1)) {
                uploadNextPending();
            }
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 上传检点数据
     */
    public void uploadCheckData(Context context, final ResultCallback callback) {
        // Shows the loading dialog, then runs the same upload chain as onStateChanged.
        // UploadResultCallback opens the web activity on success or offers a retry that calls this
        // method again.
        LoadingDialog2.show(context, "正在上传数据，请稍等...");
        Logger.info("healthlog", "开始上传空调点检：" + mHealthUsage);
        setBoolCallbackAndShow(new UploadResultCallback(this, context, callback), mHealthUsage);
    }

    public final void openHealthDiag(String usage, final DiagnoseUploadData extraData) {

        // The logo is shown only outside remote mode.
        openDensoWebDiag(usage, "", extraData, !DiagnoseFlow.getInstance().isRemoteMode());
    }

    /**
     * For usage "3" the given data is replaced by a request built after initDiagInfo with this
     * vin, so reportDataManager must exist then. Values from uploadData overwrite the "usage"
     * argument. start_flag is parsed with Integer.valueOf, so a non-numeric flag throws
     * NumberFormatException. Data flagged for the new home page carries only that flag.
     */
    public void openDensoWebDiag(String usage, String vin, DiagnoseUploadData uploadData, boolean showLogo) {
        Bundle arguments = new Bundle();
        arguments.putString("fragmentName", HealthDensoWebFragment.class.getName());
        arguments.putString("title", appContext.getString(R.string.health_btn_diagnose));
        arguments.putBoolean("show_denso_logo", showLogo);
        arguments.putString("usage", usage);
        if (isUsageThree(usage)) {
            reportDataManager.initDiagInfo(vin, lastUpdateTime);
            uploadData = reportDataManager.createRequest(1);
        }
        arguments.putString("web_denso_check_url", webUrl);
        if (uploadData != null) {
            if (uploadData.isNewHomePageLoginSuccessLogic()) {
                arguments.putBoolean("isNewHomePageLoginSuccessLogic", true);
            } else {
                arguments.putString("vin_code", uploadData.getVin());
                arguments.putString("diag_id", uploadData.getDiag_id());
                arguments.putString("usage", uploadData.getUsage());
                arguments.putString("user_id", uploadData.getUser_id());
                arguments.putString("token24", uploadData.getToken24());
                arguments.putString("serial_no", uploadData.getSerial_number());
                arguments.putString("diag_date",
                        AppUtils.formatTime(Integer.valueOf(uploadData.getStart_flag()), "yyyy-MM-dd HH:mm:ss"));
            }
        }
        Class superClass = HealthDiagnoseActivity.class;
        if (useXWalk) {
            superClass = HealthXWalkActivity.class;
        }
        Intent intent = new Intent(appContext, superClass);
        // Unlike the other launchers this sets no FLAG_ACTIVITY_NEW_TASK, so appContext has to be
        // an Activity context here.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(arguments);
        appContext.startActivity(intent);
    }

    /**
     * Finds the host MainActivity from the activity itself or from its parent and remembers it;
     * without one nothing happens.
     */
    public void returnToHome(Activity activity) {
        if (activity instanceof BaseActivity) {
            Activity parent = activity.getParent();
            if (parent instanceof MainActivity) {
                mainActivity = (MainActivity) parent;
            }
        } else if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }
        if (mainActivity == null) {
            return;
        }
        MainActivity mainActivity = DensoHealthManager.this.mainActivity;
        // Removes the embedded diagnosis activity before the health page reopens.
        mainActivity.getLocalActivityManager().destroyActivity(DiagnoseActivity.class.getSimpleName(), true);

        DiagnoseFlow.getInstance().setPendingArguments(null);
        String usage = mHealthUsage;
        boolean showLogo = hasWebUrl();

        // Session values are copied to locals before the DiagnoseFlow cleanup. They are then
        // passed to getInstance(mainActivity), which creates an empty manager if reset() has
        // dropped the singleton; the locals carry the values over.
        String token = mobile;
        String densoUrl = densoNewUiHomeUrl;
        Intent intent = new Intent(mainActivity, HealthXWalkActivity.class);
        Logger.info("healthlog", "返回健康诊断首页 mHealthUsage:" + mHealthUsage);
        Logger.info("healthlog", "返回健康诊断首页 mDensoNewUIHomeUrl:" + densoUrl);
        long lastUpdateTime = this.lastUpdateTime;
        // With a check URL the intent reopens the check page with its usage; otherwise it opens
        // the home page with the mobile number.
        if (showLogo) {
            usage = mHealthUsage;
            intent.putExtra("web_denso_check_url", webCheckUrl);
            intent.putExtra("densoNewUiHomeUrl", densoNewUiHomeUrl);
            intent.putExtra("usage", usage);
        } else {
            usage = mHealthUsage;
            intent.putExtra("isDensoHomePage", true);
            intent.putExtra("densoNewUiHomeUrl", densoNewUiHomeUrl);
            intent.putExtra("mobile", mobile);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        DiagnoseFlow.getInstance().finishDiagnose();
        DiagnoseFlow.getInstance().clearDiagInfo();
        // Restarts the session to match. startDensoCheck keeps the old lastUpdateTime and usage;
        // startHybridDiag stamps a new time with usage "101".
        if (showLogo) {
            getInstance(mainActivity).startDensoCheck(densoUrl, token, usage, lastUpdateTime);
        } else {
            getInstance(mainActivity).startHybridDiag(densoUrl, token);
        }
        mainActivity.startActivity(intent);
        mainActivity.refreshHome();
        if (showLogo) {
            Logger.info("healthlog", "返回AC页 usage:" + mHealthUsage);
            Logger.info("healthlog", "返回AC页:" + densoNewUiHomeUrl);
        } else {
            Logger.info("healthlog", "返回健康诊断首页:" + densoNewUiHomeUrl);
        }
    }

    public final void openXWalkActivity(Context context) {

        // The context must be an Activity because it is cast; the MainActivity is found the same
        // way as in returnToHome.
        Activity mainApp = (Activity) context;
        if (mainApp instanceof BaseActivity) {
            Activity parent = mainApp.getParent();
            if (parent instanceof MainActivity)
                mainActivity = (MainActivity) parent;
        } else if (mainApp instanceof MainActivity) {
            mainActivity = (MainActivity) mainApp;
        }
        Intent intent = new Intent(mainActivity, HealthXWalkActivity.class);
        intent.putExtra("web_denso_check_url", webCheckUrl);
        intent.putExtra("densoNewUiHomeUrl", (densoNewUiHomeUrl));
        intent.putExtra("usage", mHealthUsage);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Cleared after being copied into the intent, so hasWebUrl reports false afterwards.
        webCheckUrl = "";
        mainActivity.startActivity(intent);
    }

    /**
     * With a check URL set, diagnosis starts at once. Without one, diagType 8 and 7 log in first
     * (usages "103" and "102"), and on success open the vehicle info check with usage "103" or
     * "2", passing serialNo as its vin argument. Type 6 stamps a new diag time and starts
     * diagnosis; any other type does nothing.
     */
    public void dealAIResultForNewUI(Activity context, String packageID, final String serialNo) {
        Logger.info("healthlog", "dealAIResultForNewUI:" + diagType + " packageID:" + packageID + " serialNo:" + this.serialNo);
        softwareName = packageID;
        if (!DensoHealthManager.getCurrentInstance().hasWebUrl()) {
            if (diagType == 8) {
                checkNetworkAndLogin("103", new BoolCallback() {
                    @Override
                    public void onResult(boolean status) {
                        if (status) {
                            checkVehicleInfo("103", serialNo);
                        }
                    }
                });
                return;
            } else if (diagType == 7) {
                checkNetworkAndLogin("102", new BoolCallback() {
                    @Override
                    public void onResult(boolean status) {
                        if (status) {
                            checkVehicleInfo("2", serialNo);
                        }
                    }
                });
                return;
            } else if (diagType == 6) {
                DensoHealthManager.getCurrentInstance().resetTimestamp();
            } else {
                return;
            }
        }
        AppUtils.startDiagnose(context, packageID);
    }

    /**
     * Opens the web screen with usage "5" and the given URL, without the logo; requestDensoCheck
     * uses it for the usage "5" data URL.
     */
    public final void openDiagnoseActivity(String url) {
        Bundle arguments = new Bundle();
        arguments.putString("fragmentName", HealthDensoWebFragment.class.getName());
        arguments.putString("title", appContext.getString(R.string.health_btn_diagnose));
        arguments.putBoolean("show_denso_logo", false);
        arguments.putString("usage", "5");
        arguments.putString("web_denso_check_url", url);
        Class superClass = HealthDiagnoseActivity.class;
        if (useXWalk) {
            superClass = HealthXWalkActivity.class;
        }
        Intent intent = new Intent(appContext, superClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(arguments);
        appContext.startActivity(intent);
    }

    /**
     * Begins a session with usage "101" and a new timestamp. reportDataManager is reused when
     * present, and its diag id is moved to that time.
     */
    public void startHybridDiag(String url, String mobile) {
        resetTimestamp();
        densoNewUiHomeUrl = url;
        mHealthUsage = "101";
        serialNo = PreferenceStore.getInstance(appContext).getString("serialNo");
        this.mobile = mobile;
        this.uploader = new HealthDataUploader(appContext);
        if (reportDataManager == null) {
            reportDataManager = new HealthReportDataManager(appContext, lastUpdateTime);
        }
        reportDataManager.updateDiagId(lastUpdateTime);
    }

    /**
     * Unlike startHybridDiag, it keeps the caller's update time, so the diag id carries on from
     * that time; it also sets diagType to 7.
     */
    public void startDensoCheck(String url, String mobile, String usage, long updateTime) {
        densoNewUiHomeUrl = url;
        mHealthUsage = usage;
        diagType = 7;
        lastUpdateTime = updateTime;
        long upTime = updateTime;
        serialNo = PreferenceStore.getInstance(appContext).getString("serialNo");
        this.mobile = mobile;
        this.uploader = new HealthDataUploader(appContext);
        if (reportDataManager == null) {
            reportDataManager = new HealthReportDataManager(appContext, upTime);
        }
        reportDataManager.updateDiagId(upTime);
    }

    public void openHealthCheck(String usage, String vin, boolean hasDensoUrl) {
        openVehicleInfoCheck(usage, vin, hasDensoUrl);
    }

    public void queryVehicleInfo(String vin) {
        queryEngineInfo(vin);
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /** Back from the health pages to the main screen last seen. */
    public void back() {
        if (mainActivity != null) {
            returnToHome(mainActivity);
        }
    }

    public void checkSoftware(Context context, String packageId, ProgressListener listener) {
        checkLatestVersion(context, packageId, listener);
    }

    /**
     * reportDataManager is created and initialized only when a VIN is given; with an empty VIN the
     * screen opens without touching it.
     */
    public void openVehicleInfoCheck(String usage, String vin, boolean hasDensoUrl) {
        Bundle arguments = new Bundle();
        arguments.putString("fragmentName", HealthVehicleInfoCheckFragment.class.getName());
        arguments.putBoolean("show_denso_logo", hasDensoUrl);
        arguments.putString("usage", usage);
        if (!TextUtils.isEmpty(vin)) {
            if (reportDataManager == null) {
                reportDataManager = new HealthReportDataManager(appContext, lastUpdateTime);
            }
            reportDataManager.initDiagInfo(vin, lastUpdateTime);
        }
        Intent intent = new Intent(appContext, HealthDiagnoseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(arguments);
        appContext.startActivity(intent);
    }

    /**
     * The flag only sets the logo extra for the vehicle info screen and is forced off in remote
     * mode; the hybrid field is not changed.
     */
    public final void setHybridFlag(boolean isHybrid) {
        if (isHybrid && DiagnoseFlow.getInstance().isRemoteMode()) {
            isHybrid = false;
        }
        Bundle arguments = new Bundle();
        arguments.putString("fragmentName", HealthVehicleInfoFragment.class.getName());
        arguments.putBoolean("show_denso_logo", isHybrid);
        Intent intent = new Intent(appContext, HealthDiagnoseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(arguments);
        appContext.startActivity(intent);
    }

    /**
     * The view must contain all four help button ids. The buttons share helpClickListener, which
     * maps each id to a QR status.
     */
    public void bindHelpButtons(View parent) {
        parent.findViewById(R.id.tv_help_btn1).setOnClickListener(helpClickListener);
        parent.findViewById(R.id.tv_help_btn2).setOnClickListener(helpClickListener);
        parent.findViewById(R.id.tv_help_btn3).setOnClickListener(helpClickListener);
        parent.findViewById(R.id.tv_help_btn4).setOnClickListener(helpClickListener);
    }

    /**
     * Both outcomes report progress 0. The dialog has only the yes button, so onConfirm is the one
     * reached.
     */
    public void showNotSupported(final ProgressCallback callback) {
        showDialogWithYes(R.string.health_not_support_diag, new DialogCallback() {
            @Override
            public void onConfirm() {
                if (callback != null) {
                    callback.onProgress(0);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onProgress(0);
                }
            }
        });
    }

    public void setFeedbackSender(DiagnoseController controller) {
        this.controller = controller;
    }

    public void setActionCallback(ActionCallback callback) {
        this.actionCallback = callback;
    }

    /**
     * Sends the fixed return payload as command "82". Nothing is sent when no controller is set,
     * or in remote mode while usage is "1" or "4".
     */
    public void feedbackReturn() {
        if (controller != null) {
            if (DiagnoseFlow.getInstance().isRemoteMode() && (isCurrentUsage("1") || isCurrentUsage("4"))) {
                return;
            }
            String cmdId = "82";

            byte[] content = new byte[]{0x00, 0x00, 0x01, 0x01};
            Logger.debug("healthlog", "*****************feedBackReturnCmd*****************");
            controller.sendFeedback(cmdId, content);
        }
    }

    /**
     * Needs controller to be set, since it is used without a null check. With no parameter JSON a
     * short fixed payload goes out. Otherwise the two minimum values and the JSON are framed, each
     * after a one-byte length, with bytes taken from getBytes in the platform default charset.
     */
    public void sendFeedbackBytes() {
        String cmdId = "82";
        if (TextUtils.isEmpty(jsonParamsData)) {
            byte[] content = new byte[]{0x00, 0x00, 0x01, 0x00};
            Logger.debug("healthlog", "***************DENSO没有返回对应参数jsonParamsData*****************");
            controller.sendFeedback(cmdId, content);
        } else {
            // Empty or null values become "0" and are written back to the fields.
            if (TextUtils.isEmpty(absThrottleMin)) {
                absThrottleMin = "0";
            }
            if (TextUtils.isEmpty(throttleMin)) {
                throttleMin = "0";
            }
            byte[] min1 = absThrottleMin.getBytes();
            byte[] min2 = throttleMin.getBytes();
            byte[] jsonArr = jsonParamsData.getBytes();

            // 0x00, length (2 bytes), 0x01, 0x03, then each field as a length byte followed by its bytes
            int len = 0x06 + min1.length + 0x01 + min2.length + 0x01 + jsonArr.length;
            byte[] content = new byte[len];
            content[0] = 0x00;
            // Counts every byte after the first three. With values "12" and "0" and JSON "{}", len
            // is 6+2+1+1+1+2 = 13 and size is 10, written as bytes 0x00 and 0x0A.
            int size = len - 0x03;
            content[0x01] = (byte) ((size >> 0x08) & 0xFF);
            content[0x02] = (byte) (size & 0xFF);
            content[0x03] = 0x01;
            content[0x04] = 0x03;
            int start = 0x05;
            // Each length byte keeps only the low eight bits of its field's length.
            content[start++] = (byte) (min1.length & 0xFF);
            System.arraycopy(min1, 0, content, start, min1.length);
            start += min1.length;
            content[start++] = (byte) (min2.length & 0xFF);
            System.arraycopy(min2, 0, content, start, min2.length);
            start += min2.length;
            content[start++] = (byte) (jsonArr.length & 0xFF);
            System.arraycopy(jsonArr, 0, content, start, jsonArr.length);

            Logger.info("healthlog", "******反馈给诊断的数据 ****new******:" + ByteHexHelper.bytesToHexString(content) + " len:" + len);
            controller.sendFeedback(cmdId, content);
        }
    }

    public boolean isHybrid() {
        return hybrid;
    }

    /**
     * True only when the diagnosis library has the hybrid config flag and fuelList holds exactly
     * one entry equal to one of the three hybrid names (the middle one compared ignoring case). An
     * empty list or two fuel types give false.
     */
    public boolean isHybridSupported() {
        boolean supported = PathUtils.hasLibConfig(DiagnoseConstants.DIAGNOSE_LIB_PATH, "DENSO_HV_SUP");
        if (fuelList.size() == 1) {
            String fuel1 = fuelList.get(0);
            if (appContext.getString(R.string.health_hybrid_2).equals(fuel1) || appContext.getString(R.string.health_hybrid).equalsIgnoreCase(fuel1) || appContext.getString(R.string.health_hybrid_3).equals(fuel1)) {
                return supported;
            }
        }
        return false;
    }

    /**
     * Sends the request built for type 3; reportDataManager must already exist.
     */
    public void uploadDiagRecord(DataCallback listener) {
        if (uploader == null) {
            uploader = new HealthDataUploader(appContext);
        }
        uploader.uploadHealthData(reportDataManager.createRequest(3), listener);
    }

    /**
     * Scans the queue for a record in the given state; a null or empty queue reports false.
     */
    public final boolean hasUploadType(int type) {
        if (uploadDataList == null || uploadDataList.size() == 0) {
            return false;
        }
        for (DiagnoseUploadData data : uploadDataList) {
            if (data.getUpload_type() == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * The logo flag is forced off in remote mode, so the remote branch of requestDensoCheck passes
     * true yet ends up without it.
     */
    public final void showVehicleStatus(boolean isHybrid) {
        if (isHybrid && DiagnoseFlow.getInstance().isRemoteMode()) {
            isHybrid = false;
        }
        Bundle arguments = new Bundle();
        arguments.putString("fragmentName", HealthVehicleStatusCheckFragment.class.getName());
        arguments.putBoolean("show_denso_logo", isHybrid);
        Intent intent = new Intent(appContext, HealthDiagnoseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(arguments);
        appContext.startActivity(intent);
    }

    /**
     * Shows a progress dialog that the callback classes dismiss, then sends the type 1 request;
     * reportDataManager must already exist.
     */
    public void uploadVehicleInfo(DataCallback listener) {
        LoadingDialog2.showProgress(appContext, appContext.getString(R.string.health_upload_vehicle_info));
        if (uploader == null) {
            uploader = new HealthDataUploader(appContext);
        }
        uploader.uploadHealthData(reportDataManager.createRequest(1), listener);
    }

    /**
     * The logo is shown only for usage "5".
     */
    public void checkVehicleInfo(String usage, String vin) {
        openVehicleInfoCheck(usage, vin, "5".equalsIgnoreCase(usage));
    }

    /**
     * Without network only a toast appears; without the permission nothing happens. In both cases
     * the listener is never called, unlike checkNetworkThenDiag, which answers the controller.
     */
    public void checkNetworkAndLogin(String usage, BoolCallback listener) {
        if (NetworkUtils.isNetworkAvailable(appContext)) {
            if (PermissionChecker.check(appContext, 1)) {
                checkLoginAndDiag(usage, listener);
            }
        } else {
            ToastUtils.showMessage(appContext, appContext.getString(R.string.network));
        }
    }

    /**
     * Starts from the report manager's merged session and overrides fuel and engine from the VIN
     * query. With a single fuel entry, the second and third hybrid names become the main hybrid
     * name, while the main hybrid name and gasoline are kept as they are. Other values or several
     * entries leave the fuel untouched. The first engine entry is used when present.
     */
    public CarInfo buildVehicleInfo() {
        CarInfo carInfo = reportDataManager.mergeCurrentSession();
        if(fuelList.size() == 1 ) {
            String fuel1 = fuelList.get(0);
            if ((appContext.getString(R.string.health_hybrid_2).equals(fuel1)) || appContext.getString(R.string.health_hybrid).equalsIgnoreCase(fuel1) || appContext.getString(R.string.health_gasoline).equals(fuel1) || appContext.getString(R.string.health_hybrid_3).equals(fuel1)) {
                carInfo.set_fuel_type_string(appContext.getString(R.string.health_hybrid_2).equals(fuel1)|| appContext.getString(R.string.health_hybrid_3).equals(fuel1) ? appContext.getString(R.string.health_hybrid) : fuel1);
            }
        }
        if(engineList.size() > 0 && !TextUtils.isEmpty(engineList.get(0))) {
            carInfo.setEngine(engineList.get(0));
        }

        return carInfo;
    }

    /**
     * The lists are cleared before the asynchronous query, so anything reading them before the
     * response sees them empty and never mixes in another VIN's results.
     */
    public void queryEngineInfo(String vin) {
        this.vin = vin;
        if (engineQueryPresenter == null) {
            engineQueryPresenter = new EngineQueryPresenter(appContext);
        }
        engineList.clear();
        fuelList.clear();
        engineQueryPresenter.queryEngineModels(vin);
    }

    /**
     * Records usage and serial number and shows a loading dialog. A known mobile goes straight to
     * requestDensoCheck; otherwise UserInfoIniTask's callback decides. onBundle supplies the
     * mobile and continues. onCode opens the phone binding screen and parks the callback in
     * boolCallback, where onKeyValue picks it up after a number is bound.
     */
    public final void checkLoginAndDiag(final String usage, final BoolCallback callback) {

        mHealthUsage = usage;
        serialNo = PreferenceStore.getInstance(appContext).getString("serialNo");
        Logger.info("healthlog", "densoAILoginCheck SN:" + serialNo + " usage:" + usage);
        final Context context = appContext;
        LoadingDialog2.show(context, context.getString(R.string.health_user_info_checking));

        if (!TextUtils.isEmpty(mobile)) {
            requestDensoCheck(usage, callback);
        } else {
            UserInfoIniTask initTask = new UserInfoIniTask(appContext);
            initTask.setTaskCallback(new DataCallback() {
                @Override
                public void onCode(int code) {
                    boolCallback = callback;
                    LoadingDialog2.dismiss(appContext);
                    mobile = "";
                    Bundle arguments = new Bundle();
                    arguments.putString("fragmentName", ChangePhoneFragment.class.getName());
                    arguments.putString("title", appContext.getString(R.string.mine_but_binding_mobile_phone));
                    arguments.putString("health_usage", usage);
                    Intent intent = new Intent(appContext, HealthDiagnoseActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtras(arguments);
                    appContext.startActivity(intent);
                }

                @Override
                public void onBundle(Bundle bundle) {
                    mobile = bundle.getString("mobile");
                    requestDensoCheck(usage, callback);
                }
            });
        }
    }

    /**
     * Callback parked between screens (phone binding and the usage "5" and "101" pages).
     * onKeyValue and onIndexChanged(0) complete it, and it is not cleared afterwards.
     */
    public BoolCallback boolCallback = null;

    /**
     * 请求电装
     */
    public final void requestDensoCheck(final String usage, final BoolCallback callback) {

        // Each login check replaces any earlier uploader with a new one.
        uploader = new HealthDataUploader(appContext);
        uploader.checkUser(serialNo, mobile, usage, vin, new HealthDataUploader.UploadCallback() {

            @Override
            public void onUploaded(SensorBatchResponse response) {


                LoadingDialog2.dismiss(appContext);
                // A response without data counts as a failed check, the same as onFailed.
                DensoDataResponse denso = response.getData();
                if (denso != null) {
                    // Usage "2" starts a new diag time before the report manager's id is
                    // refreshed.
                    if (isUsageTwo(usage)) {
                        Logger.info("healthlog", "-----电子检点 更新diag_id---------");
                        resetTimestamp();
                    }
                    if (reportDataManager == null) {
                        reportDataManager = new HealthReportDataManager(appContext, lastUpdateTime);
                    }
                    reportDataManager.updateDiagId(lastUpdateTime);
                    // Stored whatever the response code, so the failure branch below opens the web
                    // diagnosis with this value too.
                    webUrl = denso.getData();
                    if ("0".equals(denso.getCode())) {
                        Logger.info("healthlog", "DENSO 验证成功 msg:" + denso.getMsg() + " url:" + denso.getData());
                        // Usage "0" opens the vehicle screen; in remote mode showVehicleStatus
                        // receives true but switches it off again. The callback is not used on
                        // this path, which is why checkNetworkThenDiag can pass null.
                        if (isUsageZero(usage)) {
                            if (DiagnoseFlow.getInstance().isRemoteMode()) {
                                showVehicleStatus(true);
                            } else {
                                setHybridFlag(true);
                            }
                            reportUrl = denso.getData();
                        } else if ("5".equalsIgnoreCase(usage)) {
                            boolCallback = callback;
                            densoDataUrl = denso.getData();
                            openDiagnoseActivity(densoDataUrl);
                        } else if ("101".equalsIgnoreCase(usage)) {
                            boolCallback = callback;
                            densoNewUiHomeUrl = webUrl;
                            DiagnoseUploadData dataHolder = new DiagnoseUploadData();
                            dataHolder.setNewHomePageLoginSuccessLogic(true);
                            openHealthDiag(usage, dataHolder);
                        } else if ("100".equalsIgnoreCase(usage) && !TextUtils.isEmpty(denso.getData())) {
                            try {
                                helpJsonObject = new JSONObject(denso.getData());
                                Logger.info("healthlog", "-----电装帮助信息：" + helpJsonObject.toString());
                                callback.onResult(true);
                            } catch (Exception e) {
                                ToastUtils.show(appContext, appContext.getString(R.string.health_help_err_tip));
                                callback.onResult(false);
                                e.printStackTrace();
                            }
                        } else {
                            // Any other usage just reports success, so a non-null callback is
                            // needed here.
                            callback.onResult(true);
                        }
                    } else {
                        Logger.info("healthlog", "DENSO 验证失败 msg:" + denso.getMsg() + " url:" + denso.getData());
                        // A rejected check still opens the web diagnosis: usage "5" without data
                        // or logo, other usages through openHealthDiag.
                        if ("5".equalsIgnoreCase(usage)) {
                            openDensoWebDiag(usage, "", null, false);
                        } else {
                            openHealthDiag(usage, null);
                        }
                    }
                } else {
                    ToastUtils.show(appContext, appContext.getString(R.string.health_denso_check_failed));
                    // Usage "0" answers the controller; other usages report false and so need a
                    // non-null callback.
                    if (isUsageZero(usage)) {
                        feedbackReturn();
                    } else {
                        callback.onResult(false);
                    }
                }
            }

            @Override
            public void onFailed() {
                LoadingDialog2.dismiss(appContext);
                ToastUtils.show(appContext, appContext.getString(R.string.health_denso_check_failed));
                if (isUsageZero(usage)) {
                    feedbackReturn();
                } else {
                    callback.onResult(false);
                }
            }
        });
    }

    public boolean hasWebUrl() {
        return !TextUtils.isEmpty(webCheckUrl);
    }

    /**
     * Only starts the vehicle info upload. The callback and usage travel inside
     * ReportUploadCallback to the later steps, and a null callback selects the no-callback branch
     * of FeedbackResultCallback.
     */
    public final void setBoolCallbackAndShow(ResultCallback callback, final String usage) {

        uploadVehicleInfo(new ReportUploadCallback(this, callback, usage));
    }

    /**
     * Marks the record in flight before sending, so uploadNextPending will not start a second
     * send. On failure the record returns to 0, and a retry dialog calls uploadNextPending, which
     * picks the first waiting record.
     */
    public final void uploadDiagReport(final DiagnoseUploadData uploadData) {
        uploadData.setUpload_type(1);
        if (uploader == null) {
            uploader = new HealthDataUploader(appContext);
        }
        uploader.uploadHealthData(uploadData, new DataCallback() {
            @Override
            public void onCode(int code) {
                uploadData.setUpload_type(0);
                ToastUtils.show(appContext, appContext.getString(R.string.health_report_has_uploaded_failed));
                showConfirmDialog(R.string.health_user_network_err, R.string.retry, true, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        uploadNextPending();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }

            @Override
            public void onBundle(Bundle bundle) {
                uploadData.setUpload_type(2);
                // The record whose type is "31" closes the batch. After 2000 ms the queue is
                // emptied, resultCallback hears true, and the user is asked whether to open the
                // report at reportUrl with this record.
                if (Integer.toString(31).equals(uploadData.getType())) {
                    if (handler == null) {
                        handler = new Handler();
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog2.dismiss(appContext);
                            uploadDataList.clear();
                            ToastUtils.showMessage(appContext, appContext.getString(R.string.health_report_has_uploaded_successful));
                            if (resultCallback != null) {
                                resultCallback.onResult(true);
                            }
                            showDialogWithYes(R.string.health_view_health_diagnose_report, new DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    openHealthReport(reportUrl, uploadData);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        }

                    }, 2000);
                } else {
                    // Other records keep the chain going while something is still waiting.
                    if (hasUploadType(0)) {
                        Logger.info("healthlog", "---上传成功后，发现有新的未上传包 ，开始上传--");
                        uploadNextPending();
                    }
                }
            }
        });
    }

    /**
     * Synchronized on the manager. Returns at once while any record is in flight; otherwise it
     * sends the first waiting record. When a type "31" record is queued, the loading text shows
     * the sent share using integer division: 2 of 4 sent shows 50%, 1 of 3 shows 33%.
     */
    public final synchronized void uploadNextPending() {
        if (uploadDataList == null || uploadDataList.size() == 0) {
            return;
        }
        boolean hasPlate = false;
        DiagnoseUploadData upload = null;
        int finishedCount = 0;
        for (DiagnoseUploadData data : uploadDataList) {
            if (data.getUpload_type() == 1) {
                return;
            }
            if (data.getUpload_type() == 0 && upload == null) {
                upload = data;
            }
            if (Integer.toString(31).equals(data.getType())) {
                hasPlate = true;
            }
            if (data.getUpload_type() == 2) {
                finishedCount++;
            }
        }
        if (upload != null) {
            if (hasPlate) {
                LoadingDialog2.dismiss(appContext);
                LoadingDialog2.show(appContext, appContext.getString(R.string.health_upload_vehicle_info) + "( " + (finishedCount * 100 / uploadDataList.size()) + "% )");
            }
            uploadDiagReport(upload);
        }
    }

    /**
     * Shows the dialog while the boolean stored under key is true (true when absent). Changing the
     * item at position 1 stores its checked state under that key, which decides the next call. The
     * confirm button's listener does nothing extra.
     */
    public void showCustomDialog(final String key, String message) {
        if (PreferenceStore.getInstance(appContext).getBoolean(key, true)) {
            tipDialog = new TipDialog(appContext, appContext.getString(R.string.custom_diaglog_title), message) {

                @Override
                public void onCheckChanged(int position, boolean isCheck) {
                    if (position == 1) {
                        PreferenceStore.getInstance(context).putBoolean(key, isCheck);
                    }
                }
            };
            tipDialog.setPositiveButton(R.string.btn_confirm, true, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            tipDialog.show();
        }
    }

    /**
     * With upload data, the record's VIN, serial number, diag id, token, user id and formatted
     * start time go to the report screen; start_flag must be numeric for Integer.valueOf. Without
     * data, only isDemoReport=false is added.
     */
    public final void openHealthReport(String url, DiagnoseUploadData uploadData) {
        Bundle arguments = new Bundle();
        arguments.putString("fragmentName", HealthReportShowFragment.class.getName());
        arguments.putString("title", appContext.getString(R.string.health_btn_diagnose_report));
        arguments.putString("web_denso_report_url", url);
        if (uploadData != null) {
            Logger.info("healthlog", "-openHealthReport--url:" + url + " vin:" + uploadData.getVin() + " serialNo:" + uploadData.getSerial_number() + " diag_id:" + uploadData.getDiag_id());
            arguments.putString("web_denso_report_vin", uploadData.getVin());
            arguments.putString("web_denso_report_sn", uploadData.getSerial_number());
            arguments.putString("web_denso_report_diag_id", uploadData.getDiag_id());
            arguments.putString("token24", uploadData.getToken24());
            arguments.putString("user_id", uploadData.getUser_id());
            String diagDate = AppUtils.formatTime(Integer.valueOf(uploadData.getStart_flag()), "yyyy-MM-dd HH:mm:ss");
            arguments.putString("diag_date", diagDate);
        } else {
            arguments.putBoolean("isDemoReport", false);
        }
        arguments.putBoolean("isReportShow", true);
        Class superClass = HealthDiagnoseActivity.class;
        if (useXWalk) {
            superClass = HealthXWalkActivity.class;
        }
        Intent intent = new Intent(appContext, superClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(arguments);
        appContext.startActivity(intent);
    }

    /**
     * Confirming answers the controller with the return payload.
     */
    public void showNotSupportedMessage() {
        showDialogWithYes(R.string.health_diagnose_not_support_message, new DialogCallback() {

            @Override
            public void onConfirm() {
                feedbackReturn();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Stamps whole seconds, so 12,345,678 ms gives 12,345. The report manager's diag id follows
     * when the manager exists; otherwise only lastUpdateTime changes, and it is used when the
     * manager is later created.
     */
    public void resetTimestamp() {
        long updateTime = System.currentTimeMillis() / 1000;
        this.lastUpdateTime = updateTime;
        if (reportDataManager != null) {
            reportDataManager.updateDiagId(updateTime);
        }
    }

    /**
     * Returns the one shared dataListener; every caller gets the same object.
     */
    public DataListener getFeedbackCallback() {
        return dataListener;
    }

    /**
     * Logs in with usage "0" and a null callback, which requestDensoCheck never calls for that
     * usage. Every failing branch here answers the controller through feedbackReturn.
     */
    public void checkNetworkThenDiag() {
        if (NetworkUtils.isNetworkAvailable(appContext)) {
            if (PermissionChecker.check(appContext, 1)) {
                checkLoginAndDiag("0", null);
            } else {
                feedbackReturn();
            }
        } else {
            feedbackReturn();
            ToastUtils.showMessage(appContext, appContext.getString(R.string.network));
        }
    }

    public int getDiagType() {
        return diagType;
    }

    public void setDiagType(int diagType) {
        this.diagType = diagType;
    }

    /**
     * Maps button 1 to status "2", button 2 to "0", button 3 to "1" and button 4 to "3".
     * showQrDialog turns these into the check, diagnosis, repair case and history links. Other ids
     * do nothing.
     */
    public View.OnClickListener helpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String s = null;
            switch (v.getId()) {
                case R.id.tv_help_btn1:
                    s = "2";
                    break;
                case R.id.tv_help_btn2:
                    s = "0";
                    break;
                case R.id.tv_help_btn3:
                    s = "1";
                    break;
                case R.id.tv_help_btn4:
                    s = "3";
                    break;
            }
            if (s == null) {
                return;
            }
            final String status = s;
            requestQrInfo(status);
        }
    };

    /**
     * Uses the cached help links when present. Otherwise it logs in with usage "100", whose
     * success branch fills helpJsonObject before this callback runs. The statuses the listener
     * sends are single digits, so Integer.valueOf parses them.
     */
    public final void requestQrInfo(final String status) {
        Logger.info("healthlog", "requestQRInfomation:" + status);
        if (helpJsonObject != null) {
            showQrDialog(Integer.valueOf(status));
        } else {
            checkNetworkAndLogin("100", new BoolCallback() {
                @Override
                public void onResult(boolean success) {
                    Logger.info("healthlog", "requestQRInfomation status:" + status);
                    if (helpJsonObject != null) {
                        showQrDialog(Integer.valueOf(status));
                    } else {
                        Logger.info("healthlog", "densoHelpJsonObject == null:" + status);
                    }
                }
            });

        }
    }

    public interface DialogCallback {
        void onConfirm();

        void onCancel();
    }

    public interface ActionCallback {
        void onAction();
    }

    /**
     * Same shape as ResultCallback but a separate type: login paths take this one, upload paths
     * take ResultCallback.
     */
    public interface BoolCallback {
        void onResult(boolean status);
    }

    public interface ResultCallback {
        void onResult(boolean status);
    }

    /**
     * 检查电装软件更新
     */
    public void checkLatestVersion(final Context context, String brandName, final ProgressListener listener) {
        new Thread(new DensoVersionCheckTask(this, brandName, context, listener)).start();
    }

    /**
     * Each call builds a new dialog in qrDialog. A missing JSON key throws JSONException from
     * getString, and a status outside 0 to 3 leaves the URL empty; both end in the error toast
     * without showing the dialog.
     */
    public final void showQrDialog(int status) {

        try {
            qrDialog = new ShareQrCodeDialog(appContext);
            String key = "";
            String url = "";
            String title = appContext.getString(R.string.health_qr_tip);
            switch (status) {
                case 0:
                    url = helpJsonObject.getString("diag_url");
                    title = helpJsonObject.getString("diag_url_comment");
                    key = appContext.getString(R.string.health_btn_health_diagnose);
                    break;
                case 1:
                    url = helpJsonObject.getString("repaircase_url");
                    title = helpJsonObject.getString("repaircase_url_comment");
                    key = appContext.getString(R.string.health_btn_repair);
                    break;
                case 2:
                    url = helpJsonObject.getString("check_url");
                    title = helpJsonObject.getString("check_url_comment");
                    key = appContext.getString(R.string.health_btn_quick_diagnose);
                    break;
                case 3:
                    url = helpJsonObject.getString("history_url");
                    title = helpJsonObject.getString("history_url_comment");
                    key = appContext.getString(R.string.health_btn_daily_record);
                    break;
            }
            if (TextUtils.isEmpty(url)) {
                ToastUtils.show(appContext, appContext.getString(R.string.health_help_err_tip));
                return;
            }
            qrDialog.setShowClose(true);
            qrDialog.generateQr(key, title, url, R.drawable.denso_qr_logo);
            qrDialog.show();
        } catch (JSONException e) {
            ToastUtils.show(appContext, appContext.getString(R.string.health_help_err_tip));
            e.printStackTrace();
        }
    }
}
