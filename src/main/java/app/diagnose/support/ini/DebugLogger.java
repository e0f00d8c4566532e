/*
 * Writes tagged debug lines to a log file in the data directory when the "dfpv_debug" preference
 * is set, through one shared instance created by the first getInstance call.
 */
package app.diagnose.support.ini;

import android.content.Context;

import app.core.util.PreferenceStore;
import app.util5.PathUtils;
import app.util.FileUtils2;

public class DebugLogger {

    public final static String TAG = FileUtils2.class.getSimpleName();

    public static DebugLogger instance = null;
    public boolean enabled = false;

    public String logFilePath = PathUtils.getDataDirectory() + "/dfpvlog.txt";

    public DebugLogger(Context context) {
        // The flag is read once here, so later changes to the preference do not affect an existing
        // instance.
        enabled = PreferenceStore.getInstance(context).getBoolean("dfpv_debug", false);
    }

    /**
     * Only the first call's context is used; later calls return the same instance and ignore their
     * argument.
     */
    public static DebugLogger getInstance(Context context) {
        if (instance == null) {
            synchronized (DebugLogger.class) {
                if (instance == null) {
                    instance = new DebugLogger(context);
                }
            }
        }
        return instance;
    }

    /** Appends a line through the instance made earlier; before any getInstance nothing is written. */
    public static void logToFile(String tag, String message) {
        if (instance != null) {
            instance.log(tag, message);
        }
    }

    public void log(String tag, String message) {
        if (enabled) {
            String _log = "[" + tag + "] ";
            _log += message;
            _log += "\n";

            FileUtils2.appendToFile(_log, logFilePath, true);
        }
    }
}
