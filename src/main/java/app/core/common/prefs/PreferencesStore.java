package app.core.common.prefs;

import android.content.Context;

import app.core.util.PreferenceStore;

/**
 * The settings store under the name some widgets use; it reads and writes the app's one
 * settings store (PreferenceStore).
 */
public class PreferencesStore {
    private static PreferencesStore instance;

    private final PreferenceStore store;

    private PreferencesStore(Context context) {
        store = PreferenceStore.getInstance(context);
    }

    public static synchronized PreferencesStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesStore(context);
        }
        return instance;
    }

    public String getString(String key) {
        return store.getString(key);
    }

    public void putString(String key, String value) {
        store.putString(key, value);
    }
}
