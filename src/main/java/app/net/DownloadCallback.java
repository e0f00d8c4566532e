/*
 * Streams an OkHttp download response into a file and reports progress and outcome through the
 * presenter's mainHandler. onResponse writes the body in 2048-byte chunks and posts a
 * DownloadProgressRunnable after each chunk. It sets the presenter's downloadSuccess flag only
 * after the whole body is written and flushed. Whatever the outcome, it then posts a
 * DownloadDoneRunnable 500 ms later, which reads that flag. onFailure, called when no response
 * arrives, posts a DownloadFailRunnable instead.
 */
package app.net;

import app.util2.ProgressListener;
import app.util4.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadCallback implements Callback {
	public final FileTransferPresenter presenter;

	public final ProgressListener listener;

	public final String path;

	public final long startTime;

	public DownloadCallback(FileTransferPresenter presenter, ProgressListener listener, String path, long startTime) {
		this.presenter = presenter;
		this.listener = listener;
		this.path = path;
		this.startTime = startTime;
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		InputStream is = null;
		byte[] buf = new byte[2048];
		int len = 0;
		FileOutputStream fos = null;
		try {
			is = response.body().byteStream();
			// A non-2xx status becomes an exception so it takes the same catch path as a stream
			// error, which leaves downloadSuccess false and makes the done runnable report code 1.
			if (!response.isSuccessful()) {
				throw new IOException("HTTP " + response.code());
			}
			long total = response.body().contentLength();
			File file = new File(path);
			fos = new FileOutputStream(file);
			long sum = 0;
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
				sum += len;
				// Percent is bytes so far over Content-Length: for example, 2048 of 10000 bytes
				// gives 20.48, which the int cast truncates to 20.
				int progress = (int) (sum * 1.0f / total * 100);
				presenter.mainHandler.post(new DownloadProgressRunnable(this, progress));
			}
			fos.flush();
			FileTransferPresenter.setDownloadSuccess(presenter, true);
			Logger.debug("lumin", "download success");
			Logger.debug("lumin",
					"totalTime=" + (System.currentTimeMillis() - startTime));
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("lumin", "download failed");
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
			}
			presenter.mainHandler.postDelayed(new DownloadDoneRunnable(this), 500);
		}
	}

	@Override
	public void onFailure(Call call, IOException ioexception) {
		ioexception.printStackTrace();
		Logger.debug("lumin", "download failed");
		presenter.mainHandler.post(new DownloadFailRunnable(this));
	}
}
