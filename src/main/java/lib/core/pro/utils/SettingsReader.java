package lib.core.pro.utils;

import android.content.Context;

import app.core.util.PreferenceStore;

/**
 * The heavy-duty-only setting of the icon page as the text the page compares: onValue when the
 * setting is on, "0" when it is off; defaultOn applies while nothing is stored.
 */
public class SettingsReader {

    public static final String KEY_HEAVYDUTY_ONLY = "matco_only_henvy";

    public static String get(Context context, String onValue, boolean defaultOn) {
        return PreferenceStore.getInstance(context).getBoolean(KEY_HEAVYDUTY_ONLY, defaultOn) ? onValue : "0";
    }
}
