package app.init;

import android.content.Context;

import app.config.DeviceModelUtils;

/**
 * Start-up step of the application (GDApplication calls init after the image loader is set up).
 * It works out which group of products this package belongs to.
 */
public class AppInitializer {

    /**
     * The product group of the running package: 0 for the padII, maximus and MaxGo packages, 1 for
     * the diag package, 2 for ScanPad, 3 for X431 V/VI (set by DeviceModelUtils.setDeviceTypeByPackage).
     */
    public static int appVersion;
    public static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DeviceModelUtils.setDeviceTypeByPackage(appContext.getPackageName());
    }
}
