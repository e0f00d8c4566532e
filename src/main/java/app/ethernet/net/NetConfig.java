package app.ethernet.net;

import app.ethernet.util.DebugLog;

/**
 * The network side's configuration. Its debug mode is the device link and Wi-Fi debug log
 * (DebugLog), which the log collection setting switches.
 */
public class NetConfig {

    private static final NetConfig instance = new NetConfig();

    public static NetConfig getInstance() {
        return instance;
    }

    public boolean isDebug() {
        return DebugLog.enabled;
    }
}
