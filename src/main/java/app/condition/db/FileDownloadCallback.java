/*
 * Receives the OkHttp response for downloadFile and streams it into a file under the package's
 * download directory. Each chunk read posts a progress update, and a completion runnable is always
 * posted at the end and reports according to downloadSuccess; a call that fails before any
 * response goes to FailureRunnable instead.
 */
package app.condition.db;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.util4.Logger;

/**
 * Writes the download response to disk and reports progress and the result through
 * manager.callbackHandler, so dialog and callback work runs on that handler's thread.
 */
public class FileDownloadCallback implements Callback {
    public final EcuProgramManager manager;
    public final EcuProgramManager.DownloadCallback callback;
    public final String fileName;
    public final long startTime;

    public FileDownloadCallback(EcuProgramManager manager, EcuProgramManager.DownloadCallback callback, String fileName, long startTime) {
        this.manager = manager;
        this.callback = callback;
        this.fileName = fileName;
        this.startTime = startTime;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        Logger.debug("ecu_prog", "download failed");
        manager.callbackHandler.post(new FailureRunnable(this));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            // A non-2xx status is thrown into the catch below, so downloadSuccess stays false and
            // the caller receives an empty path.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            long total = response.body().contentLength();
            String targetFilePath = ConditionDbManager.buildFilePath(manager.packageId, false);
            File file = new File(targetFilePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The file name is joined directly onto the path returned by buildFilePath.
            manager.localFilePath = targetFilePath + fileName;
            File localFile = new File(manager.localFilePath);
            fos = new FileOutputStream(localFile);
            long sum = 0;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // 更新进度条
                int progress = (int) (sum * 1.0f / total * 100);
                manager.callbackHandler.post(new ProgressRunnable(this, progress));

            }
            fos.flush();
            // Set only after the loop reaches end of stream and the stream is flushed; any
            // exception skips it.
            manager.downloadSuccess = true;
            Logger.debug("ecu_prog", "download success");
            long totalTime = System.currentTimeMillis() - startTime;
            Logger.debug("ecu_prog", "totalTime=" + totalTime);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("ecu_prog", "download failed");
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
            // Posted from finally so the dialog always closes; the 500 ms delay places it after
            // the progress updates already queued.
            manager.callbackHandler.postDelayed(new CompletionRunnable(this), 500);
        }
    }
}
