package lib.core.common.net.download;

/**
 * How the upgrade page's downloads run: whether the serial number comes from a token login,
 * whether the packages of an automatic vehicle search are fetched, and whether downloading is on.
 */
public class DownloadManager {

    private static final DownloadManager instance = new DownloadManager();

    private boolean tokenSerialNo;
    private boolean autoSearch;
    private boolean downloadEnabled;

    public static DownloadManager getInstance() {
        return instance;
    }

    public synchronized void setSerialNo(boolean fromTokenLogin) {
        this.tokenSerialNo = fromTokenLogin;
    }

    public synchronized void setAutoSearch(boolean autoSearch) {
        this.autoSearch = autoSearch;
    }

    public synchronized void setDownloadEnabled(boolean downloadEnabled) {
        this.downloadEnabled = downloadEnabled;
    }
}
