/*
 * Collects a vehicle VIN, resolves it to diagnostic software and opens diagnosis, with shared
 * helpers for package-id mapping, serial and login checks, navigation and a software version
 * check. When the current car info has no VIN, checkVinAndInputVin registers a scanner-result
 * handler on the host and shows a VIN dialog; the entered or scanned VIN is written into
 * DiagnoseConstants.VIN_CODE and DiagnoseFlow. startVinCheck queries the vehicle by VIN, and
 * VinCheckCallback either lets the user pick among several vehicles or passes the returned auto
 * code to checkPurchase, which broadcasts a candidate list or enters diagnosis. fetchTczyMapping
 * fills CommonUtils.configMap, localZyAndTyList and per-package preferences, which
 * convertToGenericId, findMatchingNames, resolveSoftPackageId and getTczyConfig later read.
 * checkSoftVersion runs VersionCheckTask on a new thread and posts every outcome back through a
 * Handler bound to the calling thread.
 */
package app.car.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.renvenix.diagnosemodule.utils.AndroidToLan;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.module.cloud.model.AutoCodeBean;
import com.renvenix.x431pro.module.cloud.model.CloudSystemInfo;
import com.renvenix.x431pro.module.history.model.VehicleInfo;

import app.account.AccountTypeManager;
import app.brandlist.AreaConstants;
import app.can.host.ProgressCallback;
import app.can.host.ResultCallback;
import app.car.CarModel;
import app.config.LoginConfig;
import app.config.PermissionChecker;
import app.core.http.error.ServiceException;
import app.download.exception.RequestException;
import app.suite.pro.module.storage.cache.VinInfoCache;
import app.core.util.PreferenceStore;
import app.core.util.json.JsonParser;
import app.ecu.model.ZyAndTyInfo;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.mycar.action.HotPictureApi;
import app.net.FileTransferPresenter;
import app.ui.dialog2.SerialSelectDialog;
import app.ui.dialog2.VehicleInfoDialog;
import app.ui.dialog2.VinInputDialog2;
import app.upgrade.model.SoftMaxVersionResponse;
import app.util2.CommonUtils;
import app.util2.ProgressListener;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util3.locale.LocaleConstants;
import app.util3.locale.LocaleUtils;
import app.util5.AppUtils;
import app.util5.DialogHelper;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.StringUtils2;
import e.h.x.h.diagnose.DiagnoseFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance fields hold the state of one VIN input session: the dialog, the callback and the host
 * that receives the scanner result. Static fields and methods are shared by every caller.
 */
public class VinInputHelper {

    /**
     * Holds the VIN read from car info at the start of checkVinAndInputVin, then the value the
     * input callback delivers.
     */
    public String vin;

    /**
     * Receives the VIN the user confirmed or scanned. In closed-diagnosis mode a cancel also calls
     * it, with an empty string.
     */
    public interface VinCallback {
        void onVinInput(String vin);
    }

    /**
     * Replaced on each checkVinAndInputVin call that finds no VIN. The result handler forwards
     * scanned VINs through it.
     */
    public VinCallback vinCallback;
    /**
     * Stays null unless the host activity can be cast to CallbackRegistry; a non-null value means
     * a handler is installed that the input callback must remove.
     */
    public CallbackRegistry resultHost = null;

