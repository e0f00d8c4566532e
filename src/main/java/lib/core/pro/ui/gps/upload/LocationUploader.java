package lib.core.pro.ui.gps.upload;

import android.content.Context;

import app.core.location.model.LocationInfo;
import app.download.DownloadManager2;

/** Hands the tablet's location to the request manager, which sends it with the server requests. */
public class LocationUploader {

    private static LocationUploader instance;
    private final Context context;

    private LocationUploader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationUploader getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUploader(context);
        }
        return instance;
    }

    public void upload(LocationInfo location) {
        DownloadManager2.getInstance(context).setLocation(location);
    }
}
