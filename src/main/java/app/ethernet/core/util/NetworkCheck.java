package app.ethernet.core.util;

import android.content.Context;
import android.os.Build;

/**
 * What the platform offers for a second Wi-Fi station link beside the main one (multi-station
 * concurrency, Android 12 "S" and later).
 */
public class NetworkCheck {

    /** A second station link can be requested here. */
    public static boolean isAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /** The second link's interface counters are read where that link exists. */
    public static boolean isSupported() {
        return isAvailable();
    }

    /** The second station link runs on wlan1 beside wlan0. */
    public static boolean useWlan1() {
        return isAvailable();
    }

    /** The app targets S or later and runs on it, so the S network request path applies. */
    public static boolean isTargetSdkVersionAtLeastS(Context context) {
        return isAvailable() && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.S;
    }
}
