/*
 * Signals success to the upload listener with an empty Bundle once the response status is 0.
 */
package app.share2;

import android.os.Bundle;

public class SuccessRunnable implements Runnable {
	public final UploadCallback callback;

	public SuccessRunnable(UploadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.listener.onBundle(new Bundle());
	}
}
