package location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import java.util.List;
import java.util.Locale;

import app.common.location.LocationOptions;
import app.core.location.model.LocationInfo;
import app.util4.Logger;

/**
 * Gets the device's position for the account and device records: one fix from the system
 * location service (GPS or network), turned into a {@link LocationInfo} with its address where
 * the geocoder knows it. The last position is kept for callers that need one at once.
 */
public class AccountManager {
    public static final String TAG = "AccountManager";
    private static AccountManager instance;
    private LocationInfo lastLocation;

    /**
     * The answer to a position request. Callers write the success and failure methods under one
     * of their names; each name leads on to the next, so the one written is reached.
     */
    public interface AccountCallback {
        default void onSuccess(LocationInfo info) {
            onLocationChanged(info);
        }

        default void onLocationChanged(LocationInfo info) {
            onResult(info);
        }

        default void onResult(LocationInfo info) {
            onLocated(info);
        }

        default void onLocated(LocationInfo info) {
        }

        default void onFailure() {
            onLocationFailed();
        }

        default void onLocationFailed() {
            onFail();
        }

        default void onFail() {
            onFailed();
        }

        default void onFailed() {
        }
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /** The last position taken (or the system's last known one); null when there is none. */
    @SuppressLint("MissingPermission")
    public LocationInfo getLastLocation(Context context) {
        if (lastLocation != null) {
            return lastLocation;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return toInfo(context, location);
                }
            }
        } catch (SecurityException e) {
            Logger.error(TAG, "no location permission");
        }
        return null;
    }

    /** The position with the account's details (address) filled in. */
    public void requestInfo(Context context, AccountCallback callback) {
        requestLocation(context, callback);
    }

    /**
     * Asks for a position; when location is off and the options ask for it, the user is first
     * offered the location settings.
     */
    public void requestLocation(final Activity activity, LocationOptions options, final AccountCallback callback) {
        if (options != null && options.isShowSettings() && activity != null && !activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setTitle(options.getTitle())
                    .setMessage(options.getMessage())
                    .setCancelable(options.isCancelable())
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
        requestLocation(activity, callback);
    }

    @SuppressLint("MissingPermission")
    public void requestLocation(final Context context, final AccountCallback callback) {
        LocationManager manager = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            callback.onFailure();
            return;
        }
        String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                : manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
        if (provider == null) {
            callback.onFailure();
            return;
        }
        try {
            manager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(final Location location) {
                    // The geocoder blocks, so the address is looked up off the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            LocationInfo info = toInfo(context, location);
                            lastLocation = info;
                            callback.onSuccess(info);
                        }
                    }).start();
                }

                @Override
                public void onStatusChanged(String p, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String p) {
                }

                @Override
                public void onProviderDisabled(String p) {
                    callback.onFailure();
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            Logger.error(TAG, "no location permission");
            callback.onFailure();
        }
    }

    public LocationInfo toInfo(Context context, Location location) {
        LocationInfo info = new LocationInfo();
        info.setLat(location.getLatitude());
        info.setLon(location.getLongitude());
        info.setLocationType(location.getProvider());
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    info.setCountry(address.getCountryName());
                    info.setProvince(address.getAdminArea());
                    info.setCity(address.getLocality());
                    info.setDistrict(address.getSubLocality());
                    info.setStreet(address.getThoroughfare());
                    info.setStreetNumber(address.getSubThoroughfare());
                    info.setLocationAddress(address.getAddressLine(0));
                }
            } catch (Exception e) {
                Logger.error(TAG, "no address: " + e.getMessage());
            }
        }
        return info;
    }
}
