package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.core.util.PreferenceStore;

/**
 * The login gate in front of the account features. The login state is the stored "login_state"
 * ("1" logged in, anything else not). The check methods take a mode: 0 only answers, any other
 * mode opens the login screen when the check fails (the callers stop and leave the user there),
 * and 0x1 shows the login tip with it. Callers name the same checks in several ways; those names
 * lead to the methods below.
 */
public class PermissionChecker {

    /** Shows the login tip, and opens the login screen, when the check fails. */
    public static final int MODE_TIP = 0x1;
    /** Opens the login screen when the check fails. */
    public static final int MODE_LOGIN = 0x2;

    private static final String LOGIN_ACTIVITY = "com.renvenix.x431pro.activity.login.LoginActivity";
    /** Sent after the stored login has been cleared. */
    public static final String ACTION_LOGOUT = "logout";

    // ---- state, no prompt ----

    public static boolean isLoggedIn(Context context) {
        if (context == null) {
            return false;
        }
        return "1".equals(PreferenceStore.getInstance(context).getString("login_state", "0"));
    }

    public static boolean isLogin(Context context) {
        return isLoggedIn(context);
    }

    public static boolean checkLoggedIn(Context context) {
        return isLoggedIn(context);
    }

    public static boolean isLoginValid(Context context) {
        return isLoggedIn(context) && !"".equals(PreferenceStore.getInstance(context).getString("token", ""));
    }

    public static boolean hasPermission(Context context) {
        return isLoggedIn(context);
    }

    public static boolean isAllowed(Context context) {
        return isLoggedIn(context);
    }

    public static boolean isGranted(Context context) {
        return isLoggedIn(context);
    }

    public static boolean isAuthorized(Context context) {
        return isLoggedIn(context);
    }

    public static boolean hasRequiredPermissions(Context context) {
        return isLoggedIn(context);
    }

    public static boolean needCheck(Context context) {
        return isLoggedIn(context);
    }

    public static boolean isCheckEnabled(Context context) {
        return isLoggedIn(context);
    }

    public static boolean isWalletEnabled(Context context) {
        return isLoggedIn(context);
    }

    /**
     * Several devices (VCIs) can be kept per account only while logged in; otherwise the one local
     * device is used.
     */
    public static boolean isMultiBoxSupported(Context context) {
        return isLoggedIn(context);
    }

    /** A toast may be shown: the screen that asks is still there. */
    public static boolean canShowToast(Context context) {
        if (context instanceof Activity) {
            return !((Activity) context).isFinishing();
        }
        return context != null;
    }

    // ---- checks with prompts ----

    /**
     * True when logged in; otherwise the prompts that the mode asks for are given and false is
     * returned.
     */
    public static boolean check(Context context, int mode) {
        if (isLoggedIn(context)) {
            return true;
        }
        if (context == null) {
            return false;
        }
        if ((mode & MODE_TIP) != 0 && canShowToast(context)) {
            Toast.makeText(context, com.renvenix.x431.diag.R.string.login_tip, Toast.LENGTH_SHORT).show();
        }
        if (mode != 0) {
            startLogin(context);
        }
        return false;
    }

    public static boolean check(Context context) {
        return check(context, MODE_TIP);
    }

    public static boolean checkPermission(Context context, int mode) {
        return check(context, mode);
    }

    public static boolean checkPermission(Context context) {
        return check(context, MODE_TIP);
    }

    public static boolean checkPermissions(Context context) {
        return check(context, MODE_TIP);
    }

    public static boolean checkLogin(Context context, int mode) {
        return check(context, mode);
    }

    public static boolean checkLogin(Context context) {
        return check(context, MODE_TIP | MODE_LOGIN);
    }

    public static boolean checkAccess(Context context, int mode) {
        return check(context, mode);
    }

    public static boolean checkAllowed(Context context, int mode) {
        return check(context, mode);
    }

    public static boolean hasPermission(Context context, int mode) {
        return check(context, mode);
    }

    public static boolean getPermission(Context context, int mode) {
        return check(context, mode);
    }

    public static boolean isAllowed(Context context, int mode) {
        return check(context, mode);
    }

    public static boolean isFunctionEnabled(Context context, int mode) {
        return check(context, mode);
    }

    // ---- login screen ----

    public static void startLogin(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), LOGIN_ACTIVITY);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openLogin(Context context) {
        startLogin(context);
    }

    public static void launchLogin(Context context) {
        startLogin(context);
    }

    public static void handleLoginRequired(Context context) {
        startLogin(context);
    }

    /** The stored login is no longer accepted: it is cleared and the login screen opens. */
    public static void reLogin(Context context) {
        clearSession(context);
        startLogin(context);
    }

    /** Logs out when logged in, else opens the login screen. */
    public static void toggleLogin(Context context) {
        if (isLoggedIn(context)) {
            logout(context);
        } else {
            startLogin(context);
        }
    }

    /** Clears the stored login: token and state. */
    public static void clearSession(Context context) {
        if (context == null) {
            return;
        }
        PreferenceStore store = PreferenceStore.getInstance(context);
        store.putString("token", "");
        store.putString("login_state", "0");
    }

    /** Logs out (the stored password goes too) and tells the app; false when there was no login to end. */
    public static boolean logout(Context context) {
        if (!isLoggedIn(context)) {
            return false;
        }
        clearSession(context);
        PreferenceStore.getInstance(context).putString("login_password", "");
        context.sendBroadcast(new Intent(ACTION_LOGOUT));
        return true;
    }
}
