/*
 * Runs the trouble-code lookup from a diagnostic screen: it decides whether a code qualifies,
 * checks the device's service rights, gets a VIN and opens CodeAssistActivity with the lookup
 * result. It also builds an encrypted partner-login URL for the login dialog. requestCodeAssist
 * runs the rights query once and sets requesting, then goes through requestCodeAssistWithVin to
 * openCodeAssist. requestVin goes to showDirectHitLogin instead. Both paths share the vin field
 * and vinHelper; when no VIN is known, each leaves a vinListener that onVinEntered fires once.
 * release dismisses the dialogs and clears the shared instance, so the next getInstance starts
 * fresh.
 */
package app.codeassist.directhit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.View;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.module.codeAssist.CodeAssistActivity;

import app.car.model.VinInputHelper;
import app.config.PermissionChecker;
import app.core.util.PreferenceStore;
import app.net.RequestBase;
import app.util2.CommonUtils;
import app.util5.AppUtils;
import app.util5.DialogHelper;
import app.util5.NetworkUtils;
import e.h.x.h.diagnose.DiagnoseFlow;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

/**
 * Handles the Code-Assist feature: availability checks, VIN input,
 * Direct-Hit login and URL construction, and opening CodeAssistActivity.
 */
public class CodeAssistController extends RequestBase {
    /**
     * Shared controller returned by getInstance; release sets it back to null, and the argument
     * constructor never assigns it.
     */
    public static CodeAssistController instance;

    /**
     * Read from preferences only at construction, so a later change of the setting counts only for
     * a controller built afterwards.
     */
    public boolean codeAssistEnabled;
    public String currentCode;
    public String brandCode;
    public Context context;

    /**
     * Pending VIN-prompt callback; onVinEntered invokes it once and then clears it, so null means
     * no prompt is waiting.
     */
    public VinInputHelper.VinCallback vinListener;
    public VinInputHelper vinHelper;
    public DialogHelper resultDialog;
    public CodeAssistTask codeAssistManager;
    public DirectHitLoginDialog loginDialog;

    /**
     * VIN used by the lookup path; it is filled from car info, from the argument constructor, or
     * by onVinEntered.
     */
    public String vin;

    public final String defaultPartner = "";
    public final String defaultKey = "";
    public final String defaultSerial = "";
    public final String directHitUrl = "https://dh.identifix.com/LogOnForPartnerV2?";
    /**
     * Preference keys under which the last submitted login is stored and from which the login
     * dialog is prefilled.
     */
    public final String usernameKey = "DIRECT_HIT_LOGIN_USERNAME";
    public final String passwordKey = "DIRECT_HIT_LOGIN_PASSWORD";

    public String savedUsername = "";
    public String savedPassword = "";
    /**
     * Set once the rights query succeeds; while it is true, requestCodeAssist skips the query, and
     * release resets it.
     */
    public boolean requesting = false;
    /**
     * True only for the argument constructor; it tells openCodeAssist to add the year, model,
     * brand and engine size extras.
     */
    public boolean fromArguments = false;

    public String year;
    public String model;
    public String brand;
    public String engineSize;

    /**
     * Takes brandCode from the current car info's package id when car info exists; otherwise
     * brandCode stays null and normalizeCode fills it later.
     */
    public CodeAssistController(Context context) {
        super(context);
        this.context = context;
        if (DiagnoseFlow.getInstance().getOrCreateCarInfo() != null) {
            brandCode = CommonUtils.normalizeBrand(DiagnoseFlow.getInstance().getOrCreateCarInfo().getPackageId());
        }
        codeAssistEnabled =  PreferenceStore.getInstance(context).getBoolean("is_open_code_assist", false);
    }


    /**
     * Used when the caller already knows the vehicle; nothing is read from car info here, and the
     * vehicle details are forwarded to CodeAssistActivity.
     */
    public CodeAssistController(Context context, String brandCode, String vin, String year, String model,
                                String brand, String engineSize) {
        super(context);
        this.context = context;
        this.brandCode = brandCode;
        this.vin = vin;

        this.year = year;
        this.model = model;
        this.brand = brand;
        this.engineSize = engineSize;
        codeAssistEnabled =  PreferenceStore.getInstance(context).getBoolean("is_open_code_assist", false);
        fromArguments = true;
    }

