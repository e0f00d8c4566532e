package app.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.can.host.ProgressCallback;
import app.config.PermissionChecker;
import app.core.util.PreferenceStore;
import app.download.DownloadListener2;
import app.download.DownloadManager2;
import app.download.exception.RequestException;
import app.net.BaseResponse;
import app.ui.dialog2.LoadingDialog;
import app.ui.dialog2.LoadingDialog2;
import app.user.model.LoginData;
import app.user.model.LoginResponse;
import app.util3.ToastUtils;

/**
 * The app's user-account login client. It logs the account in through the server's "login"
 * service (the address the server lists under that name, ConfigStore, like the other services),
 * keeps the answer (user id, token, login state, account name and password) in the app's settings,
 * sends the "login" broadcast and tells the registered listeners, the handler (message 123, arg1 0
 * on success) and the result listener. execute() logs in again with the stored account. Without a
 * successful server answer the login fails and nothing is stored. The calls run on DownloadManager2
 * (request 502 the login, 516 binding an authorization code) through LoginService; subclasses hear
 * of them through onSuccess / onFailure.
 */
public class ApiCallback implements DownloadListener2 {

    /** Told of each login's result and of a logout. */
    public interface SoftwareUpdateListener {
        void onLoginSucceeded(Object result);

        void onLoginFailed(Object result);

        void logout();
    }

    public static final int REQUEST_LOGIN = 502;
    public static final int REQUEST_BIND_AUTH_CODE = 516;
    /** The message sent to the handler with a login's result. */
    public static final int MSG_LOGIN = 123;

    private static final List<SoftwareUpdateListener> listeners = new CopyOnWriteArrayList<SoftwareUpdateListener>();
    private static volatile boolean requesting;

    private Handler resultHandler;
    private ProgressCallback resultListener;
    private String username;
    private String password;
    private String loginSerialNo;
    private String authCode;
    private boolean showProgress;
    private LoadingDialog loginDialog;
    private final Context context;
    private final LoginService service;

    public ApiCallback(Context context) {
        this.context = context;
        this.service = new LoginService(context);
    }

    public static void registerListener(SoftwareUpdateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregisterListener(SoftwareUpdateListener listener) {
        listeners.remove(listener);
    }

    /** A login is under way. */
    public static boolean isRequesting() {
        return requesting;
    }

    public void setHandler(Handler handler) {
        this.resultHandler = handler;
    }

    public void setResultListener(ProgressCallback resultListener) {
        this.resultListener = resultListener;
    }

    // ---- login

    public void login(String username, String password) {
        login(username, password, null, true);
    }

    /** Logs in with the account; serialNo, when given, is the device the account logs in on. */
    public void login(String username, String password, String serialNo, boolean showProgress) {
        this.username = username;
        this.password = password;
        this.loginSerialNo = serialNo;
        this.showProgress = showProgress && context instanceof Activity;
        if (this.showProgress) {
            LoadingDialog2.showMessage(context, context.getString(R.string.logining));
        }
        requesting = true;
        DownloadManager2.getInstance(context).request(REQUEST_LOGIN, true, this);
    }

    /**
     * Logs the account in on the server; the login handed in by the caller is not taken as one,
     * the server's answer decides. The result listener hears the answer's code (-1 without one).
     */
    public void login(String username, String password, LoginResponse loginResult, ProgressCallback resultListener) {
        this.resultListener = resultListener;
        login(username, password, null, false);
    }

    /** Logs in again with the stored account; false (and a failed login) when none is stored. */
    public boolean execute() {
        PreferenceStore store = PreferenceStore.getInstance(context);
        String storedName = store.getString("login_username");
        String storedPassword = store.getString("login_password");
        if (TextUtils.isEmpty(storedName) || TextUtils.isEmpty(storedPassword)) {
            loginFinished(false, null);
            return false;
        }
        login(storedName, storedPassword, null, false);
        return true;
    }

    /** Logs in again with the stored account behind a loading dialog, which closes with the result. */
    public LoadingDialog show() {
        loginDialog = new LoadingDialog(context, false, "", context.getString(R.string.logining));
        loginDialog.show();
        if (!execute()) {
            loginDialog.dismiss();
        }
        return loginDialog;
    }

    /** Ends the login: the stored login and password are cleared and the listeners are told. */
    public void logout() {
        PermissionChecker.logout(context);
        PreferenceStore.getInstance(context).putString("login_password", "");
        for (SoftwareUpdateListener listener : listeners) {
            listener.logout();
        }
    }

    // ---- authorization code

    /** Binds the authorization code to the account; the handler hears 516 with arg1 1 when bound. */
    public void bindAuthCode(String code, boolean showProgress) {
        this.authCode = code;
        this.showProgress = showProgress && context instanceof Activity;
        if (this.showProgress) {
            LoadingDialog2.showResId(context, R.string.logining);
        }
        DownloadManager2.getInstance(context).request(REQUEST_BIND_AUTH_CODE, true, this);
    }

    // ---- requests

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        switch (requestCode) {
            case REQUEST_LOGIN:
                return service.login(username, password, loginSerialNo);
            case REQUEST_BIND_AUTH_CODE:
                return service.bindAuthCode(authCode);
            default:
                return null;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        dismissProgress();
        if (requestCode == REQUEST_LOGIN) {
            LoginResponse response = (LoginResponse) result;
            LoginData data = response.getData();
            PreferenceStore store = PreferenceStore.getInstance(context);
            if (data.getUser() != null && data.getUser().getUser_id() != null) {
                store.putString("user_id", data.getUser().getUser_id());
            }
            if (data.getUser() != null) {
                store.save(data.getUser());
            }
            store.putString("token", data.getToken());
            store.putString("login_username", username);
            store.putString("login_password", password);
            store.putString("login_state", "1");
            context.sendBroadcast(new Intent("login"));
            loginFinished(true, response);
        } else if (requestCode == REQUEST_BIND_AUTH_CODE) {
            BaseResponse response = (BaseResponse) result;
            sendMessage(REQUEST_BIND_AUTH_CODE, response != null && response.isSuccess() ? 1 : 0, response);
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        boolean interactive = showProgress;
        dismissProgress();
        if (requestCode == REQUEST_LOGIN) {
            if (interactive) {
                ToastUtils.showToast(context, R.string.login_fail);
            }
            loginFinished(false, result);
        } else if (requestCode == REQUEST_BIND_AUTH_CODE) {
            sendMessage(REQUEST_BIND_AUTH_CODE, 0, result);
        }
    }

    /** Tells everyone of a login's end: result is the server's answer, or the failure. */
    private void loginFinished(boolean succeeded, Object result) {
        requesting = false;
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        sendMessage(MSG_LOGIN, succeeded ? 0 : 1, result);
        if (resultListener != null) {
            resultListener.onProgress(succeeded ? ((LoginResponse) result).getCode() : -1);
        }
        for (SoftwareUpdateListener listener : listeners) {
            if (succeeded) {
                listener.onLoginSucceeded(result);
            } else {
                listener.onLoginFailed(result);
            }
        }
    }

    private void sendMessage(int what, int arg1, Object obj) {
        if (resultHandler != null) {
            resultHandler.sendMessage(resultHandler.obtainMessage(what, arg1, 0, obj));
        }
    }

    private void dismissProgress() {
        if (showProgress) {
            showProgress = false;
            LoadingDialog2.dismissAll(context);
        }
    }
}
