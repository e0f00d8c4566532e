package app.common.system.gps;

import android.content.Context;
import android.location.LocationManager;

/**
 * Location state of the device.
 */
public class LocationUtil {

    /**
     * @return whether GPS or network location is switched on
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