    /**
     * Does nothing unless car info exists and GDApplication.isHttM() is true. Past those checks it
     * still shows nothing when the car info already has a VIN.
     */
    public void checkVinAndInputVin(Activity activity) {
        if (DiagnoseFlow.getInstance().getOrCreateCarInfo() == null) {
            return;
        } else if (!GDApplication.isHttM()) {
            return;
        }
        // Assigned only after both checks pass, so an early return leaves the previous host in
        // place.
        hostActivity = activity;
        vin = DiagnoseFlow.getInstance().getOrCreateCarInfo().getVin();
        Logger.info("VinHelper", "checkVinAndInputVin:" + vin);
        // A VIN that is already known ends the method here with no dialog and no handler.
        if (TextUtils.isEmpty(vin)) {
            try {
                // If the activity is not a CallbackRegistry the cast throws and is swallowed,
                // leaving resultHost null; the callback below then skips clearing the
                // handler.
                resultHost = (CallbackRegistry) activity;
                if (resultHost != null) {
                    // Registered before the dialog appears so the result of a scanner started from
                    // the dialog comes back to this helper.
                    resultHost.setResultHandler(new ActivityResultHandler() {
                        @Override
                        public void onActivityResult2(
                                int requestCode, int resultCode, Intent data) {
                            // This must match the request code given to showVinInputDialog below;
                            // results for any other request are ignored.
                            if (requestCode == 4899) {
                                String result = "";
                                // A cancelled scan, or one without extras, leaves result empty, so
                                // nothing is forwarded and the dialog reference is kept.
                                if (resultCode == Activity.RESULT_OK) {
                                    Bundle extras = data.getExtras();
                                    if (extras != null) {
                                        result = extras.getString("result");
                                    }
                                }
                                if (!CommonUtils.isNullOrEmpty(result)) {
                                    // The handler reads vinCallback when a result arrives, not
                                    // when it is registered, so it sees the callback assigned just
                                    // below.
                                    if (vinCallback != null) {
                                        vinCallback.onVinInput(result);
                                        // Hides the dialog if it is still showing, then drops the
                                        // reference so later showInputDialog or
                                        // setDialogCancelable calls do nothing.
                                        showInputDialog(false);
                                        inputDialog = null;
                                    }
                                }
                            }
                        }

                        @Override
                        public boolean onKeyEvent(KeyEvent event) {
                            return false;
                        }

                        @Override
                        public long getRequestId() {
                            return 0;
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Writes the VIN to this helper, the global VIN_CODE and DiagnoseFlow, then removes
            // the result handler so later host results no longer reach this helper.
            vinCallback = new VinCallback() {
                @Override
                public void onVinInput(String vin) {
                    VinInputHelper.this.vin = vin;
                    // VIN_CODE is the global that checkPurchase and VinCheckCallback.onFailed
                    // read, so it has to be set before a VIN check starts.
                    DiagnoseConstants.VIN_CODE = VinInputHelper.this.vin;
                    DiagnoseFlow.getInstance().onVinReceived(VinInputHelper.this.vin);
                    DiagnoseFlow.getInstance().getOrCreateCarInfo().setVin(VinInputHelper.this.vin);
                    if (resultHost != null) {
                        resultHost.setResultHandler(null);
                    }
                }
            };
            // The scan button is enabled, and the request code ties the scanner result to the
            // handler registered above.
            showVinInputDialog(activity, 4899, true, vinCallback);
        }
    }

    /**
     * The activity from the last checkVinAndInputVin call that passed both checks.
     */
    public Activity hostActivity;

    /**
     * The dialog currently held, or null. It is cleared after confirmation, after
     * dismissInputDialog and after the scanner install prompt reports step 0; every caller checks
     * it for null first.
     */
    public VinInputDialog2 inputDialog;

    /**
     * Replaces any held dialog with a new one. With MR adaptation and an account of type 3, the
     * dialog shows the closed-diagnosis message, hides scanning, and reports an empty VIN on
     * cancel; otherwise it shows with a skip button.
     */
    public void showVinInputDialog(final Activity activity, final int requestCode, boolean isShowScan, final VinCallback callback) {
        // Closing the previous dialog first keeps at most one dialog held through this field.
        dismissInputDialog();
        boolean mrClosedDiag = false;
        if (GDApplication.isMrAdaptation() && AccountTypeManager.getInstance(activity).isType3()) {
            mrClosedDiag = true;
        }
        // Copied into a final local so the anonymous dialog subclass can read it in onCancel.
        final boolean closeDiag = mrClosedDiag;
        (inputDialog = new VinInputDialog2(activity, activity.getString(R.string.vin_input)) {
            @Override
            public void onVinConfirmed(String vin) {
                // Set before the callback runs, so the callback and anything it starts already see
                // the new VIN.
                DiagnoseConstants.VIN_CODE = vin;
                callback.onVinInput(vin);
                // Only the reference is cleared here, which turns later showInputDialog and
                // setDialogCancelable calls into no-ops.
                if (null != inputDialog) {
                    inputDialog = null;
                }
            }

            @Override
            public void onCancel() {
                // Outside closed-diagnosis mode a cancel reports nothing, and the helper's VIN and
                // global state stay as they were.
                if (closeDiag) {
                    callback.onVinInput("");
                }
            }

            @Override
            public void onScan() {
                // When the scanner cannot be started, the user is prompted to install it, and the
                // dialog is closed and released once the prompt reports step 0.
                if (!CommonUtils.startScannerActivity(activity, requestCode, 0)) {
                    AppUtils.promptInstall(activity, activity.getString(R.string.vin_scanapk), new ProgressCallback() {
                        @Override
                        public void onProgress(int step) {
                            if (step == 0) {
                                if (null != inputDialog) {
                                    inputDialog.dismissDirectly();
                                    inputDialog = null;
                                }
                            }
                        }
                    });
                } else {
                    // The scanner started, so the dialog closes while the field keeps the
                    // reference; the result handler later hides it and releases it.
                    dismissDirectly();
                }
            }
        }).setScanEnabled(isShowScan);
        inputDialog.setMode(VinInputDialog2.MODE_DEFAULT);
        // The closed-diagnosis branch shows the dialog without scanning and with the closed
        // message; the other branch shows the normal dialog with a skip button.
        if (mrClosedDiag) {
            inputDialog.setScanVisible(false);
            inputDialog.showDialog(false, R.string.message_closed);
        } else {
            inputDialog.showWithSkipButton(false);
        }
    }

    /**
     * Closes the held dialog at once and releases it; with no dialog held it does nothing.
     */
    public void dismissInputDialog() {
        if (null != inputDialog) {
            inputDialog.dismissDirectly();
            inputDialog = null;
        }
    }

    /**
     * true shows the held dialog again if it is hidden, false hides it if it is showing. Neither
     * case releases the reference, and a null dialog is ignored.
     */
    public void showInputDialog(boolean bl) {
        if (null != inputDialog) {
            if (bl) {
                if (!inputDialog.isShowing()) {
                    inputDialog.showWithSkipButton(false);
                }
            } else {
                if (inputDialog.isShowing()) {
                    inputDialog.dismissDirectly();
                }
            }
        }
    }

    /**
     * Passes cancelability to the held dialog; with no dialog held the call is ignored.
     */
    public void setDialogCancelable(boolean bl) {
        if (null != inputDialog) {
            inputDialog.setCancelable(bl);
        }
    }

    /**
     * Stores in IS_VIN_ENERGY_MODEL whether the ENERGY_DIAG feature is active (the key itself as
     * the value, or "--"), then starts the VIN query with that flag. The outcome arrives at
     * VinCheckCallback, and finishWhenFailed becomes its click_continue.
     */
    public void startVinCheck(Activity activity, String vin, boolean finishWhenFailed) {
        boolean hasEnergy = false;
        if (DiagnoseFlow.getInstance().hasFeature("ENERGY_DIAG")) {
            PreferenceStore.getInstance(activity).putString("IS_VIN_ENERGY_MODEL", "IS_VIN_ENERGY_MODEL");
            hasEnergy = true;
        } else {
            PreferenceStore.getInstance(activity).putString("IS_VIN_ENERGY_MODEL", "--");
        }
        // The result is delivered asynchronously to the callback, which carries this helper, the
        // host, the VIN and the failure flag.
        DiagnoseFlow.getInstance().queryVehicleByVin(activity, vin,
                "",
                true, 0, hasEnergy, new VinCheckCallback(this, activity, vin, finishWhenFailed));
    }

    /**
     * Builds a VehicleInfo from the arguments, the stored serialNo and the app language, and
     * enters diagnosis with it. str is both the vehicle UID and the package id used by the
     * fallback path.
     */
    public static int submitVehicleInfo(final Activity activity, String vin, String model, String year, List<DiagSystemItem> list, String str) {

        VehicleInfo obj = new VehicleInfo();
        obj.setVehicleUID(str);
        obj.setVIN(vin);
        obj.setSN(PreferenceStore.getInstance(activity).getString("serialNo"));
        obj.setMark(model);
        obj.setYear(year);
        obj.setLanguage(AndroidToLan.languages(
                AppUtils.getLanguageCode(activity)));

        ArrayList<CloudSystemInfo> arrayList = new ArrayList<CloudSystemInfo>();

        // A null list leaves the system info empty, and diagnosis is still entered with the
        // vehicle.
        if (list != null) {
            for (DiagSystemItem info : list) {

                CloudSystemInfo systemInfo = new CloudSystemInfo();
                systemInfo.setNameId(info.getName_id());
                systemInfo.setSystemUid(info.getSystem_uid());
                systemInfo.setSystemName(info.getSystem());
                arrayList.add(systemInfo);
                // The first item with no system_uid stops the conversion and enters diagnosis by
                // the package id str alone; the systems converted before it are discarded.
                if (TextUtils.isEmpty(info.getSystem_uid())) {
                    Logger.info("XEE", "获取的报告是之前服务器没有将system_uid入库的的记录，导致APK无法快速测试! 改用packageid进入");
                    return AppUtils.enterDiagnose(activity, "", str);
                }
            }
        }
        obj.setSysInfo(arrayList);

        return AppUtils.enterDiagnoseWithVehicle(activity, obj, true);
    }

    /**
     * An autoCode holding commas lists several candidates, for example "A,B" becomes ["A","B"]
     * sent in a VIN_CAR_ARRAY broadcast with the current VIN_CODE. A single code goes straight to
     * diagnosis.
     */
    public final void checkPurchase(Activity activity, String autoCode, String vin, boolean click_continue) {
        if (autoCode.contains(",")) {
            String[] arr = autoCode.split(",");
            Intent intent = new Intent("VIN_CAR_ARRAY");
            intent.putExtra("VinArray", arr);
            intent.putExtra("cur_vin_code", DiagnoseConstants.VIN_CODE);
            // When the host is not a DiagnoseActivity, one is started in the main activity before
            // the broadcast is sent.
            if (!(activity instanceof DiagnoseActivity)) {
                AppUtils.startActivityInMain(activity, DiagnoseActivity.class, null);
            }
            activity.sendBroadcast(intent);
        } else {
            // The package id is the first element that resolvePackageId returns for the serial,
            // code and VIN. A return value of 2 from enterDiagnose is handled as software that was
            // not purchased.
            if (2 == AppUtils.enterDiagnose(activity, "", new PathUtils(activity).resolvePackageId(PreferenceStore.getInstance(activity).getString("serialNo"), autoCode, vin)[0])) {
                ToastUtils.show(activity, R.string.did_not_purchase_this_car_software);
                // When click_continue is true, a back key press is simulated on the host after the
                // toast.
                if (click_continue) {
                    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                }
            }
        }
    }

    /**
     * Inner class that routes the vehicle query result. It also keeps an explicit helper reference
     * and uses that reference for checkPurchase.
     */
    public class VinCheckCallback implements ResultCallback {

        private final VinInputHelper vinInputHelper;
        private final Activity host;
        private final boolean click_continue;
        private final String vin;

        public VinCheckCallback(VinInputHelper vinInputHelper, Activity host, String vin, boolean click_continue) {
            this.vinInputHelper = vinInputHelper;
            this.host = host;
            this.vin = vin;
            this.click_continue = click_continue;
        }

        @Override
        public void onResult(Bundle result) {
            // A vehicles_list with more than one entry lets the user pick; for example, two
            // entries show the dialog. One entry, or no list at all, uses the autoCode from the
            // bundle.
            if (result.containsKey("vehicles_list") && result.getParcelableArrayList("vehicles_list").size() > 1) {
                new VehicleInfoDialog(host, result) {

                    @Override
                    public void onConfirmed(String packageID) {
                        Logger.info("VinHelper", "--onConfirmClick-packageID:" + packageID);
                        // The picked package id takes the same path as the auto code: a
                        // comma-separated value is broadcast, a single value enters diagnosis.
                        vinInputHelper.checkPurchase(host,
                                packageID,
                                vin, click_continue);
                    }

                    @Override
                    public void onCancelled() {
                        // Cancelling the picker only logs; no diagnosis starts and no failure is
                        // reported.
                        Logger.info("VinHelper", "--onCancelClick-");
                    }
                }.show();
            } else {
                String autoCode = result.getString("autoCode");
                vinInputHelper.checkPurchase(host,
                        autoCode,
                        vin, click_continue);
            }
        }

        /**
         * Both branches use the global VIN_CODE, not this callback's vin. Inside DiagnoseActivity
         * the failure is handled there; otherwise DiagnoseActivity is started with a VIN_INFO
         * bundle holding VIN_CODE.
         */
        @Override
        public void onFailed() {
            if (host instanceof DiagnoseActivity) {
                AppUtils.handleVinQueryFailed(host, DiagnoseConstants.VIN_CODE);
            } else {
                Bundle bd = new Bundle();
                bd.putString("VIN_CODE", DiagnoseConstants.VIN_CODE);
                AppUtils.startActivityInMain(host, DiagnoseActivity.class, new Intent().putExtra("VIN_INFO", bd));
            }
        }
    }

    /**
     * 根据VIN从缓存的自动识别结果中获取车系厂商，车系以及排量等。
     */
    public Bundle getOriginalVehicleInfo(Context activity, String sn) {
        // Stays null unless the cached record for the VIN passed as sn has remark JSON ending in
        // "}" and that JSON yields at most one model info.
        Bundle bundle = null;
        VehicleInfo2 vehicleInfo = VinInfoCache.getInstance(activity).findByVin(sn, true);
        // The trailing-brace test rejects remarks that cannot end a JSON object before parsing is
        // attempted.
        if (null != vehicleInfo && !CommonUtils.isNullOrEmpty(vehicleInfo.getRemark_json()) && vehicleInfo.getRemark_json().endsWith("}")) {
            Logger.info("XEE", "getOriginalVehicleInfo:" + vehicleInfo.getRemark_json());
            AutoCodeResponse autoCodeResponse = null;
            try {
                autoCodeResponse = JsonParser.getInstance().fromJson(vehicleInfo.getRemark_json(), AutoCodeResponse.class);
                AutoCodeResult autoCodeResult = autoCodeResponse.getCtAutoCodeResult();
                ArrayList<AutoCodeBean> modelInfos = (ArrayList<AutoCodeBean>) autoCodeResult.getModelInfos();
                // Several model infos mean the VIN is ambiguous, so no bundle is built and null is
                // returned.
                if (null == modelInfos || modelInfos.size() == 1) {
                    bundle = new Bundle();
                    // Each empty or null field is stored as "", so readers of the bundle get
                    // non-null strings.
                    bundle.putString("market_car_model", CommonUtils.isNullOrEmpty(autoCodeResult.getCarModel()) ? "" : autoCodeResult.getCarModel());//市场车型
                    bundle.putString("year", CommonUtils.isNullOrEmpty(autoCodeResult.getYear()) ? "" : autoCodeResult.getYear());//年代
                    bundle.putString("displacement", CommonUtils.isNullOrEmpty(autoCodeResult.getDisplacement()) ? "" : autoCodeResult.getDisplacement());//排量
                    bundle.putString("gearBox", CommonUtils.isNullOrEmpty(autoCodeResult.getGearBox()) ? "" : autoCodeResult.getGearBox());//变速箱
                    bundle.putString("carVender", CommonUtils.isNullOrEmpty(autoCodeResult.getCarVender()) ? "" : autoCodeResult.getCarVender());//车型车系厂商
                    bundle.putString("carBrand", CommonUtils.isNullOrEmpty(autoCodeResult.getCarBrand()) ? "" : autoCodeResult.getCarBrand());//车型品牌
                    bundle.putString("diag_car_model", CommonUtils.isNullOrEmpty(autoCodeResult.getDiagCarModel()) ? "" : autoCodeResult.getDiagCarModel());
                    bundle.putString("vin", sn);
                    bundle.putString("engine", CommonUtils.isNullOrEmpty(autoCodeResult.getEngine()) ? "" : autoCodeResult.getEngine());//发动机信息
                    bundle.putString("cylinders", CommonUtils.isNullOrEmpty(autoCodeResult.getCylinders()) ? "" : autoCodeResult.getCylinders());//气缸数
                    bundle.putString("camshaft", CommonUtils.isNullOrEmpty(autoCodeResult.getCamshaft()) ? "" : autoCodeResult.getCamshaft());//凸轮轴
                }
            } catch (RequestException e) {
                // Only a RequestException from parsing is caught; the method then returns null.
                e.printStackTrace();
            }
        }
        return bundle;
    }

    /**
     * Fallback pair list, consulted only when localZyAndTyList is null or empty.
     */
    public static List<ZyAndTyInfo> tcZyAndTyList;
    /**
     * Rebuilt by fetchTczyMapping from Value_lc. When non-empty it takes priority over
     * tcZyAndTyList in the lookups below.
     */
    public static List<ZyAndTyInfo> localZyAndTyList;

    /**
     * Null or empty input is returned unchanged. Otherwise the input is upper-cased, and each
     * comma-separated part is mapped by convertToGenericId and then convertCarSeries, keeping only
     * the first of any duplicates. For example, "a,b" with both parts mapping to "X" yields "X".
     */
    public static String resolveSoftPackageId(String path) {
        if (CommonUtils.isNullOrEmpty(path)) {
            return path;
        }
        String id = path.toUpperCase();
        String tag = "VinHelper";
        Logger.info(tag, "---getTCZYSoftPackageId start:" + id);

        // The parts are not trimmed, so a space after a comma stays part of the next id.
        if (id.contains(",")) {
            String[] arr = id.split(",");
            List<String> list = new ArrayList<>();

            for (String s : arr) {
                s = convertToGenericId(s);
                s = CommonUtils.convertCarSeries(s, false);
                if (!list.contains(s))
                    list.add(s);
            }
            id = CommonUtils.joinList(list);
        } else {
            id = convertToGenericId(id);
            id = CommonUtils.convertCarSeries(id, false);
        }
        Logger.debug(tag, "---getTCZYSoftPackageId 对应的TC专用是 :" + id);
        return id;
    }

    /**
     * Does nothing without a network or without permission. Otherwise it sends a signed request
     * for packageId, and the reply is handled later in the callback.
     */
    public static void fetchTczyMapping(Context context, String packageId) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        } else if (!PermissionChecker.isAllowed(context, PermissionChecker.MODE_TIP)) {
            return;
        }
        FileTransferPresenter fileTransferPresenter = new FileTransferPresenter(context);
        // The request carries the apk_soft_name preference as APP_ID and the package id as
        // serialNo.
        fileTransferPresenter.addParam("APP_ID", PreferenceStore.getInstance(context).getString("apk_soft_name"));
        fileTransferPresenter.addParam("serialNo", packageId);
        String host = NetworkUtils.getServiceUrl(context, "getAppZYSoftByKey", "http://service.example/rest/syscode/getAppZYSoftByKey.json");
        fileTransferPresenter.getSigned(host,
                false, new FileTransferPresenter.ResultCallback() {

                    @Override
                    public void onResult(boolean result, String response) {
                        if (result) {
                            // A new map is built on each response and replaces
                            // CommonUtils.configMap only when Value_tc is non-empty.
                            Map<String, String> reMap = new HashMap<String, String>();
                            try {
                                JSONObject obj = new JSONObject(response);
                                // getString throws when either key is missing, and the catch below
                                // then skips every later step.
                                String Value_tc = obj.getString("Value_tc");
                                String Value_lc = obj.getString("Value_lc");
                                // 逗号分隔的"前:后"对，按 后 -> 前 存入映射
                                if (!TextUtils.isEmpty(Value_tc)) {
                                    String[] arr_tczy = Value_tc.split(",");
                                    for (String values : arr_tczy) {
                                        String[] split2 = values.split(":");
                                        // For example, "A:B,C" stores B mapped to A, and "C" is
                                        // skipped because it has no colon.
                                        if (split2.length > 1) {
                                            reMap.put(split2[1], split2[0]);
                                        }
                                    }
                                    CommonUtils.configMap = reMap;
                                }
                                // 逗号分隔的"前:后"对，作为本地通用/专用对照表
                                if (!TextUtils.isEmpty(Value_lc)) {
                                    // The list is replaced as a whole, and entries are trimmed and
                                    // upper-cased; for example, "ty1 : zy1" becomes Ty "TY1" and
                                    // Zy "ZY1".
                                    localZyAndTyList = new ArrayList<>();
                                    String[] arr_ty_zy = Value_lc.split(",");
                                    for (String values : arr_ty_zy) {
                                        String[] split2 = values.split(":");
                                        if (split2.length > 1) {
                                            ZyAndTyInfo tcZyAndTyInfo = new ZyAndTyInfo();
                                            tcZyAndTyInfo.setTySoftPackageId(split2[0].trim().toUpperCase());
                                            tcZyAndTyInfo.setZySoftPackageId(split2[1].trim().toUpperCase());
                                            localZyAndTyList.add(tcZyAndTyInfo);
                                        }
                                    }
                                }
                                if (obj.has("config")) {
                                    boolean tczySwitch;
                                    if ("1".equalsIgnoreCase(obj.getString("config"))) {
                                        tczySwitch = true;
                                    } else {
                                        tczySwitch = false;
                                    }
                                    // The raw config value is stored under a per-package key, and
                                    // getTczyConfig reads it back.
                                    PreferenceStore.getInstance(context).putString("TCZY_CONFIG" + packageId, obj.getString("config"));
                                }

                                // optString returns "" for a missing key, so each of these
                                // preferences is written only when the server sends a value.
                                String programType = obj.optString("programmType");
                                if (!TextUtils.isEmpty(programType)) {
                                    PreferenceStore.getInstance(context).putString("programmType" + packageId, programType);
                                }
                                String mulitVinType = obj.optString("mulitVinType");
                                if (!TextUtils.isEmpty(mulitVinType)) {
                                    PreferenceStore.getInstance(context).putString("mulitVinType" + packageId, mulitVinType);
                                }
                                String carBrandCode = obj.optString("erpCode");
                                if (!TextUtils.isEmpty(carBrandCode)) {
                                    AppUtils.saveErpCode(packageId, carBrandCode);
                                }
                                String onlineNoMac = obj.optString("noLogin");
                                // Only "1" sets this flag, and this code never clears it.
                                if (!TextUtils.isEmpty(onlineNoMac) && "1".equals(onlineNoMac)) {
                                    PreferenceStore.getInstance(context).putBoolean("online_dtc_no_login", true);
                                }


                            } catch (JSONException e) {
                                // A parse error stops the remaining steps; the map, list and
                                // preferences already written stay in place.
                                e.printStackTrace();
                            }
                        }
                    }

                });

    }

    public static int getTczyConfig(Context context, String packageId) {
        // Maps a stored "0" or "1" to 0 or 1. A missing key, which defaults to "-1", or any other
        // value gives -1.
        String value = PreferenceStore.getInstance(context).getStringOrDefault("TCZY_CONFIG" + packageId, "-1");
        if ("0".equalsIgnoreCase(value)) {
            return 0;
        } else if ("1".equalsIgnoreCase(value)) {
            return 1;
        }
        return -1;
    }

    /**
     * A non-empty local list takes priority over tcZyAndTyList; the id may match either side of a
     * pair, and the other side is returned, upper-cased and trimmed, skipping blank partners.
     */
    public static List<String> findMatchingNames(String id) {
        List<String> idList = new ArrayList<>();
        List<ZyAndTyInfo> zyAndTyInfoList = tcZyAndTyList;
        if (null != localZyAndTyList && !localZyAndTyList.isEmpty()) {
            zyAndTyInfoList = localZyAndTyList;
        }
        if (TextUtils.isEmpty(id) || null == zyAndTyInfoList || zyAndTyInfoList.isEmpty()) {
            return idList;
        }
        // For example, with pairs (A,B) and (C,B), the id "b" returns ["A","C"], and the id "a"
        // returns ["B"].
        for (ZyAndTyInfo tcZyAndTyInfo : zyAndTyInfoList) {
            if (null == tcZyAndTyInfo) {
                continue;
            }
            String pairedPackageId;
            if (id.equalsIgnoreCase(tcZyAndTyInfo.getTySoftPackageId())) {
                if (CommonUtils.isNullOrEmpty(tcZyAndTyInfo.getZySoftPackageId()) || CommonUtils.isNullOrEmpty(tcZyAndTyInfo.getZySoftPackageId().trim())) {
                    continue;
                }
                pairedPackageId = tcZyAndTyInfo.getZySoftPackageId();
            } else if (id.equalsIgnoreCase(tcZyAndTyInfo.getZySoftPackageId())) {
                if (CommonUtils.isNullOrEmpty(tcZyAndTyInfo.getTySoftPackageId()) || CommonUtils.isNullOrEmpty(tcZyAndTyInfo.getTySoftPackageId().trim())) {
                    continue;
                }
                pairedPackageId = tcZyAndTyInfo.getTySoftPackageId();
            } else {
                continue;
            }
            idList.add(pairedPackageId.toUpperCase().trim());
        }
        return idList;
    }

    /**
     * Looks only at the Ty side of each pair and returns the first non-blank Zy partner, trimmed
     * and upper-cased. Without a match the id is returned unchanged, case included; for example,
     * with (TY1,ZY1), "ty1" gives "ZY1" and "zy1" stays "zy1".
     */
    public static String convertToGenericId(String id) {
        String sId = id;
        List<ZyAndTyInfo> zyAndTyInfoList = tcZyAndTyList;
        if (null != localZyAndTyList && !localZyAndTyList.isEmpty()) {
            zyAndTyInfoList = localZyAndTyList;
        }
        if (TextUtils.isEmpty(sId) || null == zyAndTyInfoList || zyAndTyInfoList.isEmpty()) {
            return sId;
        }
        for (ZyAndTyInfo zt : zyAndTyInfoList) {
            if (null == zt) {
                continue;
            }
            if (sId.equalsIgnoreCase(zt.getTySoftPackageId())) {
                // A Ty match with a blank partner is skipped, so a later pair with the same Ty id
                // can still match.
                if (TextUtils.isEmpty(zt.getZySoftPackageId()) || TextUtils.isEmpty(zt.getZySoftPackageId().trim())) {
                    continue;
                } else {
                    Logger.debug("VinHelper", sId + "对应的通用:" + zt.getZySoftPackageId().toUpperCase().trim());
                    sId = zt.getZySoftPackageId().toUpperCase().trim();
                    break;
                }
            }
        }
        return sId;
    }

    /**
     * 检测车辆信息
     */
    public static void checkSerialNoAndSelectType(final Context context, final ProgressCallback progressCallback) {
        final String carAndHeavydutySerialNo = PreferenceStore.getInstance(context).getString("carAndHeavydutySerialNo");
        Logger.info("VinHelper", "carAndHeavydutySerialNo:" + carAndHeavydutySerialNo);
        final String carSerialNo = PreferenceStore.getInstance(context).getString("carSerialNo");
        final String heavydutySerialNo = PreferenceStore.getInstance(context).getString("heavydutySerialNo");
        Logger.info("VinHelper", "carSerialNo:" + carSerialNo);
        Logger.info("VinHelper", "heavydutySerialNo:" + heavydutySerialNo);
        // Without a combined serial, and with at most one of the car and heavy-duty serials set,
        // the serial is chosen without asking: car first (progress 1), then heavy-duty (progress
        // 2). If none is set, the callback is never called.
        if (TextUtils.isEmpty(carAndHeavydutySerialNo) && (TextUtils.isEmpty(carSerialNo) || TextUtils.isEmpty(heavydutySerialNo))) {
            if (!TextUtils.isEmpty(carSerialNo)) {
                PreferenceStore.getInstance(context).putString("serialNo", carSerialNo);
                progressCallback.onProgress(1);
            } else if (!TextUtils.isEmpty(heavydutySerialNo)) {
                PreferenceStore.getInstance(context).putString("serialNo", heavydutySerialNo);
                progressCallback.onProgress(2);
            }
        } else {
            //使用原来的既有车和重卡一起显示
            new SerialSelectDialog(context, context.getString(R.string.passenger_vehicle), context.getString(R.string.heavy_duty_vehicle), "", context.getString(R.string.vehicle_type_tip)) {

                @Override
                public void onRegionSelected(String str) {
                    // Only the heavy-duty label picks the heavy-duty serial; any other selection
                    // stores the car serial.
                    if (str.equalsIgnoreCase(context.getString(R.string.heavy_duty_vehicle))) {
                        PreferenceStore.getInstance(context).putString("serialNo", heavydutySerialNo);
                        progressCallback.onProgress(2);
                    } else {
                        PreferenceStore.getInstance(context).putString("serialNo", carSerialNo);
                        progressCallback.onProgress(1);
                    }
                }
            }.showWithConfirm(true);
        }
    }

    /**
     * Reports 0 right away when login_state is "1" and either the login is valid or no login is
     * required.
     */
    public static void checkLogin(DiagnoseActivity activity, ProgressCallback callback) {
        if (PreferenceStore.getInstance(activity).getString("login_state").equalsIgnoreCase("1")
                && (PermissionChecker.isLoginValid(activity) || !AppUtils.isLoginRequired(activity))) {
            callback.onProgress(0);
        } else {
            // When a login is required, only a toast appears and the callback is never called;
            // otherwise a login is requested, and it reports 0 on success or -1 on failure.
            if (AppUtils.isLoginRequired(activity)) {
                ToastUtils.show(activity, R.string.login_tip);
                return;
            }
            activity.requestLogin(activity, new DiagnoseActivity.LoginCallback() {
                @Override
                public void onSuccess(Object o) {
                    callback.onProgress(0);
                }

                @Override
                public void onFailure(Object o) {
                    callback.onProgress(-1);
                }
            });
        }
    }

    /**
     * Clears the pending arguments in every case. Only when the activity is hosted by MainActivity
     * is it destroyed, with its simple class name as the local activity id, the fragment name
     * reset and the callback given the parent.
     */
    public static void destroyChildActivity(Activity activity, ActivityCallback activityCallback) {
        DiagnoseFlow.getInstance().setPendingArguments(null);
        if (null != activity && null != activity.getParent() && activity.getParent() instanceof MainActivity) {
            MainActivity parent = (MainActivity) activity.getParent();
            parent.getLocalActivityManager().destroyActivity(activity.getClass().getSimpleName(), true);
            DiagnoseFlow.getInstance().setCurrentFragmentName("");
            if (null != activityCallback) {
                activityCallback.onActivity(parent);
            }
        }
    }

    public interface ActivityCallback {
        void onActivity(Activity activity);
    }

    /**
     * When the car model for the code and model name exists and is available, its software details
     * are broadcast to start diagnosis without choosing a version; otherwise the missing software
     * is reported for model.
     */
    public static void broadcastDiagnoseStart(Activity activity, String vin, int type, String autoCode, String model) {
        AreaConstants areaConstants = AreaConstants.getInstance(activity);
        CarModel carModel = areaConstants.findCarModel(autoCode, model);
        if (null != carModel && carModel.isAvailable()) {
            Bundle arguments = new Bundle();
            arguments.putString("versionlist", carModel.getVersionList());
            arguments.putString("carname", carModel.getCarName());
            arguments.putString("carname_zh", carModel.getCarNameZh(activity));
            arguments.putString("softpackageid", carModel.getSoftPackageId());
            arguments.putInt("auto_type", type);
            arguments.putString("areaId", carModel.getAreaId());
            // The VIN travels under the "model" key and is added only when non-empty.
            if (!TextUtils.isEmpty(vin)) {
                arguments.putString("model", vin);
            }
            Intent intent = new Intent("startDiagnoseWithoutSelectVersion");
            intent.putExtras(arguments);
            activity.sendBroadcast(intent);
        } else {
            AppUtils.handleSoftNotAvailable(activity, model);
        }
    }

    /**
     * Clears the pending arguments. Inside MainActivity, unless returning is disabled, it destroys
     * this child and then shows CarIconActivity, the stored secondary homepage, or the homepage,
     * in that order of preference.
     */
    public static void returnToMainPage(Activity activity, boolean isCarIcon) {
        DiagnoseFlow.getInstance().setPendingArguments(null);
        if (null != activity && null != activity.getParent() && activity.getParent() instanceof MainActivity) {
            if (!AppUtils.isReturnDisabled(activity)) {
                MainActivity parent = (MainActivity) activity.getParent();
                parent.getLocalActivityManager().destroyActivity(activity.getClass().getSimpleName(), true);
                DiagnoseFlow.getInstance().setCurrentFragmentName("");
                if (isCarIcon) {
                    AppUtils.showActivity(activity, CarIconActivity.class, null);
                } else if (!TextUtils.isEmpty(PreferenceStore.getInstance(activity).getStringOrDefault("secondary_homepage", ""))) {
                    parent.showSecondaryHomepage(PreferenceStore.getInstance(activity).getStringOrDefault("secondary_homepage", ""));
                } else {
                    parent.showHomepage();
                }
            }
        }
    }

    /**
     * Runs on a worker thread and posts every outcome to the handler. The listener gets 0 only
     * when the user confirms the newer-version dialog; every other path gives -1.
     */
    private static final class VersionCheckTask implements Runnable {
        final String brand;
        final Context context;
        final String softName;
        final Handler handler;
        final ProgressListener listener;

        VersionCheckTask(String brand, Context context, String softName, Handler handler, ProgressListener listener) {
            this.brand = brand;
            this.context = context;
            this.softName = softName;
            this.handler = handler;
            this.listener = listener;
        }

        /**
         * Runs on the handler's thread and shows the user the area name, the cached version and
         * the latest version.
         */
        private class VersionDialogTask implements Runnable {
            private final VersionCheckTask checkTask;
            private final String oldVersion;
            private final String latestVersion;

            VersionDialogTask(VersionCheckTask checkTask, String oldVersion, String latestVersion) {
                this.checkTask = checkTask;
                this.oldVersion = oldVersion;
                this.latestVersion = latestVersion;
            }

            @Override
            public void run() {
                DialogHelper dialog = new DialogHelper(checkTask.context);
                AreaConstants areaConstants = AreaConstants.getInstance(checkTask.context);
                String areaName = areaConstants.getAreaName(checkTask.context, checkTask.brand);
                dialog.showAlert(checkTask.context.getString(R.string.health_diagnose_version_tip,
                        areaName,
                        oldVersion,
                        latestVersion),
                        new VersionDialogListener(this));
            }

            /**
             * Posts the listener call through the handler rather than calling it inside the dialog
             * callback, so it runs as a later message on the same thread.
             */
            private class VersionDialogListener implements DialogHelper.AlertCallback {
                private final VersionDialogTask dialogTask;

                VersionDialogListener(VersionDialogTask dialogTask) {
                    this.dialogTask = dialogTask;
                }

                @Override
                public void onCancel() {
                    dialogTask.checkTask.handler.post(new VersionFailureTask(this));
                }

                @Override
                public void onConfirm() {
                    dialogTask.checkTask.handler.post(new VersionSuccessTask(this));
                }

                private class VersionSuccessTask implements Runnable {
                    private final VersionDialogListener dialogListener;

                    VersionSuccessTask(VersionDialogListener dialogListener) {
                        this.dialogListener = dialogListener;
                    }

                    @Override
                    public void run() {
                        dialogListener.dialogTask.checkTask.listener.onEvent(0, "");
                    }
                }

                private class VersionFailureTask implements Runnable {
                    private final VersionDialogListener dialogListener;

                    VersionFailureTask(VersionDialogListener dialogListener) {
                        this.dialogListener = dialogListener;
                    }

                    @Override
                    public void run() {
                        dialogListener.dialogTask.checkTask.listener.onEvent(-1, "");
                    }
                }
            }
        }

        @Override
        public void run() {
            // The normalized brand serves both the cached car model lookup and the server query.
            String brand = CommonUtils.normalizeBrand(this.brand);
            AreaConstants data = AreaConstants.getInstance(context);
            CarModel model = data.getCarModel(brand);
            // A brand with no cached car model reports failure to the listener and stops here.
            if (null == model) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEvent(-1, "");
                    }
                });
                return;
            }
            String oldVersion = model.getMaxVersion();
            Logger.info("VinHelper", "maxOldVersion:" + oldVersion);
            HotPictureApi hotPictureApi = new HotPictureApi(context);
            // Non-Chinese locales send the device language with DEFAULT_LANGUAGE as the fallback.
            // zh-TW and zh-HK send their own variant with that fallback, and other Chinese locales
            // send ZH_CN as both values.
            String lanId = LocaleUtils.toLanguageParam(LocaleUtils.getLanguage(context));
            String defaultLanId = LocaleUtils.toLanguageParam(LocaleConstants.DEFAULT_LANGUAGE);
            if (LocaleUtils.getLanguage(context).equalsIgnoreCase("zh")) {
                if (LocaleUtils.getCountry(context).equalsIgnoreCase("TW")) {
                    lanId = LocaleUtils.toLanguageParam(LocaleConstants.ZH_TW);
                    defaultLanId = LocaleUtils.toLanguageParam(LocaleConstants.DEFAULT_LANGUAGE);
                } else {
                    if (LocaleUtils.getCountry(context).equalsIgnoreCase("HK")) {
                        lanId = LocaleUtils.toLanguageParam(LocaleConstants.ZH_HK);
                        defaultLanId = LocaleUtils.toLanguageParam(LocaleConstants.DEFAULT_LANGUAGE);
                    } else {
                        lanId = LocaleUtils.toLanguageParam(LocaleConstants.ZH_CN);
                        defaultLanId = lanId;
                    }
                }
            }
            String latestVersion;
            try {
                // A blocking request on this worker thread. A non-zero code or a missing payload
                // reports -1.
                SoftMaxVersionResponse response = hotPictureApi.getSoftMaxVersion(softName, brand, lanId, defaultLanId);
                if (response.getCode() != 0 || null == response.getSoftMaxVersionByName()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onEvent(-1, "");
                        }
                    });
                    return;
                }
                latestVersion = response.getSoftMaxVersionByName().getVersionNo();
                Logger.info("VinHelper", "lastestVersion ver:" + latestVersion);
                // Adds a leading "V" so the two versions are compared in the same form; for
                // example, "1.20" becomes "V1.20".
                if (!latestVersion.startsWith("V")) {
                    latestVersion = "V" + latestVersion;
                }
                // The dialog is posted only when isNewerVersion reports the latest version as
                // newer than the cached one; otherwise -1 is reported.
                if (StringUtils2.isNewerVersion(latestVersion, oldVersion)) {
                    handler.post(new VersionDialogTask(this, oldVersion, latestVersion));
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onEvent(-1, "");
                        }
                    });
                }
            } catch (RequestException e2) {
                // Only a RequestException is caught; it reports -1 through the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEvent(-1, "");
                    }
                });
                e2.printStackTrace();
            }
        }
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be called from a
     * thread that has one, and the listener runs on that thread.
     */
    public static void checkSoftVersion(Context context, String softName, String brand, ProgressListener listener) {
        Handler handler = new Handler();
        new Thread(new VersionCheckTask(brand, context, softName, handler, listener)).start();
    }
}
