package lib.core.common.storage;

import android.content.Context;

import app.core.util.PreferenceStore;

/** The app's settings store. */
public class SharedPreferencesHelper {

    public static PreferenceStore getInstance(Context context) {
        return PreferenceStore.getInstance(context);
    }
}
