package app.config;

import android.content.Context;

import java.util.Map;

import app.core.util.PreferenceStore;
import app.download.exception.RequestException;
import app.util5.NetworkUtils;

/**
 * The service addresses and settings that the server hands out, by key (for example
 * "binding_ait_device_by_sn" or "aliyunoss"). They are read where NetworkUtils.getConfig reads
 * them: the app's settings under the key, else the app's bundled configuration. A key that
 * neither holds gives null, and each caller then falls back to its own default address.
 */
public class ConfigStore {

    private static ConfigStore instance;

    private final Context context;

    private ConfigStore(Context context) {
        this.context = context;
    }

    public static synchronized ConfigStore getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new ConfigStore(app);
        }
        return instance;
    }

    /** The value listed under key, or null. */
    public String getValue(String key) throws RequestException {
        if (key == null) {
            throw new RequestException("no config key");
        }
        String value = NetworkUtils.getConfig(context, key, "");
        return value == null || value.length() == 0 ? null : value;
    }

    public String getUrl(String key) throws RequestException {
        return getValue(key);
    }

    public String get(String key) throws RequestException {
        return getValue(key);
    }

    public String getString(String key) throws RequestException {
        return getValue(key);
    }

    /** Stores one listed value. */
    public void put(String key, String value) {
        PreferenceStore.getInstance(context).putString(key, value == null ? "" : value);
    }

    /** Stores the list the server handed out. */
    public void putAll(Map<String, String> values) {
        for (Map.Entry<String, String> e : values.entrySet()) {
            put(e.getKey(), e.getValue());
        }
    }
}
