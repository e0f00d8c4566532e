package app.config;

import android.content.Context;

import app.util5.NetworkUtils;

public class ConfigUtils {

    /** Reads the app's config.properties again, so that the next switch reads its current keys. */
    public static void updateConfig(Context context) {
        NetworkUtils.loadConfig(context);
    }

    /** The app's config.properties as last read. */
    public static java.util.Properties getCurrentConfig() {
        return NetworkUtils.getConfig(com.renvenix.x431pro.activity.GDApplication.getAppContext());
    }
}
