package lib.core.common.prefs;

import android.content.Context;

import app.core.util.PreferenceStore;

/** The app's settings store. */
public class PreferencesUtil {

    public static PreferenceStore getInstance(Context context) {
        return PreferenceStore.getInstance(context);
    }
}
