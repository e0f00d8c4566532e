package abbi.io.abbisdk;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/** The SDK's persistent key-value store (one SharedPreferences file). */
public class DataStore {

    public static final String PREFS_NAME = "abbi_data_store";

    private static DataStore instance;

    public static synchronized DataStore getInstance() {
        if (instance == null) {
            instance = new DataStore();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        Context context = ActivityTracker.getInstance().getAppContext();
        return context != null ? context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) : null;
    }

    public void put(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public void save(String key, String value) {
        put(key, value);
    }

    public String get(String key) {
        SharedPreferences prefs = prefs();
        return prefs != null ? prefs.getString(key, null) : null;
    }

    /** The stored value parsed as JSON, or null when it is missing or not JSON. */
    public JSONObject getJson(String key) {
        String value = get(key);
        if (value == null) {
            return null;
        }
        try {
            return new JSONObject(value);
        } catch (Exception e) {
            Logger.error("DataStore: %s is not JSON: %s", key, e.getMessage());
            return null;
        }
    }

    public void remove(String key) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
    }

    /** Keeps a promotions response as the cached promotion data the manager starts from. */
    public void store(JSONObject response) {
        put("PROMOTION_DATA", response.toString());
    }

    public void clear() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
    }
}
