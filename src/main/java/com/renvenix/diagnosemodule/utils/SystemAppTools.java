package com.renvenix.diagnosemodule.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/** Questions about the other apps installed on the tablet. */
public class SystemAppTools {

    /** Whether an app with the given package name is installed. */
    public static boolean getAppsIsExist(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
