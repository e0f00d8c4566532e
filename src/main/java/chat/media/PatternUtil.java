package chat.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import config.AppConstants;

/**
 * Keeps the newest server time of the messages received, so the next fetch starts after it.
 * getInstance is null until the chat module has a context.
 */
public class PatternUtil {

    public static final String KEY_SERVER_TIME = "msg_server_time";

    public static PatternUtil instance;

    public SharedPreferences preferences;

    public PatternUtil(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized PatternUtil getInstance() {
        if (instance == null && AppConstants.context != null) {
            instance = new PatternUtil(AppConstants.context);
        }
        return instance;
    }

    public long getServerTime() {
        return preferences.getLong(KEY_SERVER_TIME, 0L);
    }

    public void saveServerTime(long time) {
        preferences.edit().putLong(KEY_SERVER_TIME, time).apply();
    }
}
