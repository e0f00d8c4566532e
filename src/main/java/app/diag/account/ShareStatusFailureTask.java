/*
 * Runs on the Handler's thread and reports a failed share query to the listener as code -1.
 */
package app.diag.account;

public class ShareStatusFailureTask implements Runnable {

    public final app.diag.account.ShareStatusCallback callback;

    public ShareStatusFailureTask(ShareStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onCode(-1);
    }
}
