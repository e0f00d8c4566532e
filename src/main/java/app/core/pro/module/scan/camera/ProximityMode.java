package app.core.pro.module.scan.camera;

import android.content.SharedPreferences;

/** When the scan camera's torch follows the light sensor: AUTO lets the sensor switch it. */
public enum ProximityMode {
    AUTO;

    /** The mode stored under "proximity_mode"; AUTO when none or an unknown one is stored. */
    public static ProximityMode readPref(SharedPreferences prefs) {
        String name = prefs.getString("proximity_mode", AUTO.name());
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return AUTO;
        }
    }
}
