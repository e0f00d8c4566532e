/*
 * Passes -1 to the upload listener when the HTTP response is not successful.
 */
package app.share2;

public class HttpErrorRunnable implements Runnable {
	public final UploadCallback callback;

	public HttpErrorRunnable(UploadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.listener.onCode(-1);
	}
}
