package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own shared-preference file for small values such as the reward phone. The
 * application opens it at start with getInstance(context).init(); the static calls then read and
 * write it.
 */
public class SharedPrefs {

    private static final String FILE_NAME = "shared_prefs";
    private static SharedPrefs instance;
    private final Context context;
    private SharedPreferences preferences;

    private SharedPrefs(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SharedPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPrefs(context);
        }
        return instance;
    }

    public void init() {
        if (preferences == null) {
            preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    private static SharedPreferences prefs() {
        if (instance == null) {
            throw new IllegalStateException("SharedPrefs.getInstance(context).init() was not called");
        }
        instance.init();
        return instance.preferences;
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }
}
