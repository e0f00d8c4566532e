/*
 * Carries what one software download task needs: the request parameters, the software entry being
 * fetched, HTTP headers, a target file path and an index. It only stores these values through
 * plain getters and setters and does no checking of its own.
 */
package app.upgrade.download;

import app.http2.DownloadParam;
import app.net.BaseBean;
import app.upgrade.model.DownloadSoftDto;

import org.apache.http.Header;

public class DownloadTaskBean extends BaseBean {
    public DownloadParam downloadParam;
    public DownloadSoftDto bean;
    /**
     * Apache HttpClient headers for the request; null until set.
     */
    public Header[] headers;
    public int finalIndex;
    public String filePath;

    public DownloadSoftDto getBean() {
        return bean;
    }

    public void setBean(DownloadSoftDto bean) {
        this.bean = bean;
    }

    public int getFinalIndex() {
        return finalIndex;
    }

    public void setFinalIndex(int finalIndex) {
        this.finalIndex = finalIndex;
    }

    public DownloadParam getDownloadParam() {
        return downloadParam;
    }

    public void setDownloadParam(DownloadParam downloadParam) {
        this.downloadParam = downloadParam;
    }

    public Header[] getHeaders() {
        return headers;
    }

    public void setHeaders(Header[] headers) {
        this.headers = headers;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
