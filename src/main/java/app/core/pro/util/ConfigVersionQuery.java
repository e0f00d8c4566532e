package app.core.pro.util;

import android.content.Context;

import config.ApiConstants;
import config.ConfigCallback;
import config.ConfigManager;

/**
 * Queries the server's configuration version: the fetch refreshes the stored configuration
 * (ConfigManager) and reports the version number it now holds (config_no).
 */
public class ConfigVersionQuery {
    public interface VersionQueryListener {
        /** The configuration version now stored; empty when none is. */
        default void onVersion(String version) {
        }

        default void onFailure() {
        }
    }

    private static volatile ConfigVersionQuery instance;

    private final Context context;
    private final ConfigManager configManager = new ConfigManager();

    private ConfigVersionQuery(Context context) {
        this.context = context;
    }

    public static ConfigVersionQuery getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigVersionQuery.class) {
                if (instance == null) {
                    instance = new ConfigVersionQuery(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public void queryVersion(final VersionQueryListener listener) {
        // An empty key makes the fetch only refresh the store.
        configManager.fetchAndLoad("", System.currentTimeMillis(), new ConfigCallback() {
            @Override
            public void onSuccess(String config) {
                String version = configManager.getValue(ApiConstants.KEY_CONFIG_NO);
                listener.onVersion(version == null ? "" : version);
            }

            @Override
            public void onFailure() {
                listener.onFailure();
            }
        });
    }
}
