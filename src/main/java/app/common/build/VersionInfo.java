package app.common.build;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.base.BaseApplication;

/**
 * The installed app's version, read from the package manager when the class is first used (after
 * the application has started).
 */
public class VersionInfo {
    public static String versionName = readVersionName();

    private static String readVersionName() {
        Context context = BaseApplication.getContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
