package app.common;

import android.content.Context;

import app.util5.NetworkUtils;

/**
 * Whether usage records (which functions were used, and when) are saved: on unless the build's
 * config or the stored settings set is_save_record to false.
 */
public class RecordSwitch {

    public static boolean isEnabled(Context context) {
        if (context == null) {
            return false;
        }
        String value = NetworkUtils.getStoredProperty(context, "is_save_record");
        return value == null || value.isEmpty() || Boolean.parseBoolean(value);
    }
}
