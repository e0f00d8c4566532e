/*
 * Adds a shared instance and a one-call connect on top of WifiHelper: it saves or updates the
 * WPA-PSK configuration for an SSID, then enables that network.
 */
package app.net.wifi;

import android.content.Context;

import app.ethernet.util.DebugLog;

public class WifiConnector extends WifiHelper {

    public static WifiConnector instance;

    public WifiConnector(Context context) {
        super(context);
    }

    /**
     * Double-checked locking creates the instance once; the context from the first call is the one
     * kept, and later contexts are ignored.
     */
    public static WifiConnector getInstance(Context context) {
        if (null == instance) {
            synchronized (WifiConnector.class) {
                if (null == instance) {
                    instance = new WifiConnector(context);
                }
            }
        }
        return instance;
    }

    public boolean connect(String ssid, String password) {
        int netId = connectWithPassword(ssid, password);
        if (DebugLog.enabled) {
            DebugLog.log(WifiHelper.TAG, "networkId=" + netId);
        }
        // The -1 check short-circuits, so enableNetwork is never called when saving the
        // configuration failed; the result is true only if both steps succeed.
        return -1 != netId && enableNetwork(netId);
    }

}
