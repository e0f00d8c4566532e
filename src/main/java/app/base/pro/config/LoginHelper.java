package app.base.pro.config;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;

import app.config.PermissionChecker;
import app.core.util.PreferenceStore;
import app.util3.ToastUtils;

/**
 * Login checks of the screens that need a signed-in user: each prompts (tip, login screen) the
 * way PermissionChecker's modes say and returns whether the user may go on.
 */
public class LoginHelper {

    /** Logged in; otherwise a tip and the login screen. */
    public static boolean checkLogin(Context context) {
        return PermissionChecker.checkLogin(context);
    }

    /** Logged in; otherwise the prompts of mode (PermissionChecker.MODE_TIP, MODE_LOGIN). */
    public static boolean checkLogin(Context context, int mode) {
        return PermissionChecker.checkLogin(context, mode);
    }

    /**
     * Logged in and a device (serial number) bound, as downloads are made per device; otherwise
     * the matching prompt.
     */
    public static boolean checkLoginAndDownload(Context context) {
        if (!PermissionChecker.checkLogin(context)) {
            return false;
        }
        if (TextUtils.isEmpty(PreferenceStore.getInstance(context).getString("serialNo", ""))) {
            ToastUtils.showTip(context, R.string.setting_serialNo_is_null);
            return false;
        }
        return true;
    }

    public static void login(Activity activity) {
        PermissionChecker.startLogin(activity);
    }
}
