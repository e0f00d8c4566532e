/*
 * Posted when the version request throws RequestException; sends event -1 with an empty string,
 * like ErrorRunnable.
 */
package e.h.x.h.diagnose;

public class ExceptionRunnable implements Runnable {
    public final DensoVersionCheckTask versionTask;

    public ExceptionRunnable(DensoVersionCheckTask task) {
        this.versionTask = task;
    }

    @Override
    public void run() {
        versionTask.listener.onEvent(-1, "");
    }
}
