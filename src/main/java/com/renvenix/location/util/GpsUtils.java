package com.renvenix.location.util;

import android.content.Context;

import app.util5.LocationHelper;

/** The location pages' GPS switch: its state and its system settings page. */
public class GpsUtils {

    public static boolean isGpsEnabled(Context context) {
        return LocationHelper.isGpsEnabled(context);
    }

    public static void openGpsSettings(Context context) {
        LocationHelper.openLocationSettings(context);
    }
}
