/*
 * Activates the motor library for a device serial number and then looks up a per-vehicle motor URL
 * and opens it in a viewer app. activateMotor is the entry point. It refreshes serial, package and
 * heavy-duty state from the current diagnose car info or from stored preferences. Heavy-duty
 * devices go straight to a configured web page; other devices first call activate with flag "0" to
 * query status. A reply of 600 with result "0" leads to recognizeVin, which uses a known VIN or
 * waits for one through the input dialog and confirmVin, then calls queryMotorUrl. The static
 * instance, the dialog and the VIN helper are shared state, and release clears them.
 */
package app.motor.activation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.MineModelActivity;
import com.renvenix.x431pro.module.motorLibrary.MotorActiveFragment;

import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.diagnose.data.VehicleBrandCodes;
import app.config.PermissionChecker;
import app.car.model.VinInputHelper;
import app.car.CarModel;
import app.brandlist.AreaConstants;
import app.util5.DialogHelper;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util2.CommonUtils;
import app.net.FileTransferPresenter;
import app.crypto.DigestHelper;
import e.h.x.h.diagnose.DiagnoseFlow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the motor library activation and the motor URL lookup.
 */
public class MotorActivation {
    public Context context;
    public String serialNo;
    public String packageId;
    public String vin;
    public String areaCode;
    public String modelName;
    public String productId;
    public String systemId;
    /**
     * Decides the whole flow: when true, activateMotor opens the heavy-duty web page and skips
     * activation. The constructor, refreshSerial and canUseMotor overwrite it.
     */
    public boolean heavyDuty = false;
    /**
     * Read once per object in the constructor. A later change to the library switch is not seen
     * until a new instance is built.
     */
    public boolean motorEnabled;
    /**
     * Shared singleton built by getInstance. release sets it to null so the next getInstance call
     * builds a fresh object.
     */
    public static MotorActivation instance;
    /**
     * Replaced on each non-success activation reply and reused by showLoadError, so release can
     * dismiss whichever dialog is current.
     */
    public DialogHelper dialog;
    public VinInputHelper vinHelper;
    /**
     * Non-null only while the VIN input dialog is waiting for an answer; confirmVin does nothing
     * while it is null.
     */
    public VinInputHelper.VinCallback vinCallback;

    // Callback for activation results
    public interface ActivationCallback {
        /**
         * code is the server "code" or "-2" on network or parse failure. result is the server
         * "result" or "", json is the raw body, and msg is a localized text ready to show.
         */
        void onResult(String code, String result, String json, String msg);
    }

    /**
     * Leaves serialNo, packageId and vin null; activateMotor and canUseMotor fill them through
     * refreshSerial before use.
     */
    public MotorActivation(Context context) {
        this.context = context;
        motorEnabled = GDApplication.isOpenMotorLibrary();
    }

    public MotorActivation(Context context, String serialNo, String packageId, String vin, String areaCode,
                           String systemId, String modelName, String productId) {
        this.context = context;
        this.serialNo = serialNo;
        this.packageId = packageId;
        this.vin = vin;
        this.areaCode = areaCode;
        this.modelName = modelName;
        this.productId = productId;
        this.systemId = systemId;
        this.motorEnabled = GDApplication.isOpenMotorLibrary();

        // A valid model decides heavy-duty from its area id. Otherwise serialNo must be non-null,
        // because equalsIgnoreCase is called on it. A match with the stored heavy-duty serial
        // gives true. A match with the combined serial gives true only for package ids starting
        // with "HD_". Anything else keeps false.
        CarModel carModel = AreaConstants.getInstance(context).findByPackageId(packageId);
        if (carModel.isValid()) {
            this.heavyDuty = VehicleBrandCodes.isDefaultCode(carModel.getAreaId());
        } else {
            String carAndHeavySerial = PreferenceStore.getInstance(context).getString("carAndHeavydutySerialNo");
            String carSerial = PreferenceStore.getInstance(context).getString("carSerialNo");
            String heavyDutySerial = PreferenceStore.getInstance(context).getString("heavydutySerialNo");
            if (this.serialNo.equalsIgnoreCase(heavyDutySerial)) {
                this.heavyDuty = true;
            } else if (this.serialNo.equalsIgnoreCase(carAndHeavySerial)) {
                this.heavyDuty = packageId.startsWith("HD_");
            } else {
                return;
            }
        }
    }

