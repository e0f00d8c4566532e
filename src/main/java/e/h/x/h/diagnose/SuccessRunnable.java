/*
 * Posted after the user accepts the update dialog; reports event 0 with an empty string, the only
 * outcome of the check that is not -1.
 */
package e.h.x.h.diagnose;

public class SuccessRunnable implements Runnable {
    public final VersionTipCallback callback;

    public SuccessRunnable(VersionTipCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.tipRunnable.versionTask.listener.onEvent(0, "");
    }
}
