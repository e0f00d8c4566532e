/*
 * Downloads the ECU files described by a DownloadPacket on an AsyncTask background thread and
 * reports progress, success, failure or cancellation to a TaskListener. doInBackground chooses
 * between a whole-package pass, which first empties the packet's directory, and a differential
 * pass over sub-packets; both loop over UrlBeans and hand each file to downloadFile or to a copy
 * from a temporary cache. downloadFile streams one URL to disk with OkHttp, publishing throttled
 * percentages that onProgressUpdate forwards. The integer that doInBackground returns (0, -1, 1 or
 * 2) picks the listener callback in onPostExecute, and reset() then clears the running and
 * cancelRequested flags.
 */
package chery.diag.report.upload;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.renvenix.x431pro.utils.HttpsCertificateIgnoredUtil;

import app.core.util.PreferenceStore;
import app.diag.dms.model.DiagLogManager;
import app.diag.dms.model.DownloadPacket;
import app.diag.dms.model.UpdateUtils;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.OkHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * One instance handles one packet; the packet passed to execute is what doInBackground reads,
 * while the bean field is what every listener callback receives.
 */
public class DownloadTask extends AsyncTask<Object, Integer, Object> {

    /**
     * Set by doInBackground on the worker thread and cleared by reset() from onPostExecute;
     * volatile so isRunning() on another thread sees the change.
     */
    public volatile boolean running = false;
    public TaskListener listener;
    public DownloadPacket bean;
    public File[] files;
    public Context context;
    /**
     * Checked after every buffer in downloadFile, so a cancel stops a transfer mid-file rather
     * than only between files as isCancelled() does.
     */
    public boolean cancelRequested;
    /**
     * Shared by every downloadFile call on this task and never cleared by reset(), so the count
     * runs on across all files in a packet.
     */
    public long bytesDownloaded;


    public DownloadTask(TaskListener listener, DownloadPacket bean, Context context) {
        this.listener = listener;
        this.files = new File[4];
        this.context = context;
        this.bean = bean;
    }


    /**
     * AsyncTask runs this on the main thread; only the first value is forwarded, as downloadFile
     * and doInBackground publish one percentage per call.
     */
    @Override
    public void onProgressUpdate(Integer... values) {
        if (listener != null) {
            listener.onTaskProgress(bean, values[0]);
        }
        super.onProgressUpdate(values);
    }


