package app.core.pro.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.renvenix.x431pro.activity.GDApplication;

/** Whether the VIN can be scanned with the camera on this device. */
public class VinScanSupport {

    public static boolean isAvailable() {
        Context context = GDApplication.getAppContext();
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
