package ext.diag.framework.common;

import android.content.Context;

import app.core.util.PreferenceStore;

/**
 * The app's settings store under the name some screens use: the same preferences file as
 * PreferenceStore, with all of its getters and setters.
 */
public class PreferencesHelper extends PreferenceStore {
    private static PreferencesHelper instance;

    protected PreferencesHelper(Context context) {
        super(context);
    }

    public static synchronized PreferencesHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesHelper(context);
        }
        return instance;
    }
}
