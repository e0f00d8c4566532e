/*
 * Holds, as a process-wide singleton, the login and session state that an external app hands in
 * through intent extras, and routes the diagnosis outcome back to it. handleLoginIntent parses the
 * extras, stores credentials, the diag type and the parsed login response, and for some types
 * starts an account login through loginAccount; logout later detaches the progress callbacks. The
 * type predicates all read diagType, which clearDiagType resets to -1 after a launch or a finish.
 * finishWithVin and finishWithData wrap the outcome in JSON with a code and message.
 * finishWithResult and finishDiagnose then return it as the activity result, first showing a
 * blocking warning dialog when reconnectFailed is set.
 */
package app.norledor.autodiag;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import app.can.host.ProgressCallback;
import app.download.exception.RequestException;
import app.core.util.json.JsonParser;
import app.diagnose.ObservableDataHelper;
import app.zenlano.CarIconListManager;
import app.ui.dialog2.MessageDialog;
import app.user.model.LoginResponse;
import app.userinfo.ApiCallback;
import app.util2.CommonUtils;
import app.util4.Logger;
import app.util5.AppUtils;
import app.util5.ProcessManager;
import e.h.x.h.diagnose.DiagnoseFlow;

import org.json.JSONException;
import org.json.JSONObject;

public class MogoLoginManager
{
    /**
     * Created on the first getInstance call with that caller's context; later contexts passed to
     * getInstance are ignored, so setContext is the only way to change it.
     */
    public static MogoLoginManager instance;
    /**
     * Static, shared by every instance: 0 after a manual-mode intent, 1 otherwise; read by
     * isAutoMode.
     */
    public static int loginMode = 1;
    /**
     * Cast to Activity for types 8 and 12 in handleLoginIntent and in launchMogo, so it must be an
     * Activity on those paths.
     */
    public Context context;
    /**
     * -1 means no pending type; handleLoginIntent sets it for every type that reaches the
     * credential branch except 6, 7 and 10.
     */
    public int diagType = -1;
    public String userName;
    public String password;
    public String loginInfo;
    /**
     * Copied from the parsed login response; stays empty until an intent's login info parses.
     */
    public String token = "";
    /**
     * Replaced on every loginAccount call; logout dereferences it.
     */
    public ApiCallback connector;
    public LoginResponse loginResult;
    /**
     * The last intent seen with extras; getZipMode reads from it.
     */
    public Intent intent;

    public final String testPackage = "com.renvenix.testdemo8";
    public final String testMainActivity = "com.renvenix.testdemo8.MainActivity";

    public final String mogoPackage = "com.mrdata.mogo";
    public final String settingActivity = "com.mrdata.mogo.activity.SettingActivity";
    public final String launchActivity = "com.mrdata.mogo.activity.LaunchActivity";
    public final String mogoMainActivity = "com.mrdata.mogo.MainActivity";
    public final String tableResultActivity = "com.mrdata.mogo.activity.TableResultActivity";

    public boolean manualMode = false;
    public boolean needsRefresh = false;
    /**
     * Cleared when a type-13 intent arrives and otherwise changed only through setExitRequested;
     * read by isExitRequested and isStopped.
     */
    public boolean exitRequested = false;
    /**
     * When true, finishDiagnose shows the warning dialog before finishing; reset at the start of
     * each intent with extras.
     */
    public boolean reconnectFailed = false;
    public String serialNo = "";
    public boolean finished = false;

    public MogoLoginManager(Context context) {
        this.context = context;
    }