    /**
     * The context is stored only when the object is created. Later calls return the same object
     * and ignore their argument until release clears it.
     */
    public static MotorActivation getInstance(Context context) {
        if (instance == null) {
            instance = new MotorActivation(context);
        }
        return instance;
    }

    /**
     * Never creates anything, and returns null before the first getInstance or after release.
     */
    public static MotorActivation peekInstance() {
        return instance;
    }

    /**
     * Only the combined and car serials count, so a device with just a heavy-duty serial gets
     * false and the not-supported toast.
     */
    public static boolean hasMotorSerial(Context context) {
        boolean hasSerial = !TextUtils.isEmpty(
                PreferenceStore.getInstance(context).getString("carAndHeavydutySerialNo"))
                || !TextUtils.isEmpty(
                PreferenceStore.getInstance(context).getString("carSerialNo"));
        if (!hasSerial) {
            ToastUtils.show(context, R.string.motor_not_support);
        }
        return hasSerial;
    }

    /**
     * Shows the not-supported toast whenever the product is neither a car nor a heavy-duty
     * product.
     */
    public static boolean isMotorProduct(Context context, String productId) {
        boolean isMotor = AppUtils.isCarProduct(productId, context) || AppUtils.isHeavydutyProduct(productId, context);
        if (!isMotor) {
            ToastUtils.show(context, R.string.motor_not_support);
        }
        return isMotor;
    }

    /**
     * Returns without calling the callback when the permission check fails. Callers must not wait
     * on a reply in that case.
     */
    public static void activate(Context context, String serialNo, String code, String flag, final ActivationCallback callback) {
        if (!PermissionChecker.check(context, 1)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Network failure uses the same "-2" code as a failed or unparseable response, so
            // callers cannot tell them apart.
            callback.onResult("-2", "-2", "", context.getString(R.string.common_network_error));
            return;
        }
        FileTransferPresenter presenter = new FileTransferPresenter(context);
        String cc = PreferenceStore.getInstance(GDApplication.getAppContext()).getString("user_id");
        String token = PreferenceStore.getInstance(GDApplication.getAppContext()).getString("token");
        String baseUrl = NetworkUtils.getConfigUrl(context, "motorCardReg", "http://service.example/rest/syscode/motorCardReg.json?");
        // Only flag "1" sends the card password. Status queries such as activateMotor's pass flag
        // "0" with a null code, and the code is left out.
        String url = "1".equals(flag)
                ? baseUrl + "cc=" + cc + "&cardPasw=" + code + "&flag=" + flag
                : baseUrl + "cc=" + cc + "&flag=" + flag;
        // The sign is a digest of the serial number joined with the stored token, so both must
        // match what the server expects for that serial.
        url = url + "&serialNo=" + serialNo + "&sign=" + DigestHelper.digest(serialNo + token);

        presenter.getUnsigned(url, new FileTransferPresenter.ResultCallback() {
            @Override
            public void onResult(boolean success, String responseData) {
                if (success) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        String errorCode = jsonObject.getString("code");
                        // A missing "result" becomes "", while a missing "code" throws and falls
                        // through to the network-error callback.
                        String errorData = jsonObject.has("result") ? jsonObject.getString("result") : "";
                        String errorMsg;
                        // Known codes 0 and 600 to 603 get fixed localized texts with ":code"
                        // appended. For example {"code":"601"} yields the 601 text plus ":601",
                        // and result "".
                        if ("0".equals(errorCode)) {
                            errorMsg = context.getString(R.string.adas_activation_success);
                        } else if ("600".equals(errorCode)) {
                            errorMsg = context.getString(R.string.activation_error600) + ":" + errorCode;
                        } else if ("601".equals(errorCode)) {
                            errorMsg = context.getString(R.string.adas_activation_error601) + ":" + errorCode;
                        } else if ("602".equals(errorCode)) {
                            errorMsg = context.getString(R.string.activation_error602) + ":" + errorCode;
                        } else if ("603".equals(errorCode)) {
                            errorMsg = context.getString(R.string.adas_activation_error603) + ":" + errorCode;
                        } else {
                            // Unknown codes use the server message. The prefix depends on flag,
                            // and a missing "message" throws into the network-error path.
                            String srcMsg = jsonObject.getString("message") + ":" + jsonObject.getString("code");
                            errorMsg = "1".equals(flag)
                                    ? context.getString(R.string.adas_activation_error) + srcMsg
                                    : context.getString(R.string.load_data_failed) + ". " + srcMsg;
                        }
                        callback.onResult(errorCode, errorData, responseData, errorMsg);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached on transport failure or any JSON error, and appends the raw response
                // text for display.
                callback.onResult("-2", "-2", "",
                        context.getString(R.string.common_network_error) + ".  " + responseData);
            }
        });
    }

