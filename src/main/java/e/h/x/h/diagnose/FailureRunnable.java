/*
 * Posted after the user declines the update dialog; sends event -1 with an empty string to the
 * version task's listener.
 */
package e.h.x.h.diagnose;

public class FailureRunnable implements Runnable {
    public final VersionTipCallback callback;

    public FailureRunnable(VersionTipCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.tipRunnable.versionTask.listener.onEvent(-1, "");
    }
}
