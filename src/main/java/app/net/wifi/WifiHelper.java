/*
 * Wraps WifiManager to save WPA-PSK network configurations, switch the active network and report
 * connection state. connectWithPassword finds or builds a configuration and passes it to
 * addNetwork or updateNetwork, which persist it; enableNetwork then drops the current network and
 * reconnects to the chosen one. Every method that touches the manager first checks it for null and
 * then falls back to -1, false or null, except disconnectCurrent, which reports true.
 */
package app.net.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import app.ethernet.util.DebugLog;

import java.util.List;

public class WifiHelper {
    /**
     * Tag used for all DebugLog output from this class and from WifiConnector.
     */
    public static String TAG = "a";
    public WifiManager wifiManager;

    public WifiHelper(Context context) {
        // Taken from the application context so the manager does not hold on to the caller's
        // context; it may be null, which every method checks for.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }


    public final int addNetwork(WifiConfiguration config) {
        int networkId = -1;
        if (null != wifiManager) {
            networkId = wifiManager.addNetwork(config);
            // On Android O and later the id is returned as is, even -1. Before O it is returned
            // only when it is not -1 and saveConfiguration succeeded; for example, an id of 5
            // whose save failed gives -1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || (-1 != networkId && wifiManager.saveConfiguration())) {
                return networkId;
            }
        }
        return -1;
    }

    public int connectWithPassword(String ssid, String password) {
        // An empty SSID or password returns -1 at once, so networks without a passphrase cannot be
        // added this way.
        if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(password)) {
            int networkId = -1;
            // A configuration already saved for the SSID is reused, and only its passphrase is
            // replaced before it is updated.
            WifiConfiguration config = findConfiguration(ssid);
            if (config == null) {
                config = new WifiConfiguration();
                // WifiConfiguration expects an ASCII SSID and passphrase wrapped in double quotes,
                // so both are stored quoted.
                config.SSID = quoteSsid(ssid);
                config.preSharedKey = "\"" + password + "\"";
                config.allowedProtocols.set(1);// RSN
                config.allowedKeyManagement.set(1);// WPA_PSK
                config.status = 2;
                config.allowedGroupCiphers.set(2); // TKIP
                config.allowedGroupCiphers.set(3); // CCMP

                config.allowedPairwiseCiphers.set(1); // TKIP
                config.allowedPairwiseCiphers.set(2); // CCMP
                config.allowedProtocols.set(1);// RSN
                config.allowedProtocols.set(0);// WPA

                config.allowedGroupCiphers.set(3);// CCMP
                config.allowedPairwiseCiphers.set(2);// CCMP
                networkId = addNetwork(config);
            } else {
                config.preSharedKey = "\"" + password + "\"";
                networkId = updateNetwork(config);
            }
            return networkId;
        }
        return -1;
    }

    public String quoteSsid(String ssid) {
        // "Home" becomes "\"Home\"", while a null or empty SSID gives an empty string rather than
        // a pair of bare quotes.
        return TextUtils.isEmpty(ssid) ? "" : ("\"" + ssid + "\"");
    }

    public void setEnabled(boolean enabled) {
        if (wifiManager != null) {
            wifiManager.setWifiEnabled(enabled);
        }
    }

    public boolean disconnectCurrent() {
        WifiInfo info = getConnectionInfo();
        // Having no connection info, or a network id of -1, means there is nothing to leave, and
        // that counts as success.
        return (null == info || -1 == info.getNetworkId()) ? true : disableNetwork(info.getNetworkId());
    }

    public boolean disableNetwork(int networkId) {
        boolean ok = false;
        if (null != wifiManager) {
            // Both calls always run because each result is stored first; the result is true only
            // if both succeeded.
            boolean disable = wifiManager.disableNetwork(networkId);
            boolean disconnect = wifiManager.disconnect();
            ok = disable && disconnect;
        }
        return ok;
    }

    public final int updateNetwork(WifiConfiguration config) {
        int networkId = -1;
        if (null != wifiManager) {
            networkId = wifiManager.updateNetwork(config);
            // Unlike addNetwork, a -1 id is rejected on every Android version, and
            // saveConfiguration is required only before O.
            if (-1 != networkId && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || wifiManager.saveConfiguration())) {
                return networkId;
            }
        }
        return -1;
    }

    public WifiConfiguration findConfiguration(String ssid) {
        // The SSID is quoted so it matches the quoted form stored in config.SSID; the comparison
        // is exact and case-sensitive.
        ssid = quoteSsid(ssid);
        List<WifiConfiguration> configs = listConfiguredNetworks();
        if (null != configs) {
            for (WifiConfiguration config : configs) {
                if (config.SSID.equals(ssid)) {
                    return config;
                }
            }
        }
        return null;
    }

    public final List<WifiConfiguration> listConfiguredNetworks() {
        return null != wifiManager ? wifiManager.getConfiguredNetworks() : null;
    }

    public boolean enableNetwork(int networkId) {
        boolean ok = false;
        if (null != wifiManager) {
            // All four steps run even if an earlier one fails, and the result is their AND.
            // Passing true to enableNetwork asks the system to try connecting to this network.
            boolean disconnect = disconnectCurrent();
            boolean enable = wifiManager.enableNetwork(networkId, true);
            // saveConfiguration is called only before Android O; from O on this step counts as
            // true.
            boolean save = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? wifiManager.saveConfiguration() : true;
            boolean reconnect = wifiManager.reconnect();
            ok = disconnect && enable && save && reconnect;
        }
        return ok;
    }

    public WifiInfo getConnectionInfo() {
        return null != wifiManager ? wifiManager.getConnectionInfo() : null;
    }

    public boolean isConnectedTo(String ssid) {
        boolean ok = false;
        if (isConnected()) {
            WifiInfo wifiInfo = getConnectionInfo();

            if (null != wifiInfo) {
                String connectionSsid = wifiInfo.getSSID();
                // A substring test is used because getSSID returns the name in quotes: "\"Home\""
                // contains Home. Any SSID containing the text also matches, so "MyHome" matches
                // Home.
                ok = !TextUtils.isEmpty(connectionSsid) && connectionSsid.contains(ssid);
            }
        }
        return ok;
    }

    public boolean isConnected() {
        WifiInfo wifiInfo = getConnectionInfo();
        if (DebugLog.enabled) {
            DebugLog.log(TAG, " WifiInfo ConnectionInfo " + wifiInfo);
        }
        // Connected requires the Wi-Fi state to be exactly ENABLED and an assigned IP address; an
        // IP of 0 means none has been assigned yet.
        return (null != wifiManager)
                && (WifiManager.WIFI_STATE_ENABLED == wifiManager.getWifiState())
                && (null != wifiInfo) && (0 != wifiInfo.getIpAddress());
    }

    public boolean isWifiEnabled()
    {
        return null != wifiManager && wifiManager.isWifiEnabled();
    }

}
