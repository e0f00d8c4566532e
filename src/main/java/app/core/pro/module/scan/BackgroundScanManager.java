package app.core.pro.module.scan;

import android.content.Context;

/** The background (AIT) scan's state, one per application: whether the running scan has ended. */
public class BackgroundScanManager {

    private static BackgroundScanManager instance;

    private volatile boolean scanFinished;

    public static synchronized BackgroundScanManager getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundScanManager();
        }
        return instance;
    }

    public void setScanFinished(boolean scanFinished) {
        this.scanFinished = scanFinished;
    }
}
