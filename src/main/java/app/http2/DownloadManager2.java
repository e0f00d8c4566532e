package app.http2;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A queue of file downloads over HTTP, one file at a time. Progress and results go to the
 * ResponseHandler: onProgress(file, current, total), onResponseRecord(file, path, headers, param)
 * when a file is complete, onRecordResponse(file, result, param, headers) when it is not
 * ("Stop" when cancelled, the HTTP status, or "TooMuchFailure" after maxRetry failed tries of
 * the task, those before it was put back in the queue included).
 */
public class DownloadManager2 {

    private static DownloadManager2 instance;

    private final int maxRetry;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
    private final LinkedList<DownloadParam> queue = new LinkedList<DownloadParam>();
    private volatile ResponseHandler responseHandler;
    private volatile boolean enabled = true;
    private volatile boolean resumeEnabled = false;
    private volatile boolean running = false;
    private volatile DownloadParam current;
    private volatile Call currentCall;
    private volatile boolean currentCancelled;
    private Thread worker;

    public DownloadManager2(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public static synchronized DownloadManager2 getInstance() {
        if (instance == null) {
            instance = new DownloadManager2(3);
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** With resume on, a partly downloaded file is continued with a Range request. */
    public void setResumeEnabled(boolean resumeEnabled) {
        this.resumeEnabled = resumeEnabled;
    }

    public void setResponseHandler(ResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    public ResponseHandler getResponseHandler() {
        return responseHandler;
    }

    /** Puts a task in the queue; start() runs it. */
    public synchronized void queueTask(DownloadParam param) {
        queue.add(param);
    }

    /** Puts a task in the queue of a running downloader. */
    public synchronized void addTask(DownloadParam param) {
        queue.add(param);
        notifyAll();
    }

    /** Puts a failed task at the end of the queue again. */
    public void retryTask(DownloadParam param) {
        addTask(param);
    }

    /** Drops queued tasks for a file that is already queued earlier or downloading. */
    public synchronized void refreshQueue() {
        LinkedList<String> names = new LinkedList<String>();
        if (current != null) {
            names.add(current.getFileName());
        }
        for (Iterator<DownloadParam> it = queue.iterator(); it.hasNext(); ) {
            String name = it.next().getFileName();
            if (names.contains(name)) {
                it.remove();
            } else {
                names.add(name);
            }
        }
    }

    public synchronized int getTaskCount() {
        return queue.size() + (current != null ? 1 : 0);
    }

    public synchronized boolean isIdle() {
        return current == null && queue.isEmpty();
    }

    public boolean isRunning() {
        return running;
    }

    public synchronized void start() {
        if (!enabled || running) {
            return;
        }
        running = true;
        worker = new Thread("DownloadManager2") {
            @Override
            public void run() {
                runQueue();
            }
        };
        worker.start();
    }

    public void startAll() {
        start();
    }

    /** Removes the file from the queue, or aborts it if it is downloading. */
    public synchronized void cancelTask(String fileName) {
        for (Iterator<DownloadParam> it = queue.iterator(); it.hasNext(); ) {
            DownloadParam p = it.next();
            if (p.getFileName() != null && p.getFileName().equals(fileName)) {
                it.remove();
                post(p, "Stop", null);
            }
        }
        if (current != null && current.getFileName() != null && current.getFileName().equals(fileName)) {
            abortCurrent();
        }
    }

    /** Stops after aborting the running download; the queued tasks stay. */
    public synchronized void stop() {
        running = false;
        abortCurrent();
        notifyAll();
    }

    /** Stops and empties the queue. */
    public synchronized void stopAll() {
        queue.clear();
        stop();
    }

    private void abortCurrent() {
        currentCancelled = true;
        Call call = currentCall;
        if (call != null) {
            call.cancel();
        }
    }

    private void runQueue() {
        while (running) {
            DownloadParam param;
            synchronized (this) {
                if (!isCurrentWorker()) {
                    break;
                }
                param = queue.poll();
                if (param == null) {
                    try {
                        wait(1000);
                    } catch (InterruptedException e) {
                        break;
                    }
                    continue;
                }
                current = param;
                currentCancelled = false;
            }
            param.setStatus(1);
            String result = null;
            Header[] headers = null;
            while (true) {
                try {
                    headers = download(param);
                    result = null;
                    break;
                } catch (HttpStatusException e) {
                    result = String.valueOf(e.code);
                    headers = e.headers;
                    if (++param.tries >= maxRetry) {
                        result = "TooMuchFailure: " + result;
                    }
                    break;
                } catch (IOException e) {
                    result = e.toString();
                    if (currentCancelled || !isCurrentWorker()) {
                        result = "Stop";
                        break;
                    }
                    if (++param.tries >= maxRetry) {
                        result = "TooMuchFailure: " + result;
                        break;
                    }
                }
            }
            synchronized (this) {
                if (isCurrentWorker()) {
                    current = null;
                    currentCall = null;
                }
            }
            ResponseHandler handler = responseHandler;
            if (result == null) {
                param.setStatus(4);
                if (handler != null) {
                    handler.queueResponseRecord(param.getFileName(), new File(param.getSavePath(), param.getFileName()).getAbsolutePath(), headers, param);
                }
            } else {
                param.setStatus(3);
                post(param, result, headers);
            }
        }
        synchronized (this) {
            if (isCurrentWorker()) {
                running = false;
            }
        }
    }

    private synchronized boolean isCurrentWorker() {
        return worker == Thread.currentThread();
    }

    private void post(DownloadParam param, String result, Header[] headers) {
        ResponseHandler handler = responseHandler;
        if (handler != null) {
            handler.queueRecordResponse(param.getFileName(), result, param, headers);
        }
    }

    private Header[] download(DownloadParam param) throws IOException {
        File dir = new File(param.getSavePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, param.getFileName());
        long offset = resumeEnabled && file.exists() ? file.length() : 0;
        if (!resumeEnabled && file.exists()) {
            file.delete();
        }
        String url = param.getUrl();
        if (param.getRequestParams() != null) {
            String query = param.getRequestParams().toQueryString();
            if (query != null && query.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + query;
            }
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (offset > 0) {
            builder.header("Range", "bytes=" + offset + "-");
        }
        Call call = client.newCall(builder.build());
        synchronized (this) {
            if (isCurrentWorker()) {
                currentCall = call;
            }
            if (currentCancelled || !isCurrentWorker()) {
                call.cancel();
            }
        }
        Response response = call.execute();
        try {
            Header[] headers = new Header[response.headers().size()];
            for (int i = 0; i < headers.length; i++) {
                headers[i] = new BasicHeader(response.headers().name(i), response.headers().value(i));
            }
            if (!response.isSuccessful()) {
                throw new HttpStatusException(response.code(), headers);
            }
            boolean append = offset > 0 && response.code() == 206;
            long total = response.body().contentLength();
            long done = append ? offset : 0;
            total = total < 0 ? param.getFileSize() : total + done;
            InputStream in = response.body().byteStream();
            FileOutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                int n;
                int lastPercent = -1;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    ResponseHandler handler = responseHandler;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (handler != null && (percent != lastPercent || done == total)) {
                        lastPercent = percent;
                        // the callers read the current amount before the total
                        handler.queueProgress(param.getFileName(), (int) done, (int) total);
                    }
                }
            } finally {
                out.close();
            }
            return headers;
        } finally {
            response.close();
        }
    }

    private static class HttpStatusException extends IOException {
        final int code;
        final Header[] headers;

        HttpStatusException(int code, Header[] headers) {
            super("HTTP " + code);
            this.code = code;
            this.headers = headers;
        }
    }
}
