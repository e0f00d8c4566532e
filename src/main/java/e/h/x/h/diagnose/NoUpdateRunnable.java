/*
 * Posted when the server version is not newer than the local one; reports -1 with empty text, the
 * same as the error outcomes.
 */
package e.h.x.h.diagnose;

public class NoUpdateRunnable implements Runnable {
    public final DensoVersionCheckTask versionTask;

    public NoUpdateRunnable(DensoVersionCheckTask task) {
        this.versionTask = task;
    }

    @Override
    public void run() {
        versionTask.listener.onEvent(-1, "");
    }
}
