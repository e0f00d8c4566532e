/*
 * Runs on the presenter's mainHandler after the response has been handled. It turns the
 * presenter's downloadSuccess flag into listener code 0 or 1 together with the target path, then
 * sets the dialog's state text and dismisses the dialog.
 */
package app.net;

import com.renvenix.x431.diag.R;

public class DownloadDoneRunnable implements Runnable {
	public final DownloadCallback callback;

	public DownloadDoneRunnable(DownloadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if (FileTransferPresenter.isDownloadSuccess(callback.presenter)) {
			FileTransferPresenter.getProgressDialog(callback.presenter).setStateText(R.string.down_state_2);
			callback.listener.onEvent(0, callback.path);
		} else {
			FileTransferPresenter.getProgressDialog(callback.presenter).setStateText(R.string.down_state_3);
			callback.listener.onEvent(1, callback.path);
		}
		FileTransferPresenter.getProgressDialog(callback.presenter).dismiss();
	}
};
