package app.config;

import android.content.Context;

import app.base.pro.config.LoginHelper;

/** CarSoftHelper's menus under the name the Matco screens use (its SelectionCallback included). */
public class MatcoHelper extends CarSoftHelper {

    /** Logged in with a device bound (LoginHelper's check, with its prompts). */
    public static boolean checkLoginAndDownload(Context context) {
        return LoginHelper.checkLoginAndDownload(context);
    }
}
