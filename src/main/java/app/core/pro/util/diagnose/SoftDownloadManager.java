package app.core.pro.util.diagnose;

import android.content.Context;

import app.download.DownloadManager2;
import app.upgrade.listener.UpgradeCallback;

/**
 * Downloads and installs one soft package of a serial number: hands on to DownloadManager2, the
 * tree's package download (one package at a time; the callback hears download and install).
 */
public class SoftDownloadManager {

    private static SoftDownloadManager instance;

    private final Context context;

    private SoftDownloadManager(Context context) {
        this.context = context;
    }

    public static synchronized SoftDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoftDownloadManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * Downloads softPackageId's newest version for serialNo. DownloadManager2 fetches each package
     * whole, so the part-file (resume) flag of the callers is not needed.
     */
    public void download(boolean isDownloadPartFile, String serialNo, String softPackageId, UpgradeCallback callback) {
        DownloadManager2.getInstance(context).startDownload(serialNo, softPackageId, callback);
    }
}
