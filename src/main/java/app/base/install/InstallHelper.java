package app.base.install;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.base.BaseApplication;

/**
 * Whether APKs can be installed without the system's install screen: only a system app, or one
 * granted INSTALL_PACKAGES (a platform-signed build), may do that.
 */
public class InstallHelper {

    public static boolean isSilentInstallSupported() {
        Context context = BaseApplication.getContext();
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        if (info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            return true;
        }
        return context.checkCallingOrSelfPermission("android.permission.INSTALL_PACKAGES")
                == PackageManager.PERMISSION_GRANTED;
    }
}
