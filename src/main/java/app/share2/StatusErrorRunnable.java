/*
 * Passes -1 to the upload listener when the response's status field is not 0.
 */
package app.share2;

public class StatusErrorRunnable implements Runnable {
	public final UploadCallback callback;

	public StatusErrorRunnable(UploadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.listener.onCode(-1);
	}
}
