/*
 * Checks the GPS location provider through the system LocationManager and opens the location
 * settings screen. isGpsProviderDisabled combines the two checks, so it is true only on a device
 * that has a GPS provider that is switched off; a device without GPS gives false.
 */
package app.util5;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import java.util.List;

public class LocationHelper {

    public static boolean isGpsProviderDisabled(Context context) {
        return hasGpsProvider(context) && !isGpsEnabled(context);
    }


    /**
     * 检查可用的provider是否包含GPS
     *
     * @param context 内容
     * @return 是否包含GPS provider
     */
    public static boolean hasGpsProvider(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as having no GPS provider.
        if (locationManager == null) {
            return false;
        }
        List<String> providers = locationManager.getAllProviders();
        if (providers == null) {
            return false;
        }
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * GPS定位服务是否开启
     *
     * @param context 内容
     * @return true开启 false关闭
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 跳转到位置服务设置页面
     *
     * @param context 内容
     */
    public static void openLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The new-task flag lets the settings screen start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
