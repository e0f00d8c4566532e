package app.core.common.storage;

import android.content.Context;

import app.core.util.PreferenceStore;

/**
 * The app's settings store under the name some screens use: the same preferences file as
 * PreferenceStore, with all of its getters and setters.
 */
public class PreferencesManager extends PreferenceStore {
    private static PreferencesManager instance;

    protected PreferencesManager(Context context) {
        super(context);
    }

    public static synchronized PreferencesManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesManager(context);
        }
        return instance;
    }
}