    public static MogoLoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new MogoLoginManager(context);
        }

        return instance;
    }

    /**
     * Returns the received type, or -1 when the intent, its extras or the type key is missing, or
     * when parsing the login info fails. Types 8 and 9 return right after their action without
     * touching the stored credentials.
     */
    public int handleLoginIntent(Intent intent) {
        int type = -1;
        if (intent != null && intent.getExtras() != null) {
            // Reset before anything else, so a failure flag from an earlier session never carries
            // into a new request.
            reconnectFailed = false;
            this.intent = intent;
            Bundle extras = intent.getExtras();
            if (extras.containsKey("MRDiagType")) {
                type = extras.getInt("MRDiagType");
                Logger.info("mrlogin", "initMRLoginInfo MRDiagType:" + type);
                // Type 13 only clears exitRequested here, then continues through the credential
                // branch like the other types.
                if(type == 13 ){
                    exitRequested = false;
                }
                if (type == 8) {
                    ((Activity) context).finish();
                } else if (type == 9) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("type", 3);
                    intent1.putExtra("iccid", AppUtils.getIccid(context));
                    // The broadcast carries type 3 and the ICCID and is limited to the partner
                    // package by setPackage.
                    intent1.setAction("MOGO_BROADCAST");
                    intent1.setPackage(mogoPackage);
                    context.sendBroadcast(intent1);
                } else {
                    userName = extras.getString("MRLoginUserName");
                    password = extras.getString("MRLoginPassword");
                    serialNo = extras.getString("serialNo");
                    // Types 6, 7 and 10 leave diagType alone, so a pending type from an earlier
                    // intent survives them.
                    if (type != 7 && type != 6 && type != 10) {
                        diagType = type;
                    }
                    needsRefresh = false;
                    loginInfo = extras.getString("MRLoginInfo");
                    // An assignment inside the condition: it stores the extra in manualMode and
                    // tests it; a missing extra counts as false and gives loginMode 1.
                    if (manualMode = extras.getBoolean("isManualMode", false)) {
                        loginMode = 0;
                    } else {
                        loginMode = 1;
                    }
                    try {
                        // Any exception here or in getData/getToken, such as one from a null parse
                        // result, is caught below and makes the method return -1, after userName,
                        // password and diagType have already been stored.
                        loginResult = JsonParser.getInstance().fromJson(loginInfo, LoginResponse.class);
                        token = loginResult.getData().getToken();
                        Logger.info("mrlogin","***收到MR登录信息:MRDiagType:" + type + " isManualMode:" + manualMode + " \nuserName:" + userName + " \npassWord:******" + " \nMRLoginInfo:******");
                        Logger.info("mrlogin","***收到MR序列号:serialNumber:" + serialNo);
                        // Types 5, 6 and 10 log in with no callback; type 7 logs in and later
                        // broadcasts the serial; type 12 first starts the diagnose flow; every
                        // other type does no login here.
                        if (type != 5 && type != 6 && type != 10) {
                            if (type == 7) {
                                loginAccount(new ProgressCallback() {
                                    @Override
                                    public void onProgress(int result) {
                                        // Detaches the callbacks on the first progress report, so
                                        // later reports no longer reach this listener.
                                        logout();
                                        String serialNumber = AppUtils.getSerialNumber(context);
                                        Logger.info("mrlogin", "----------车型软件刷新结束-----onResult:" + result + " serialNumber:" + serialNumber);
                                        MogoLoginManager.sendSerialBroadcast(context, serialNumber);
                                    }
                                });
                            } else if (type == 12) {
                                DiagnoseFlow.getInstance().startFlow((Activity) context, DiagnoseFlow.APP_DIAG_FLAG, 0);
                                ObservableDataHelper.getInstance().setDiagnoseMode(AppUtils.getSerialNumber(context), "传统诊断");
                                loginAccount(new ProgressCallback() {
                                    @Override
                                    public void onProgress(int result) {
                                        logout();
                                        Logger.info("mrlogin", "----------车型软件刷新结束-----onResult:" + result + " serialNumber:" + AppUtils.getSerialNumber(context));
                                    }
                                });
                            }
                        } else {
                            loginAccount((ProgressCallback) null);//用登录信息直接登陆X431账号
                        }
                    } catch (Exception e) {
                        // Logs this manager's toString, not the exception; the stack trace is
                        // printed on the next line.
                        Logger.error("mrlogin", "initMRLoginInfo err:" + toString());
                        e.printStackTrace();
                        return -1;
                    }
                }
            }
        }

        return type;
    }

    public void clearDiagType() {
        this.diagType = -1;
    }

    /**
     * The stored diagType takes priority over the argument. Example: with diagType 12,
     * launchMogo(3) still opens the table-result screen. Otherwise type 3 opens the main screen
     * and any other value the launch screen.
     */
    public void launchMogo(int type) {
        Bundle bundle = new Bundle();
        bundle.putString("MRLoginUserName", this.userName);
        bundle.putString("MRLoginPassword", this.password);
        bundle.putString("token", this.token);
        bundle.putString("serialNumber", this.serialNo);
        bundle.putString("iccid", AppUtils.getIccid(this.context));
        if (this.isTableResult()) {
            CommonUtils.startAppActivity((Activity) this.context, "com.mrdata.mogo", "com.mrdata.mogo.activity.TableResultActivity", bundle);
        } else if (type == 3) {
            CommonUtils.startAppActivity((Activity) this.context, "com.mrdata.mogo", "com.mrdata.mogo.MainActivity", bundle);
        } else {
            CommonUtils.startAppActivity((Activity) this.context, "com.mrdata.mogo", "com.mrdata.mogo.activity.LaunchActivity", bundle);
        }
        // Only type 2 also sends this broadcast, and it sets no target package.
        if (type == 2) {
            Intent intent = new Intent("MOGO_BROADCAST");
            intent.putExtra("type", type);
            context.sendBroadcast(intent);
        }
        // After launching, diagType is -1, so every type predicate reads false until the next
        // intent.
        clearDiagType();
    }

    /**
     * Both branches finish with RESULT_OK and the same data. Without a failed reconnect this
     * happens at once; with one, it waits until the user presses OK in the dialog.
     */
    public void finishDiagnose( Activity from, final Intent data) {
        Logger.info("mrlogin", "---MR -finishAcitivty---");
        clearDiagType();
        if (!this.isReconnectFailed()) {
            from.setResult(Activity.RESULT_OK, data);
            from.finish();
        } else {
            // The sound is registered under the key exit_diag, which the OK button uses to stop
            // it.
            ProcessManager.getInstance().playSound("exit_diag", R.raw.warning, true);
            MessageDialog messageDialog = new MessageDialog(from);
            messageDialog.setIconResource(R.drawable.warning);
            // Not cancelable, so the back key cannot dismiss it; OK is the only path to finishing.
            messageDialog.setCancelable(false);
            messageDialog.setMessageResId(R.string.reconnect_err_tips_message);
            messageDialog.showButton1(android.R.string.ok, true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProcessManager.getInstance().stopSound("exit_diag");
                    updateReconnectFailed(MogoLoginManager.this, false);
                    from.setResult(Activity.RESULT_OK, data);
                    from.finish();
                }
            });
            messageDialog.show();
        }

    }

    /**
     * Code 0 with the success text, or code 1 with the failed text when vin is null or empty. With
     * org.json, a null vin removes the key, giving {"code":1,"message":...}, while "" is kept as
     * "vin":"".
     */
    public void finishWithVin(Activity activity,String vin) {
        String message = this.context.getString(R.string.success);
        int code = 0;
        if (TextUtils.isEmpty(vin)) {
            code = 1;
            message = this.context.getString(R.string.failed);
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("code", code);
            jsonObject.put("message", message);
            jsonObject.put("vin", vin);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.finishWithResult(activity,jsonObject);
    }

    /**
     * Also resets the DiagnoseFlow singleton. The JSON travels as a string under the extra
     * "result".
     */
    public final void finishWithResult(Activity activity, JSONObject jsonObject) {
        this.clearDiagType();
        DiagnoseFlow.getInstance().reset();
        Intent intent = new Intent();
        intent.putExtra("result", jsonObject.toString());
        finishDiagnose(activity,intent);
    }

    /**
     * For a DiagnoseActivity, prepareFinish and closeCurrentPage run before the result is built.
     * Example: isErr false with {"a":1} gives {"code":0,"message":<success>,"data":{"a":1}}; a
     * null object gives code 1 and no data key.
     */
    public void finishWithData(Activity activity,boolean isErr, JSONObject jsonObject) {
        if (activity instanceof DiagnoseActivity) {
            DiagnoseActivity action = (DiagnoseActivity)activity;
            action.prepareFinish();
            action.closeCurrentPage();
        }

        int code = 0;
        String message = this.context.getString(R.string.success);
        JSONObject jsonObject1 = new JSONObject();
        if (jsonObject == null || isErr) {
            code = 1;
            message = this.context.getString(R.string.failed);
        }

        try {
            jsonObject1.put("code", code);
            jsonObject1.put("message", message);
            jsonObject1.put("data", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.finishWithResult(activity,jsonObject1);
    }

    /**
     * Opens the settings screen by explicit component; failures such as the app not being
     * installed are caught and only printed.
     */
    public void openSettings(Context context) {
        Intent intent = new Intent();
        ComponentName name = new ComponentName("com.mrdata.mogo", "com.mrdata.mogo.activity.SettingActivity");
        try {
            intent.setComponent(name);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The compression mode the external caller gives with its diagnose request (0 when none). */
    public int getZipMode() {
        // Reads the intent kept by the last handleLoginIntent call that had extras.
        return intent != null ? intent.getIntExtra("MRZipMode", 0) : 0;
    }

    public int getDiagType() {
        return this.diagType;
    }

    public String getSerialNo() {
        return this.serialNo;
    }

    public boolean isSpecialDiag() {
        return this.diagType == 13;
    }

    public boolean isExitRequested() {
        return this.exitRequested;
    }

    /**
     * True for types 0, 1, 2, 3 and 13.
     */
    public boolean isSupportedType() {
        return this.diagType == 0 || this.diagType == 1 || this.diagType == 2 || this.diagType == 3 || this.diagType == 13;
    }

    public boolean isType14() {
        return this.diagType == 14;
    }

    public boolean isTableResult() {
        return this.diagType == 12;
    }

    public boolean isReconnectFailed() {
        return this.reconnectFailed;
    }

    public boolean isType2() {
        return this.diagType == 2;
    }

    public boolean isType11() {
        return this.diagType == 11;
    }

    public boolean isType3() {
        return this.diagType == 3;
    }

    public boolean isNeedsRefresh() {
        return this.needsRefresh;
    }

    public boolean isManualMode() {
        return this.manualMode;
    }

    public boolean isType0or1() {
        return this.diagType == 0 || this.diagType == 1;
    }

    /**
     * True by default, and after any intent that was not in manual mode.
     */
    public static boolean isAutoMode() {
        return loginMode == 1;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setExitRequested(boolean requested) {
        exitRequested = requested;
    }

    public void setNeedsRefresh(boolean value) {
        needsRefresh = value;
    }

    public void setReconnectFailed(boolean failed) {
        reconnectFailed = failed;
    }

    public void startMainFlow() {
        launchMogo(1);
    }

    /**
     * Substring match, so any model name containing the marker counts.
     */
    public static boolean isAgmDevice() {
        return Build.MODEL.contains("AGM3");
    }
    public static boolean isKobDevice() { return Build.MODEL.contains("KOB2"); }

    public static boolean isSpecialDevice() {
        return isAgmDevice() || isKobDevice();
    }
    public static boolean isBzdDevice() {
        return Build.MODEL.contains("BZD-AL00");
    }

    public static boolean isToolMiniDevice() {
        return Build.MODEL.contains("Tool_mini");
    }



    /**
     * setPackage limits delivery of this broadcast to receivers in the partner package.
     */
    public static void sendSerialBroadcast(Context context, String str) {
        Intent intent = new Intent();
        intent.putExtra("type", 1);
        intent.putExtra("serialNumber", str);
        intent.setAction("MOGO_BROADCAST");
        intent.setPackage("com.mrdata.mogo");
        context.sendBroadcast(intent);
    }

    /**
     * A null listener is allowed (types 5, 6 and 10 pass one); it is registered with
     * CarIconListManager and also passed to the login call.
     */
    public void loginAccount(final ProgressCallback resultListener) {
        this.connector = new ApiCallback(this.context);
        Logger.info("mrlogin", "---开始登陆X431账号----");
        CarIconListManager.getInstance(this.context).setResultListener(resultListener);
        this.connector.login(this.userName, this.password, this.loginResult, resultListener);
    }

    /**
     * connector is only created by loginAccount, so calling this first throws a
     * NullPointerException.
     */
    public void logout() {
        CarIconListManager.getInstance(this.context).setResultListener((ProgressCallback) null);
        this.connector.setResultListener((ProgressCallback) null);
    }

    public static Context getContext(MogoLoginManager manager) {
        return manager.context;
    }

    /**
     * Lets the dialog's click listener update the flag; returns the value it set.
     */
    public static boolean updateReconnectFailed(MogoLoginManager manager, boolean failed) {
        manager.reconnectFailed = failed;
        return failed;
    }

    /** Launches the partner (Mogo) app on the screen for the given type; see launchMogo. */
    public void launchPartnerApp(int type) {
        launchMogo(type);
    }

    /** True once the partner app has handed in a login with a token. */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(token);
    }

    /** Refreshes the vehicle software by logging in with the handed-in account; finishRefresh ends it. */
    public void refreshSoft(ProgressCallback resultListener) {
        // Same as loginAccount; pair it with finishRefresh, which needs the connector this
        // creates.
        loginAccount(resultListener);
    }

    public void finishRefresh() {
        logout();
    }

    /** Marks the partner diagnosis as finished, before it is closed with exit. */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Only setFinished changes this flag.
     */
    public boolean isCompleted() {
        return finished;
    }

    /** Closes the diagnosis and hands the result (or the error) back to the partner app. */
    public void exit(DiagnoseActivity activity, boolean isErr, JSONObject data) {
        // Because the parameter is a DiagnoseActivity, the prepareFinish and closeCurrentPage step
        // in finishWithData runs whenever the activity is not null.
        finishWithData(activity, isErr, data);
    }

    /** The partner app asked the running auto-code diagnosis to stop. */
    public boolean isStopped() {
        return exitRequested;
    }

    /** The user chose the vehicle by hand, so the auto-code search was skipped. */
    public boolean isSkipped() {
        return manualMode;
    }

    /** The link back to the partner app still stands (no failed reconnect). */
    public boolean isOnline() {
        return !reconnectFailed;
    }

    /** A diagnosis started by the partner app hands its exit back through the callback. */
    public boolean useCallbackOnExit() {
        // True for types 0, 1, 2, 3 and 13, read from the stored diagType.
        return isSupportedType();
    }

}
