/*
 * Runs on the Handler's thread and reports a failed device-status request to the listener as code
 * -1.
 */
package app.diag.account;

public class DeviceStatusFailureTask implements Runnable {

    public final app.diag.account.DeviceStatusCallback callback;

    public DeviceStatusFailureTask(DeviceStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onCode(-1);
    }
}
