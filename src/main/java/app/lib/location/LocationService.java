package app.lib.location;

import android.content.Context;

import app.core.location.model.LocationInfo;
import location.AccountManager;

/** One position fix for a screen, from the app's location lookup (AccountManager). */
public class LocationService {
    public interface LocationListener {
        void onLocationError();

        void onLocationChanged(LocationInfo location);
    }

    private static LocationService instance;

    public static synchronized LocationService getInstance() {
        if (instance == null) {
            instance = new LocationService();
        }
        return instance;
    }

    public void requestLocation(Context context, final LocationListener listener) {
        AccountManager.getInstance().requestLocation(context, new AccountManager.AccountCallback() {
            @Override
            public void onLocated(LocationInfo info) {
                listener.onLocationChanged(info);
            }

            @Override
            public void onFailed() {
                listener.onLocationError();
            }
        });
    }
}
