/*
 * Posted when the call fails before any response arrives. It marks the progress dialog as failed,
 * reports code -1 with an empty path to the listener, then dismisses the dialog.
 */
package app.net;

import com.renvenix.x431.diag.R;

public class DownloadFailRunnable implements Runnable {
	public final DownloadCallback callback;

	public DownloadFailRunnable(DownloadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		FileTransferPresenter.getProgressDialog(callback.presenter).setStateText(
				R.string.down_state_3);
		callback.listener.onEvent(-1, "");
		FileTransferPresenter.getProgressDialog(callback.presenter).dismiss();
	}
};
