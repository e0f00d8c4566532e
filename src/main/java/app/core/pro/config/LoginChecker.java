package app.core.pro.config;

import android.content.Context;
import android.text.TextUtils;

import app.config.PermissionChecker;
import app.util5.AppUtils;

/** The login gate ({@link PermissionChecker}) with the forms the pro pages call. */
public class LoginChecker extends PermissionChecker {

    /** True when logged in; otherwise the prompts the mode asks for are given. */
    public static boolean isLoggedIn(Context context, int mode) {
        return check(context, mode);
    }

    /**
     * Logged in (prompting for the login otherwise) with a device serial number, so that the
     * device's data can be fetched.
     */
    public static boolean checkLoginAndDownload(Context context) {
        if (!checkLogin(context)) {
            return false;
        }
        return !TextUtils.isEmpty(AppUtils.getSerialNumber(context));
    }
}
