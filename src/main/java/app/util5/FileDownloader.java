/*
 * Downloads a URL to local storage over OkHttp in two ways. downloadFile shows a modal progress
 * dialog, writes straight to a file under the download root and reports the saved path, or "" on
 * failure, to a CompletionListener. downloadAndSave writes to a "temp" sibling file, renames it at
 * the end and reports progress, success or error to a TransferListener. OkHttp runs its callbacks
 * on background threads, so every UI update and listener call is posted through a Handler made on
 * the calling thread, which must have a Looper. setCancelled stops a running downloadAndSave.
 */
package app.util5;

import android.content.Context;
import android.os.Handler;

import com.renvenix.x431.diag.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import app.ui.dialog2.DownloadProgressDialog;
import app.util4.Logger;
import app.util.FileUtils2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    /**
     * Built with a 50-second connect timeout and a 150-second limit on the whole call; only
     * downloadAndSave uses it, as downloadFile builds its own client.
     */
    private OkHttpClient client;
    private DownloadProgressDialog progressDialog;
    /**
     * Set to false at the start of each downloadFile and true only after the whole body is written
     * and flushed; the delayed completion runnable reads it to pick success or failure.
     */
    private boolean downloadSuccess = false;
    private String savePath;
    private Handler handler;
    /**
     * Checked before each chunk is written in downloadAndSave and reset to false when a new
     * downloadAndSave starts, so setCancelled(true) only takes effect after that start.
     */
    private boolean cancelled;

    public FileDownloader() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(50L, TimeUnit.SECONDS);
        builder.callTimeout(150L, TimeUnit.SECONDS);
        client = builder.build();
    }

    /**
     * Setting true makes a running downloadAndSave return at its next chunk without renaming the
     * temp file or calling any listener method.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * The listener is called without a null check and gets one onComplete: savePath after a full
     * write, or "" on network failure, a non-2xx response or a write error. The dialog, path, flag
     * and handler are instance fields the callbacks read when they run.
     */
    public void downloadFile(Context context, String url, String fileName, CompletionListener listener) {
        String path = PathUtils.getDownloadRoot() + File.separator;
        File file = new File(path);

        if (!file.exists()) {
            file.mkdirs();
        }

        savePath = path + fileName;

        FileUtils2.deleteIfExists(savePath);

        downloadSuccess = false;

        // The skip callback is empty, and the dialog below is non-cancelable with the skip tip
        // hidden, so it stays up until the completion code dismisses it.
        progressDialog = new DownloadProgressDialog(context) {
            @Override
            public void onSkipResult(boolean skip) {

            }
        };

        progressDialog.setShowSkipTip(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setStateText(R.string.down_state_1);
        progressDialog.show();

        long begin = System.currentTimeMillis();
        // Bound to the calling thread's Looper so the background OkHttp callbacks can touch the
        // dialog and the listener on that thread.
        handler = new Handler();

        Logger.logInfo("haizhi", "downloadFile url=" + url);

        // A new client with OkHttp's default timeouts, not the one built in the constructor.
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder().url(url).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();

                Logger.logInfo("haizhi", "download failed");

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // No response at all: failure text, "" to the listener and an immediate
                        // dismiss, without the 500 ms delay used after a response.
                        progressDialog.setStateText(R.string.down_state_3);
                        listener.onComplete("");
                        progressDialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                try {
                    // Returning here still runs the finally block, whose delayed runnable reports
                    // "" because downloadSuccess is still false.
                    if (!response.isSuccessful()) {
                        Logger.logInfo("haizhi", "download failed, code=" + response.code());
                        return;
                    }

                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    File file = new File(savePath);

                    fos = new FileOutputStream(file);

                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percentage of bytes received, e.g. 1024 of 4096 bytes gives 1024 / 4096
                        // * 100 = 25; one runnable is posted per 2048-byte chunk.
                        int progress = (int) (sum * 1.0f / total * 100);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.setProgress(progress);
                            }
                        });
                    }

                    fos.flush();

                    downloadSuccess = true;

                    Logger.logInfo("haizhi", "download success");
                    Logger.logInfo("haizhi", "totalTime=" + (System.currentTimeMillis() - begin));
                } catch (Exception e) {
                    e.printStackTrace();

                    Logger.logInfo("haizhi", "download failed");
                } finally {
                    // Close errors are ignored so both streams get a close attempt and the
                    // completion runnable is still posted.
                    if (is != null) {
                        try {
                            is.close();

                        } catch (IOException e) {
                        }
                    }

                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }

                    // Runs 500 ms after the streams close, sets the success or failure text,
                    // reports savePath or "", then dismisses the dialog; it is the only completion
                    // path once a response arrives.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (downloadSuccess) {
                                progressDialog.setStateText(R.string.down_state_2);
                                listener.onComplete(savePath);
                            } else {
                                progressDialog.setStateText(R.string.down_state_3);
                                listener.onComplete("");
                            }

                            progressDialog.dismiss();
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * saveFile itself gets the data only through the final rename after the whole body is written.
     * listener may be null; its calls are posted to a Handler on the calling thread, which needs a
     * Looper. One of onSuccess or onError fires per call unless the transfer is cancelled.
     */
    public void downloadAndSave(final String url, final String saveFile, final TransferListener listener) {
        Logger.logDebug("msp", "Down url:" + url + "  saveFile:" + saveFile);

        cancelled = false;

        final Request request = new Request.Builder().url(url).build();

        final Handler mHandler = new Handler();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.logDebug("msp", "DownLoadError:" + e.getMessage());
                e.printStackTrace();

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onError(url);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                OutputStream fos = null;
                try {
                    Logger.logDebug("msp", "response:" + response.code());
                    // Only status 200 counts as success here; any other code, other 2xx codes
                    // included, goes to onError.
                    if (response.code() != 200) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onError(url);
                                }
                            }
                        });
                        return;
                    }

                    is = response.body().source().inputStream();
                    long total = response.body().contentLength();
                    // PDF 文件长度未知时，用可读字节数或 5MB 估算进度
                    if (url.endsWith(".pdf")) {
                        if (total == -1) {
                            total = is.available();
                        }
                        if (total == 0) {
                            // With no length and no bytes available, progress is measured against
                            // 5 MB, e.g. after 1 MB it shows 1048576 / 5242880 * 100 = 20.
                            total = 5 * 1024 * 1024;
                        }
                    }

                    // The suffix is appended directly, e.g. a saveFile of a.pdf is written as
                    // a.pdftemp.
                    fos = new BufferedOutputStream(new FileOutputStream(saveFile + "temp"));
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        // 取消后直接结束，不保存文件也不回调
                        if (cancelled) {
                            return;
                        }
                        fos.write(buf, 0, len);
                        sum += len;
                        final int progress = (int) (sum * 1.0f / total * 100);

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onProgress(url, progress);
                                }
                            }
                        });
                    }

                    fos.flush();

                    File temp_file = new File(saveFile + "temp");
                    temp_file.renameTo(new File(saveFile));

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess(url, saveFile);
                            }
                        }
                    });
                } catch (Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(url);
                            }
                        }
                    });
                    e.printStackTrace();
                    Logger.logDebug("msp", "DownLoadError:" + e.getMessage());
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }

                    if (fos != null)
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                }
            }
        });
    }

    /**
     * Callbacks for downloadAndSave, run on the thread that started the transfer; each gets the
     * request URL so one listener can tell several transfers apart.
     */
    public interface TransferListener {
        void onSuccess(String url, String saveFile);

        void onError(String url);

        void onProgress(String url, int progress);
    }

    /**
     * Receives the saved path after a successful downloadFile, or an empty string on any failure.
     */
    public interface CompletionListener {
        void onComplete(String savePath);
    }
}
