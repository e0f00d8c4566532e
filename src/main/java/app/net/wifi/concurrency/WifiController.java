package app.net.wifi.concurrency;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * The station Wi-Fi of the tablet as WifiStatsMonitor drives it: the link's signal in the
 * "KEY=value" lines of a signal poll (RSSI, LINKSPEED, FREQUENCY), the interface name, and
 * disconnecting from a link whose signal stays bad.
 */
public class WifiController {
    private final WifiManager wifiManager;

    public WifiController(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void disconnect() {
        wifiManager.disconnect();
    }

    /** The signal poll of the current link, or null when there is no link. */
    public String getSignalInfo() {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getNetworkId() == -1) {
            return null;
        }
        int frequency = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? info.getFrequency() : 0;
        return "RSSI=" + info.getRssi() + "\nLINKSPEED=" + info.getLinkSpeed() + "\nFREQUENCY=" + frequency;
    }

    /** The interface the system names in "wifi.interface"; wlan0 when it names none. */
    public String getIfaceName() {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, "wifi.interface", "wlan0");
        } catch (Exception e) {
            return "wlan0";
        }
    }
}
