package abbi.io.abbisdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named persistent stores (one SharedPreferences file per store name) for the SDK's counters and
 * caches, and whether the app is in the background.
 */
public class ImpressionStore {

    public static final String TAG = "abbi";
    public static final String STORE_NAME = "WalkMeUser";

    private static ImpressionStore instance;

    private boolean background = false;

    public static synchronized ImpressionStore getInstance() {
        if (instance == null) {
            instance = new ImpressionStore();
        }
        return instance;
    }

    private SharedPreferences prefs(String store) {
        Context context = ActivityTracker.getInstance().getAppContext();
        return context != null ? context.getSharedPreferences(TAG + "." + store, Context.MODE_PRIVATE) : null;
    }

    /** Stores strings, booleans, ints and longs as themselves and anything else as its text. */
    public void put(String store, String key, Object value) {
        SharedPreferences prefs = prefs(store);
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public void set(String store, String key, String value) {
        put(store, key, value);
    }

    public Object get(String store, String key) {
        SharedPreferences prefs = prefs(store);
        return prefs != null ? prefs.getAll().get(key) : null;
    }

    public String getString(String store, String key) {
        Object value = get(store, key);
        return value != null ? value.toString() : null;
    }

    public boolean isBackground() {
        return background;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }
}