    /**
     * Returns true only when the server answers successfully and the whole body has been written
     * to dest; a non-success response, an exception or a cancel all return false, and a partly
     * written dest stays on disk.
     */
    public final boolean downloadFile(File dest, String url) {
        InputStream is = null;
        FileOutputStream fos = null;
        // Starting at 0 makes the first chunk always publish, since any current time is more than
        // 500 ms past it.
        long lastPublishTime = 0;
        try {
            if (!dest.exists()) {
                if (dest.createNewFile()) {
                    DiagLogManager.getInstance(context).writeLog("HZS_DownloadTask", "创建下载文件成功", false);
                } else {
                    DiagLogManager.getInstance(context).writeLog("HZS_DownloadTask", "创建下载文件失败", false);
                }
            }
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            OkHttpClient httpClient;
            // The special flow reuses a shared client; otherwise a new client gets a 60 s connect
            // timeout, and a read timeout of 0, which OkHttp treats as no read timeout so long
            // transfers are not cut off.
            if (UpdateUtils.shouldUseSpecialFlow(context)) {
                httpClient = HttpsCertificateIgnoredUtil.getInstance().getClient();
            } else {
                builder.connectTimeout(60, TimeUnit.SECONDS);
                builder.readTimeout(0, TimeUnit.SECONDS);
                httpClient = HttpsCertificateIgnoredUtil.buildClient(builder);
            }
            // The Cookie header carries the value stored under the first key and SecurityToken the
            // value under the second.
            String token = PreferenceStore.getInstance(context).getString("CHERY_TEST_COKIE");
            String cookie2 = PreferenceStore.getInstance(context).getString("CHERY_TEST_TOKEN");
            //请求文件的下载链接
            Request.Builder b = new Request.Builder();
            b.header("Cookie", token);
            b.header("SecurityToken", cookie2);
            b.url(url);
            b.get();
            b.addHeader("Connection", "keep-alive");
            Request request = b.build();
            // execute() blocks, which is allowed here because downloadFile is only called from
            // doInBackground.
            Response response = httpClient.newCall(request).execute();
            DiagLogManager.getInstance(context).writeLog("HZS_DownloadTask", "download..url=" + url + "--successful=" + response.isSuccessful(), false);
            if (response.isSuccessful()) {
                is = response.body().byteStream();
                fos = new FileOutputStream(dest);
                byte[] buf = new byte[10240];
                int ret = 0;
                while ((ret = is.read(buf)) != -1) {
                    // Returning here leaves the open streams to the finally block.
                    if (cancelRequested) {
                        return false;
                    }
                    fos.write(buf, 0, ret);
                    bytesDownloaded += ret;
                    // Update progress based on received bytes vs expected size, capped at 100%.
                    if (bean.getFileSize() > 0) {
                        long now = System.currentTimeMillis();
                        if (now - lastPublishTime > 500) {
                            lastPublishTime = now;
                            int percent = (int) Math.min((float) bytesDownloaded / bean.getFileSize() * 100f, 100f);
                            publishProgress(percent);
                        }
                    }
                }
                // Closing here and again in finally is harmless, as a second close on these
                // streams does nothing.
                is.close();
                fos.flush();
                fos.close();
                return true;
            }
        } catch (Exception e) {
            DiagLogManager.getInstance(context).writeLog("HZS_DownloadTask", e.getMessage(), false);
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached after a non-success response or a caught exception.
        return false;
    }


    /**
     * Sets the flag for the read loop and asks AsyncTask to cancel with interruption, which also
     * makes isCancelled() true and routes the result to onCancelled instead of onPostExecute.
     */
    public void requestCancel() {
        this.cancelRequested = true;
        cancel(true);
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * Results: 0 all files done, -1 failure or no work, 1 already running, 2 cancelled between
     * files.
     */
    @Override
    public Object doInBackground(Object... objects) {
        DownloadPacket packet = (DownloadPacket) objects[0];
        if(running){
            return 1;//下载中
        }
        if(cancelRequested){
            return -1;//取消了
        }
        // The running flag is only cleared by reset(), so result 1 comes back until onPostExecute
        // has run.
        running=true;
        if (packet != null) {
            // Whole-package pass: the packet's directory is emptied, then every needed UrlBean is
            // fetched. If the list is null or empty nothing is downloaded and control falls to the
            // final return -1.
            if (packet.isIsinitialPacket()||packet.isWholePackage()) {
                List<DownloadPacket.UrlBean> beans = packet.getUrlBeans();
                //下载新文件相同时，删除文件夹下的其他文件
                File file = new File(packet.getPath());
                // File.delete() removes files and empty subdirectories only; a non-empty
                // subdirectory stays.
                if (file.exists()) {
                    File[] allFiles = file.listFiles();
                    if (allFiles != null && allFiles.length > 0) {
                        for (File fi : allFiles) {
                            fi.delete();
                        }
                    }
                }
                if (beans != null && beans.size() > 0) {
                    for (int i = 0; i < beans.size(); i++) {
                        if(isCancelled()){
                            return 2;
                        }
                        // This local bean is the UrlBean and hides the DownloadPacket field of the
                        // same name until the loop ends.
                        DownloadPacket.UrlBean bean = beans.get(i);
                        if (bean.isNoNeeDownload()) {//升级包中不需要的
                            continue;
                        }
                        DiagLogManager.getInstance(context).writeLog("HZS_DownloadTask", "doInBackground...wholepath=" + bean.getFilePath() + "---filename=" + bean.getFileName(), false);
                        File filePath = new File(bean.getFilePath());
                        if (!filePath.exists()) {
                            if (filePath.mkdirs()) {
                                DiagLogManager.getInstance(context).writeLog("HZS_DownloadTask", "创建刷写路径成功", false);
                            } else {
                                DiagLogManager.getInstance(context).writeLog("HZS_DownloadTask", "创建刷写路径失败", false);
                            }
                        }
                        // No temporary path means no cache is used: the file goes straight from
                        // its URL to filePath/fileName, and the first failure aborts the whole
                        // packet with -1.
                        if (TextUtils.isEmpty(bean.getTemporaryPath())) {//通过url获取
                            File wholedest = new File(bean.getFilePath(), bean.getFileName());
                            boolean isdownloadwhole = downloadFile(wholedest, bean.getUrl());
                            if (!isdownloadwhole) {
                                return -1;
                            }
                        } else {//只有文件名，在相应临时存储路径中查找该文件
                            File temporaryfile = new File(bean.getTemporaryPath());
                            if (!temporaryfile.exists()) {
                                if (temporaryfile.mkdirs()) {
                                    DiagLogManager.getInstance(context).writeLog("HZS_DownloadTask", "创建临时存储路径成功", false);
                                } else {
                                    DiagLogManager.getInstance(context).writeLog("HZS_DownloadTask", "创建临时存储路径失败", false);
                                }
                            }
                            //整包下载，差分不下载。
                            File dest = new File(bean.getFilePath(), bean.getFileName());
                            File wholesrc = new File(bean.getTemporaryPath(), bean.getFileName());
                            // A cached copy in the temporary directory is reused by copying it to
                            // the target; if the copy fails the cached file is deleted and the
                            // target is downloaded directly.
                            if (wholesrc.exists()) {
                                boolean isCopy = UpdateUtils.copyFile(wholesrc, dest);
                                if (!isCopy) {
                                    wholesrc.delete();
                                    boolean isdownloaddiffwhole = downloadFile(dest, bean.getUrl());
                                    if (!isdownloaddiffwhole) {
                                        return -1;
                                    }
                                }
                            } else {
                                // Without a cached copy the file is downloaded to "temp"+name
                                // first, so a broken download never takes the cached name.
                                File swap = new File(bean.getTemporaryPath(), "temp" + bean.getFileName());
                                if (swap.exists()) {
                                    try {
                                        swap.delete();
                                        swap.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                boolean isdownloaddiffwhole = downloadFile(swap, bean.getUrl());
                                if (!isdownloaddiffwhole) {
                                    DiagLogManager.getInstance(context).writeLog("HZS_DownloadTask", packet.getEcu() + "控制器文件" + bean.getFileName() + "下载失败", false);
                                    swap.delete();
                                    return -1;
                                } else {
                                    // If the swap file cannot be copied to the target it is
                                    // discarded and the target is fetched from the URL again.
                                    boolean isCopy = UpdateUtils.copyFile(swap, dest);
                                    if (!isCopy) {
                                        swap.delete();
                                        boolean isdownloaddiffwholedest = downloadFile(dest, bean.getUrl());
                                        if (!isdownloaddiffwholedest) {
                                            return -1;
                                        }
                                    } else {
                                        // Renaming the swap file to the plain name turns it into
                                        // the cached copy that the branch above will reuse next
                                        // time.
                                        swap.renameTo(wholesrc);//成功交换，则原文件改名
                                    }
                                }
                            }
                        }
                        // Runs only after a file has been copied or downloaded, since every
                        // failure path returns before it.
                        UpdateUtils.setEcuFileTime(context, bean.getFileName());
                    }
                    // A final 100 lets the listener reach full progress even when throttling
                    // skipped the last update.
                    publishProgress(100);
                    return 0;
                }
            } else {
                // Differential pass: each map value is a sub-packet whose UrlBeans go through the
                // same cache, swap and fallback steps; unlike the whole pass, nothing is deleted
                // first and isNoNeeDownload is not checked.
                Map<String, DownloadPacket> beans = packet.getDiffSoftDownloadBean();
                if (beans != null && beans.size() > 0) {
                    Set<Map.Entry<String, DownloadPacket>> entry = beans.entrySet();
                    for (Map.Entry<String, DownloadPacket> set : entry) {
                        DownloadPacket diff = set.getValue();
                        List<DownloadPacket.UrlBean> beans1 = diff.getUrlBeans();
                        if (beans1 != null && beans1.size() > 0) {
                            // isCancelled() is checked before each file, so a cancel between files
                            // returns 2 with the files already done left in place.
                            for (int i = 0; i < beans1.size(); i++) {
                                if(isCancelled()){
                                    return 2;
                                }
                                DownloadPacket.UrlBean bean1 = beans1.get(i);
                                DiagLogManager.getInstance(context).writeLog("HZS_DownloadTask", "doInBackground...diffpath=" + bean1.getFilePath() + "---filename=" + bean1.getFileName(), false);
                                File diffpath = new File(bean1.getFilePath());
                                if (!diffpath.exists()) {
                                    if (diffpath.mkdirs()) {
                                        DiagLogManager.getInstance(context).writeLog("HZS_DownloadTask", "创建刷写路径成功", false);
                                    } else {
                                        DiagLogManager.getInstance(context).writeLog("HZS_DownloadTask", "创建刷写路径失败", false);
                                    }
                                }
                                // mkdirs() returns false when the directory already exists, so the
                                // failure message is also written in that case.
                                File temporarypath = new File(bean1.getTemporaryPath());
                                boolean ismkdirs = temporarypath.mkdirs();
                                if (ismkdirs) {
                                    DiagLogManager.getInstance(context).writeLog("HZS_DownloadTask", "创建临时存储路径成功", false);
                                } else {
                                    DiagLogManager.getInstance(context).writeLog("HZS_DownloadTask", "创建临时存储路径失败", false);
                                }
                                //差分下载，整包不下载。
                                File dest2 = new File(bean1.getFilePath(), bean1.getFileName());
                                File diffsrc = new File(bean1.getTemporaryPath(), bean1.getFileName());
                                // Same reuse rule as the whole-package pass: copy the cached file,
                                // or delete it and download the target on a failed copy.
                                if (diffsrc.exists()) {
                                    boolean isCopy1 = UpdateUtils.copyFile(diffsrc, dest2);
                                    if (!isCopy1) {
                                        diffsrc.delete();
                                        boolean isDownload2 = downloadFile(dest2, bean1.getUrl());
                                        if (!isDownload2) {
                                            return -1;
                                        }
                                    }
                                } else {
                                    // Example: fileName "a.bin" downloads to "tempa.bin", is
                                    // copied to filePath/a.bin, then renamed to "a.bin" in the
                                    // temporary directory.
                                    File swap = new File(bean1.getTemporaryPath(), "temp" + bean1.getFileName());
                                    if (swap.exists()) {
                                        try {
                                            swap.delete();
                                            swap.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    boolean isdownloaddiff = downloadFile(swap, bean1.getUrl());
                                    if (!isdownloaddiff) {
                                        DiagLogManager.getInstance(context).writeLog("HZS_DownloadTask", packet.getEcu() + "控制器文件" + bean1.getFileName() + "下载失败", false);
                                        swap.delete();
                                        return -1;
                                    } else {
                                        boolean isCopy = UpdateUtils.copyFile(swap, dest2);
                                        if (!isCopy) {
                                            swap.delete();
                                            boolean isdifffownloaddest = downloadFile(dest2, bean1.getUrl());
                                            if (!isdifffownloaddest) {
                                                return -1;
                                            }
                                        } else {
                                            swap.renameTo(diffsrc);//成功交换，则原文件改名
                                        }
                                    }
                                }
                                UpdateUtils.setEcuFileTime(context, bean1.getFileName());
                            }
                        }
                    }
                    publishProgress(100);
                    return 0;
                }
            }
        }
        // Reached for a null packet or when either pass has nothing to download.
        return -1;
    }

    /**
     * Called from onPostExecute before the listener is told, so the task no longer reports running
     * when the listener acts.
     */
    public final void reset() {
        cancelRequested = false;
        running = false;
    }

    /**
     * AsyncTask calls this instead of onPostExecute once cancel() has been requested, whatever
     * doInBackground returned.
     */
    @Override
    public void onCancelled(Object o) {
        super.onCancelled(o);
        if (listener != null) {
            listener.onTaskCancelled(bean);
        }
    }


    @Override
    public void onPostExecute(Object o) {
        DiagLogManager.getInstance(context).writeLog("HZS_DownloadTask", "onPostExecute..." + o + "", false);
        boolean result = false;
        // Result 1 matches no case, so an overlapping run reaches no listener and leaves the flags
        // unchanged. The listener is used without a null check here, unlike in onProgressUpdate
        // and onCancelled.
        switch ((int) o) {//0:正常结束,-1：异常结束，2：取消下载
            case 0:
                result = true;
                reset();
                listener.onTaskResult(bean, result);
                break;
            case -1:
                result = false;
                reset();
                listener.onTaskResult(bean, result);
                break;
            case 2:
                reset();
                listener.onTaskCancelled(bean);
                break;
        }
        super.onPostExecute(o);
    }


    /**
     * Runs on the main thread before doInBackground and calls onTaskFinished on the listener at
     * the start of every run.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        listener.onTaskFinished(bean);
    }

}
