package app.util5;

import android.content.Context;

import app.util4.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings files under another name: config.properties and the other properties files
 * of the assets (NetworkUtils reads config.properties; this class adds the files named by their
 * callers).
 */
public class ConfigReader extends NetworkUtils {

    /** A properties file of the assets; empty when it is missing. */
    public static Properties loadProperties(Context context, String fileName) {
        Properties properties = new Properties();
        if (context == null || fileName == null) {
            return properties;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            properties.load(in);
        } catch (IOException e) {
            Logger.e("ConfigReader", "no " + fileName + ": " + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return properties;
    }

    /** A key of a properties file of the assets; null when the file or the key is missing. */
    public static String getProperty(Context context, String fileName, String key) {
        return getProperty(loadProperties(context, fileName), key);
    }

    /** The name of the file that holds the channel's settings. */
    public static String getConfigFileName(Context context) {
        return CONFIG_FILE;
    }

    public static String readValue(String fileName, String key) {
        return getProperty(com.renvenix.x431pro.activity.GDApplication.getAppContext(), fileName, key);
    }

    public static String getValue(Context context, String key) {
        return getConfigValue(context, key);
    }

    /** A setting: the stored value first, then config.properties, then the default. */
    public static String getString(Context context, String key, String defaultValue) {
        return getConfig(context, key, defaultValue);
    }

    /** A dimension of the resources, as a text size (see NetworkUtils.getTextSize). */
    public static float getDimensionValue(Context context, int dimenId) {
        return getTextSize(context, dimenId);
    }

    /** The login check with the prompts that the mode asks for (PermissionChecker). */
    public static boolean checkAccess(Context context, int mode) {
        return app.config.PermissionChecker.checkAccess(context, mode);
    }

    public static boolean isFeatureEnabled(Context context, int mode) {
        return app.config.PermissionChecker.check(context, mode);
    }

    /** Automatic download of missing software: on while the stored choice is 0 (the default). */
    public static boolean isDownloadEnabled(Context context) {
        return app.core.util.PreferenceStore.getInstance(context).getInt("auto_download_select", 0) == 0;
    }

    /** Entering or leaving a sub page of the main activity. */
    public static void setSubPageMode(Context context, boolean inSubPage) {
        com.renvenix.x431pro.activity.MainActivity.setSubPageClosed(!inSubPage);
    }
}
