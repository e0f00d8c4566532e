package app.common.pro.check;

import android.content.Context;

import app.base.pro.config.LoginHelper;

/**
 * Account checks before a report or sample is downloaded or shared.
 */
public class AccountHelper {

    /** Logged in and a device bound; otherwise the matching prompt (see LoginHelper). */
    public static boolean checkLoginAndDownload(Context context) {
        return LoginHelper.checkLoginAndDownload(context);
    }
}
