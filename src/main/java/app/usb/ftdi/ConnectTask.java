package app.usb.ftdi;

import app.physics.callback.ProgressCallback;
import app.physics.matcher.CommandSender;

/**
 * Reads (start) or sets (startWith) the connector's USB work mode over the device link, on its
 * own thread, for the connector's serial type. The reading is reported through onProgress and the
 * setting through onComplete, as (status, mode) with status 0 for success. This tree holds no
 * command of the connector for its USB work mode, so both report the failure status 1.
 */
public class ConnectTask {
    public final CommandSender commandSender;
    public final ProgressCallback callback;
    public final int serialType;

    public ConnectTask(CommandSender commandSender, ProgressCallback callback, int serialType) {
        this.commandSender = commandSender;
        this.callback = callback;
        this.serialType = serialType;
    }

    /** Reads the current mode: reported as onProgress(status, mode). */
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProgress(1, 0);
                }
            }
        }).start();
    }

    /** Sets the mode: reported as onComplete(status, mode). */
    public void startWith(final int mode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete(1, mode);
                }
            }
        }).start();
    }
}