    /**
     * Builds the shared controller on first use with that call's context; later contexts are
     * ignored until release clears instance.
     */
    public static CodeAssistController getInstance(Context context) {
        if (instance == null) {
            instance = new CodeAssistController(context);
        }
        return instance;
    }


    /**
     * Reduces a displayed code to its five-character lookup form. For the two brand codes tested
     * below, the text inside the parentheses replaces the whole code, so "12-34(P0420)" becomes
     * "P0420"; for other brands the parentheses stay. Any result longer than five characters is
     * cut, so "P0420-00" becomes "P0420", while shorter codes and null pass through unchanged.
     */
    public String normalizeCode(String code) {
        if (code != null && code.contains("(")) {
            if (TextUtils.isEmpty(brandCode)) {
                brandCode = CommonUtils.normalizeBrand(DiagnoseFlow.getInstance().getOrCreateCarInfo().getPackageId());
            }
            if ("HONDA".equalsIgnoreCase(brandCode) || "EV_HONDA".equalsIgnoreCase(brandCode)) {
                code = code.substring(code.indexOf("(") + 1).replace(")", "");
            }
        }
        return (code != null && code.length() > 5) ? code.substring(0, 5) : code;
    }

    /**
     * Only partner and query travel in clear. The timestamp, credentials, VIN and identification
     * type are joined into one string, encrypted by FileCrypto.encryptToBase64 with keys
     * Base64-decoded from configuration, and sent as the query value. Each setting comes from
     * getConfig, with the matching field passed as the fallback argument.
     */
    public final String buildDirectHitUrl(String username, String password, String vin) {
        String baseUrl = getConfig("Direct_Hit_URL", directHitUrl);
        String partnerName = getConfig("Direct_Hit_Partner", defaultPartner);
        String aesKey = getConfig("Direct_Hit_KEY", defaultKey);
        String hmacKey = getConfig("Direct_Hit_KEY", defaultKey);

        // Build query string parameters (encrypted string)
        String partnerPar = "partner=" + partnerName;
        String timePar = "timestamp=" + currentTimestamp();
        String partnerParam = "&partne=" + partnerName;
        String accountParam = "&username=" + username;
        String passwordParam = "&password=" + password;
        String vinParam = "&vin=" + vin;
        String typeParam = "&vehicleIdentificationTypeId=3";
        String queryStr = FileCrypto.encryptToBase64(
                Base64.decode(aesKey.getBytes(), Base64.DEFAULT),
                Base64.decode(hmacKey.getBytes(), Base64.DEFAULT),
                timePar + partnerParam + accountParam + passwordParam + vinParam + typeParam
        );

        // Base64 output can contain '+', '/' and '=', which would be misread inside a query
        // string, so it is percent-encoded; if encoding threw, the unencoded text would be used.
        try {
            queryStr = URLEncoder.encode(queryStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return baseUrl + partnerPar + "&query=" + queryStr;
    }

    /**
     * Clears requesting so the next request queries rights again, dismisses the open dialogs and
     * clears instance; vinHelper is kept, but its input dialog is closed.
     */
    public void release() {
        requesting = false;
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }
        if (vinHelper != null) {
            vinHelper.dismissInputDialog();
        }
        instance = null;
    }

    /**
     * Starts the login path. With no network nothing happens; otherwise the VIN always comes fresh
     * from car info, and if it is empty a VIN prompt is shown whose callback, fired from
     * onVinEntered, opens the login dialog.
     */
    public void requestVin(Activity activity, int vinRequestCode) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            return;
        }
        vin = DiagnoseFlow.getInstance().getOrCreateCarInfo().getVin();
        if (vinHelper == null) {
            vinHelper = new VinInputHelper();
        }

