package lib.app.pro.module.calibration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The calibration feature of the background diagnosis: on when the app's settings switch it on
 * (key "is_calibration_enabled", copied from config.properties like the other feature switches,
 * as a boolean or as "true"/"1").
 */
public class CalibrationManager {

    public static final String KEY_ENABLED = "is_calibration_enabled";

    private static CalibrationManager instance;
    private final Context context;

    private CalibrationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CalibrationManager getInstance(Context context) {
        if (instance == null) {
            instance = new CalibrationManager(context);
        }
        return instance;
    }

    public boolean isEnabled() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Object value = sp.getAll().get(KEY_ENABLED);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && ("1".equals(value.toString()) || Boolean.parseBoolean(value.toString()));
    }
}
