package core.lib.physics.wifi.concurrent;

import android.content.Context;

import app.net.wifi.WifiHelper;

/** The second WiFi connection the tablet holds to the device's own network. */
public class WifiConcurrentManager {

    private static WifiConcurrentManager instance;
    private final WifiHelper wifiHelper;

    private WifiConcurrentManager(Context context) {
        wifiHelper = new WifiHelper(context.getApplicationContext());
    }

    public static synchronized WifiConcurrentManager getInstance(Context context) {
        if (instance == null) {
            instance = new WifiConcurrentManager(context);
        }
        return instance;
    }

    /** Leaves the device's WiFi network. */
    public boolean disconnect() {
        return wifiHelper.disconnectCurrent();
    }
}