        if (TextUtils.isEmpty(vin)) {
            vinListener = new VinInputHelper.VinCallback() {
                @Override
                public void onVinInput(String vin) {
                    showDirectHitLogin(vin);
                }
            };
            vinHelper.showVinInputDialog(activity, vinRequestCode, true, vinListener);
        } else {
            showDirectHitLogin(vin);
        }
    }

    public void requestCodeAssist(final Activity activity, final int vinRequestCode, final String code, final String codeDefinition) {
        // Ignores a call that CommonUtils.isRapidRepeat reports as a repeat, then returns silently
        // when offline or when the access check fails; builds where needsSpecialUi is true skip
        // that check.
        if (CommonUtils.isRapidRepeat(1500, 29521)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            return;
        }
        if (!GDApplication.needsSpecialUi() && !PermissionChecker.checkAccess(context, 0x1)) {
            return;
        }
        // Uses the vehicle's serial number when car info exists, otherwise the device's; the same
        // value goes to the query, the lookup and the renewal page.
        String serialNumber = DiagnoseFlow.getInstance().getOrCreateCarInfo() != null
                ? DiagnoseFlow.getInstance().getOrCreateCarInfo().getSerialNo()
                : AppUtils.getSerialNo(context);
        if (codeAssistManager == null) {
            codeAssistManager = new CodeAssistTask(activity);
        }
        // After one successful query the rights check is skipped until release clears requesting.
        if (requesting) {
            requestCodeAssistWithVin(activity, vinRequestCode, code, codeDefinition, serialNumber);
        } else {
            codeAssistManager.queryAvailability(serialNumber, new CodeAssistTask.StatusCallback() {
                @Override
                public void onStatus(boolean rightsChecked, boolean success, int resultCode) {
                    if (success) {
                        requesting = true;
                        requestCodeAssistWithVin(activity, vinRequestCode, code, codeDefinition, serialNumber);
                    } else if (!rightsChecked) {
                        // Ensure dialog exists before use
                        if (resultDialog == null) {
                            resultDialog = new DialogHelper(context);
                        }

                        // When rightsChecked is false the query gave no rights answer. Each known
                        // resultCode maps to its own message, -0x64 (-100) and -0x66 (-102) offer
                        // renewal, and any other code shows the task's own error message.
                        if (resultCode == -0x1) {
                            resultDialog.showMessage(context.getString(R.string.common_network_error), null);
                        } else if (resultCode == 0x292) { // 658
                            resultDialog.showMessage(
                                    context.getString(R.string.cy_error_code_tips_658),
                                    null
                            );
                        } else if (resultCode == 0x28d) { // 653
                            resultDialog.showMessage(
                                    context.getString(R.string.cy_error_code_tips_662),
                                    null
                            );
                        } else if (resultCode == 0x53a) { // 1338 (no permission)
                            resultDialog.showMessage(
                                    context.getString(R.string.no_permission),
                                    null
                            );
                        } else if (resultCode != -0x64 && resultCode != -0x66) {
                            resultDialog.showMessage(codeAssistManager.getErrorMessage(), null);
                        } else {
                            resultDialog.showConfirm(
                                    R.string.code_assist_need_renew,
                                    new DialogHelper.AlertCallback() {
                                        @Override
                                        public void onCancel() {
                                        }

                                        @Override
                                        public void onConfirm() {
                                            // On custom builds the confirm button only closes the
                                            // prompt.
                                            if (!GDApplication.isCustomBuild()) {
                                                AppUtils.openRenewal(context, serialNumber, true, new int[0]);
                                            }
                                        }
                                    }
                            );
                        }
                    } else {
                        // Ensure dialog exists before use
                        if (resultDialog == null) {
                            resultDialog = new DialogHelper(context);
                        }

                        // Here rights were checked and refused: -1 shows a data failure, and any
                        // other code shows the rights tip naming the serial number.
                        String message = resultCode == -1
                                ? context.getString(R.string.get_data_fail)
                                : context.getString(R.string.code_assist_rights_tip, serialNumber);

                        resultDialog.showMessage(message, new DialogHelper.AlertCallback() {
                            @Override public void onCancel() {}
                            @Override public void onConfirm() {}
                        });
                    }
                }
            });
        }
    }

    /**
     * Prefers the stored vin, then the one in car info; only when both are empty does it prompt,
     * and the typed VIN is passed straight to openCodeAssist.
     */
    public final void requestCodeAssistWithVin(Activity activity, int vinRequestCode, final String code, final String codeDefinition, final String serialNumber) {
        if (TextUtils.isEmpty(vin) && DiagnoseFlow.getInstance().getOrCreateCarInfo() != null) {
            vin = DiagnoseFlow.getInstance().getOrCreateCarInfo().getVin();
        }
        if (vinHelper == null) {
            vinHelper = new VinInputHelper();
        }
        if (TextUtils.isEmpty(vin)) {
            vinListener = new VinInputHelper.VinCallback() {
                @Override
                public void onVinInput(String vinValue) {
                    openCodeAssist(context, code, codeDefinition, vinValue, serialNumber);
                }
            };
            vinHelper.showVinInputDialog(activity, vinRequestCode, true, vinListener);
        } else {
            openCodeAssist(context, code, codeDefinition, vin, serialNumber);
        }
    }

    public final void openCodeAssist(final Context context, final String code, final String codeDefinition, final String vin, final String serialNumber) {
        // currentCode keeps the normalized form, so the activity receives the same code that was
        // looked up.
        this.currentCode = normalizeCode(code);
        codeAssistManager.startLookup(this.currentCode, vin, serialNumber,
                new CodeAssistTask.CodeAssistCallback() {
                    @Override
                    public void onResult(CodeAssistDetail codeAssistDetail) {
                        // A null detail means no result, and then no screen opens.
                        if (codeAssistDetail != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("code_assist_data", codeAssistDetail);
                            bundle.putString("vin", vin);
                            bundle.putString("code", currentCode);
                            bundle.putString("serialNumber", serialNumber);
                            bundle.putString("code_definition", codeDefinition);

                            if (fromArguments) {
                                bundle.putString("year", year);
                                bundle.putString("model", model);
                                bundle.putString("brand", brand);
                                bundle.putString("engineSizeInfo", engineSize);
                            }

                            Intent intent = new Intent(context, CodeAssistActivity.class);
                            // NEW_TASK lets this start from a non-Activity context; SINGLE_TOP
                            // reuses a CodeAssistActivity already on top instead of stacking
                            // another.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Shifts the calendar back by the zone plus daylight offset so its fields read UTC; at UTC+8
     * the offset is 28,800,000 ms, so 16:00 local becomes 08:00.
     */
    public final CharSequence currentTimestamp() {
        Calendar cal = Calendar.getInstance();
        int offset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        cal.add(Calendar.MILLISECOND, -offset);
        return DateFormat.format("yyyyMMddTHHmmss", cal);
    }

    /**
     * True only when the feature is enabled, a code is given, the app is not in restricted mode
     * and the normalized code starts with P, C, B or U; "P0420" passes and "12345" does not.
     */
    public boolean needsCodeAssist(String dtcCode) {
        if (!codeAssistEnabled || dtcCode == null || MainActivity.isRestrictedMode()) {
            return false;
        }
        String normalizedCode = normalizeCode(dtcCode);
        return normalizedCode.startsWith("P") || normalizedCode.startsWith("C")
                || normalizedCode.startsWith("B") || normalizedCode.startsWith("U");
    }

    /**
     * Acts only while a prompt is pending. It stores the VIN in this controller, the history,
     * DiagnoseConstants, the diagnose flow and car info, then fires the callback and clears it, so
     * a repeated entry is ignored.
     */
    public void onVinEntered(String vin) {
        if (vinListener != null) {
            this.vin = vin;
            AppUtils.saveToHistory(context, vin, "vin_list");
            DiagnoseConstants.VIN_CODE = this.vin;
            DiagnoseFlow.getInstance().onVinReceived(this.vin);
            DiagnoseFlow.getInstance().getOrCreateCarInfo().setVin(this.vin);
            vinListener.onVinInput(this.vin);
            vinListener = null;
        }
    }

    public final void showDirectHitLogin(final String vin) {
        // Only one login dialog is kept; any earlier one is closed before a new one is built.
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }
        loginDialog = new DirectHitLoginDialog(context);
        // Prefills the last submitted credentials, or savedUsername and savedPassword when none
        // were stored.
        loginDialog.fillCredentials(
                PreferenceStore.getInstance(context).getString(usernameKey, savedUsername),
                PreferenceStore.getInstance(context).getString(passwordKey, savedPassword)
        );
        loginDialog.showButton1(R.string.btn_confirm, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With invalid input the dialog stays open after validateInputs shows its toast;
                // valid input opens the built URL, stores the credentials and closes the dialog.
                if (loginDialog.validateInputs()) {
                    loginDialog.openUrl(buildDirectHitUrl(loginDialog.getAccount(), loginDialog.getPassword(), vin));
                    PreferenceStore.getInstance(context).putString(usernameKey, loginDialog.getAccount());
                    PreferenceStore.getInstance(context).putString(passwordKey, loginDialog.getPassword());
                    loginDialog.dismiss();
                    loginDialog = null;
                }
            }
        });
        loginDialog.show();
    }
}
