/*
 * Posted when the version query returns a non-zero code or no entry; sends event -1 with empty
 * text to the listener.
 */
package e.h.x.h.diagnose;

public class ErrorRunnable implements Runnable {
    public final DensoVersionCheckTask versionTask;

    public ErrorRunnable(DensoVersionCheckTask task) {
        this.versionTask = task;
    }

    @Override
    public void run() {
        versionTask.listener.onEvent(-1, "");
    }
}
