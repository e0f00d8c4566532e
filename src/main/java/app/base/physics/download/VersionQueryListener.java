// Stand-in for the TPMS gun's firmware download: the device's command set isn't in this tree, so
// nothing is sent; start answers the upgrade-failed code (1) to the caller's callback.
package app.base.physics.download;

import app.physics.callback.LogCallback;
import app.physics.matcher.CommandSender;

public class VersionQueryListener {

    /** The code the firmware screen reads as "upgrade failed". */
    private static final int UPGRADE_FAILED = 1;

    private final LogCallback callback;

    private final CommandSender sender;

    public VersionQueryListener(LogCallback callback, CommandSender sender) {
        this.callback = callback;
        this.sender = sender;
    }

    /** Downloads fileName of folder filePath into the gun; not sent here, so it answers failure. */
    public void start(String filePath, String fileName, boolean isBigPackage) {
        if (callback != null) {
            callback.onLogValues(UPGRADE_FAILED, 0, 0);
        }
    }

    /** Stops a running download; none runs here. */
    public void stop() {
    }
}
