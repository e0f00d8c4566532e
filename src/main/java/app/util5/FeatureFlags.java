package app.util5;

import android.content.Context;

import app.core.util.PreferenceStore;

/**
 * The product's feature switches. Loading config.properties stores each switch in the app's
 * settings under its config key (is_support_connector_tpms, ...); this reads them back by that key.
 */
public class FeatureFlags {

    private static volatile FeatureFlags instance;

    private final Context context;

    private FeatureFlags(Context context) {
        this.context = context;
    }

    public static FeatureFlags getInstance(Context context) {
        if (instance == null) {
            synchronized (FeatureFlags.class) {
                if (instance == null) {
                    instance = new FeatureFlags(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    /** Whether the switch stored under the config key is on; off when it was never set. */
    public boolean isEnabled(String key) {
        return PreferenceStore.getInstance(context).getBoolean(key, false);
    }
}
