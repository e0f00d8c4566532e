/*
 * Carries one percent value from the download thread to the handler's thread and applies it to the
 * presenter's current progress dialog.
 */
package app.net;

public class DownloadProgressRunnable implements Runnable {
	public final DownloadCallback callback;

	public final int progress;

	public DownloadProgressRunnable(DownloadCallback callback, int progress) {
		this.callback = callback;
		this.progress = progress;
	}

	@Override
	public void run() {
		FileTransferPresenter.getProgressDialog(callback.presenter).setProgress(progress);
	}
};
