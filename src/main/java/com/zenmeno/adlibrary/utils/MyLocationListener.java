/*
 * Callback contract for receiving location fixes, provider status changes, the last known location
 * and GPS status updates.
 */
package com.zenmeno.adlibrary.utils;

import android.location.GpsStatus;
import android.location.Location;
import android.os.Bundle;

public interface MyLocationListener {
    void updateLocation(Location location);
    void updateStatus(String provider, int status, Bundle extras);
    void updateLastLocation(Location location);
    void updateGpsStatus(GpsStatus gpsStatus);

}
