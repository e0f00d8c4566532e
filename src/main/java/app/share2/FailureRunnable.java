/*
 * Passes -1 to the upload callback's listener when the upload request itself fails.
 */
package app.share2;

public class FailureRunnable implements Runnable {
	public final UploadCallback callback;

	public FailureRunnable(UploadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.listener.onCode(-1);
	}
}
