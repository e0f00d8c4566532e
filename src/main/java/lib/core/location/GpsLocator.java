package lib.core.location;

import android.app.Activity;

import app.core.location.model.LocationInfo;
import location.AccountManager;

/** One location fix of the tablet, through the app's location service (AccountManager). */
public class GpsLocator {

    private static GpsLocator instance;

    public interface Callback {
        void onFailed();

        void onLocated(LocationInfo location);
    }

    public static synchronized GpsLocator getInstance() {
        if (instance == null) {
            instance = new GpsLocator();
        }
        return instance;
    }

    public void locate(Activity activity, GpsRequestOptions options, final Callback callback) {
        AccountManager.getInstance().requestLocation(activity, options, new AccountManager.AccountCallback() {
            @Override
            public void onFailure() {
                callback.onFailed();
            }

            @Override
            public void onSuccess(LocationInfo locationInfo) {
                callback.onLocated(locationInfo);
            }
        });
    }
}