    /**
     * Dismisses both dialogs before dropping the singleton. vinHelper itself is kept, so a reused
     * reference can still show dialogs.
     */
    public void release() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (vinHelper != null) {
            vinHelper.dismissInputDialog();
        }
        instance = null;
    }

    /**
     * Fills packageId from the car info when empty, as a side effect. For HONDA or EV_HONDA,
     * "Accord(CR2)" becomes "CR2". For other brands the same string is only cut to its first five
     * characters, "Accor". null returns null.
     */
    public String trimModelCode(String code) {
        String normalized = code;
        if (normalized != null && normalized.contains("(")) {
            if (TextUtils.isEmpty(packageId)
                    && DiagnoseFlow.getInstance().getOrCreateCarInfo() != null) {
                packageId = CommonUtils.normalizeBrand(
                        DiagnoseFlow.getInstance().getOrCreateCarInfo().getPackageId());
            }
            if ("HONDA".equalsIgnoreCase(packageId) || "EV_HONDA".equalsIgnoreCase(packageId)) {
                normalized = normalized.substring(normalized.indexOf("(") + 1).replace(")", "");
            }
        }
        if (normalized != null && normalized.length() > 5) {
            normalized = normalized.substring(0, 5);
        }
        return normalized;
    }

    /**
     * Prefers an existing VIN, then the car info's VIN, and asks the user only when both are
     * empty. The dialog answer reaches queryMotorUrl through vinCallback.
     */
    public final void recognizeVin(final Activity activity, final int requestCode,
                                   final String serialNo, final String modelCode) {
        if (TextUtils.isEmpty(vin)) {
            if (DiagnoseFlow.getInstance().getOrCreateCarInfo() != null) {
                vin = DiagnoseFlow.getInstance().getOrCreateCarInfo().getVin();
            }
        }
        if (vinHelper == null) {
            vinHelper = new VinInputHelper();
        }
        if (TextUtils.isEmpty(vin)) {
            vinCallback = new VinInputHelper.VinCallback() {
                @Override
                public void onVinInput(String result) {
                    vin = result;
                    // Uses the field context, not the activity, for the lookup; the typed VIN is
                    // also stored in the field for later reads.
                    queryMotorUrl(context, serialNo, result, modelCode);
                }
            };
            vinHelper.showVinInputDialog(activity, requestCode, true, vinCallback);
        } else {
            queryMotorUrl(context, serialNo, vin, modelCode);
        }
    }

    /**
     * Queries the motor library URL for the serial number and opens it.
     */
    public void queryMotorUrl(Context context, String sn, String vin, String modelCode) {
        // Unlike activate, returns with no message when the network is down or permission is
        // missing.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        if (!PermissionChecker.check(context, 1)) {
            return;
        }
        FileTransferPresenter presenter = new FileTransferPresenter(context);
        String cc = PreferenceStore.getInstance(GDApplication.getAppContext()).getString("user_id");
        String token = PreferenceStore.getInstance(GDApplication.getAppContext()).getString("token");
        String baseUrl = NetworkUtils.getConfigUrl(context, "getMotorUrlBySn", "http://service.example/rest/syscode/getMotorUrlBySn.json?");
        // The query carries the VIN and the trimmed model code as Search, signed the same way as
        // activate with serial plus token.
        String url = baseUrl + "cc=" + cc + "&vin=" + vin + "&serialNo=" + sn + "&Search=" + modelCode
                + "&sign=" + DigestHelper.digest(sn + token);
        presenter.getUnsigned(url, new FileTransferPresenter.ResultCallback() {
            @Override
            public void onResult(boolean success, String responseData) {
                if (success) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        String code = jsonObject.getString("code");
                        if ("0".equals(code)) {
                            // Code "0" opens the returned MotorUrl. Code "-1" and other codes show
                            // a load-error alert, and only other codes include the server message.
                            openUrl(jsonObject.getString("MotorUrl"));
                        } else if ("-1".equals(code)) {
                            showLoadError(context.getString(R.string.feedback_error_tips_658)
                                + ":" + jsonObject.getString("code"));
                        } else {
                            showLoadError(context.getString(R.string.get_data_fail) + ":"
                                + jsonObject.getString("message") + " " + jsonObject.getString("code"));
                        }
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Transport or JSON failure shows a toast instead of the alert dialog used for
                // server errors.
                ToastUtils.show(context, context.getString(R.string.common_network_error)
                        + ".  " + responseData);
            }
        });
    }

    public String getVin() {
        return vin;
    }

    /**
     * Main entry: determine heavy-duty vs car flow and trigger activation.
     */
    public void activateMotor(final Activity activity, final int requestCode,
                              final String modelName, final String productId) {
        // Drops taps that the repeat guard reports as too rapid, so one press cannot start two
        // activation requests.
        if (CommonUtils.isRapidRepeat(1500L, 4945)) {
            return;
        }
        // Overrides any constructor values with the live car info, so heavy-duty and the serial
        // reflect the current diagnosis.
        refreshSerial();
        if (heavyDuty) {
            // Heavy-duty devices never go through activation; they open the configured web page,
            // or the built-in default when no value is configured.
            String url = NetworkUtils.getConfigUrl(context, "motor_heavyDuty_web", "http://v4.fleetcross.net");
            openUrl(url);
            return;
        }
        if (!NetworkUtils.checkNetworkAvailable(activity)) {
            return;
        }
        if (!PermissionChecker.check(context, 1)) {
            return;
        }
        if (TextUtils.isEmpty(serialNo)) {
            ToastUtils.show(context, R.string.motor_not_support);
            return;
        }
        // Status query only: flag "0" with no card password.
        activate(context, serialNo, null, "0", new ActivationCallback() {
            @Override
            public void onResult(String errorCode, String errorData, String responseData, String errorMsg) {
                // Only code 600 with result "0" continues to VIN recognition, with the model name
                // trimmed to at most five characters.
                if ("600".equals(errorCode) && "0".equals(errorData)) {
                    recognizeVin(activity, requestCode, serialNo, trimModelCode(modelName));
                } else if ("-1".equals(errorCode)) {
                    // "-1" cannot come from activate's fixed mapping of "-2", so this branch
                    // depends on the server sending "-1".
                    ToastUtils.show(context, errorMsg);
                } else {
                    dialog = new DialogHelper(context);
                    // Code 603 offers to open the activation screen. Cancel does nothing, and
                    // every other code shows a plain failure message.
                    if ("603".equals(errorCode)) {
                        String message = context.getString(R.string.motor_tip)
                                + "\n\n" + errorMsg;
                        dialog.showTwoButtonDialog(context.getString(R.string.connector_activate),
                                context.getString(R.string.button_ok), message, false, true,
                                new DialogHelper.AlertCallback() {
                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onConfirm() {
                                        startActiveFragment(context, serialNo);
                                    }
                                });
                    } else {
                        dialog.showMessage(context.getString(R.string.get_data_fail)
                                + "\n\n" + errorMsg, null);
                    }
                }
            }
        });
    }

    public final void refreshSerial() {
        // Cleared first so a stale serial never survives when neither source provides one.
        serialNo = "";
        if (DiagnoseFlow.getInstance().getOrCreateCarInfo() != null) {
            packageId = CommonUtils.normalizeBrand(
                    DiagnoseFlow.getInstance().getOrCreateCarInfo().getPackageId());
            heavyDuty = VehicleBrandCodes.isDefaultCode(
                    DiagnoseFlow.getInstance().getOrCreateCarInfo().getAreaID());
            serialNo = DiagnoseFlow.getInstance().getOrCreateCarInfo().getSerialNo();
            vin = DiagnoseFlow.getInstance().getOrCreateCarInfo().getVin();
        } else {
            String carAndHeavySerial = PreferenceStore.getInstance(context).getString("carAndHeavydutySerialNo");
            String carSerial = PreferenceStore.getInstance(context).getString("carSerialNo");
            // Without car info only the serial changes: a stored car serial wins over the combined
            // one, and packageId, heavyDuty and vin keep their old values.
            serialNo = !TextUtils.isEmpty(carSerial) ? carSerial : carAndHeavySerial;
        }
    }

    /**
     * Both branches need motorEnabled. Heavy-duty is allowed whatever the productId, while car
     * devices also need a non-null productId and no restricted mode. Refreshes state as a side
     * effect.
     */
    public boolean canUseMotor(String productId) {
        refreshSerial();
        return (motorEnabled && heavyDuty) || (motorEnabled && productId != null
                && !MainActivity.isRestrictedMode() && !heavyDuty);
    }

    public boolean isHeavyDuty() {
        return heavyDuty;
    }

    /**
     * Builds the dialog only once and reuses it, so repeated errors replace the text in the same
     * helper.
     */
    public final void showLoadError(String msg) {
        if (dialog == null) {
            dialog = new DialogHelper(context);
        }
        dialog.showAlert(msg, R.string.load_data_failed, R.string.btn_confirm, true, null);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing activation screen to the front with the new
     * extras instead of stacking another copy.
     */
    public final void startActiveFragment(Context context, String serialNo) {
        Bundle bundle = new Bundle();
        bundle.putString("serialNumber", serialNo);
        bundle.putString("fragmentName", MotorActiveFragment.class.getName());
        bundle.putBoolean("isActiveLogic", true);
        Intent intent = new Intent(context, MineModelActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public final void openUrl(String url) {
        // Passes the string to the system unchecked, so whichever app handles the URI's scheme
        // opens it.
        Uri intentUri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", intentUri);
        context.startActivity(intent);
    }

    /**
     * Acts only while a dialog request is pending. It saves the VIN to history, the diagnose
     * constant, the flow and the car info, then runs the callback and clears it, so a second
     * confirm is ignored.
     */
    public void confirmVin(String vin) {
        if (vinCallback != null) {
            this.vin = vin;
            AppUtils.saveHistory(context, vin, "vin_list");
            DiagnoseConstants.VIN_CODE = vin;
            DiagnoseFlow.getInstance().setVin(vin);
            if (DiagnoseFlow.getInstance().getOrCreateCarInfo() != null) {
                DiagnoseFlow.getInstance().getOrCreateCarInfo().setVin(vin);
            }
            vinCallback.onVinInput(vin);
            vinCallback = null;
        }
    }
}
