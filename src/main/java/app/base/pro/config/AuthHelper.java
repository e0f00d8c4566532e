package app.base.pro.config;

import android.content.Context;

/**
 * Authorization before a report is shared: the user must be signed in; otherwise the tip and the
 * login screen are shown.
 */
public class AuthHelper {

    public static boolean checkAuthorized(Context context) {
        return LoginHelper.checkLogin(context);
    }
}
