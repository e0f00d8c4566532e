package app.http2;

import android.content.Context;

import app.core.http.RequestParams;

/**
 * One file to download: where from, where to and under which name, with its expected size,
 * md5 and version, the request parameters to send, and its state in the download queue.
 */
public class DownloadParam {

    private transient Context context;
    private String id;
    private String fileId;
    private String url;
    private RequestParams requestParams;
    private String savePath;
    private String fileName;
    private int fileSize;
    private String md5;
    private String version;
    private int status;
    /** Failed tries so far; a failed task put back in the queue keeps them. */
    int tries;
    /** A zip is unpacked into savePath once it is complete, unless this is turned off. */
    private boolean autoUnzip = true;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isAutoUnzip() {
        return autoUnzip;
    }

    public void setAutoUnzip(boolean autoUnzip) {
        this.autoUnzip = autoUnzip;
    }
}
