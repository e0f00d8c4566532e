package app.log;

import android.util.Log;

/**
 * The logger the application hands to LogUtils at start: it writes each line to logcat.
 */
public class DefaultLogger {

    public static final String TAG = "X431";

    public void log(int priority, String tag, String msg) {
        Log.println(priority, tag == null ? TAG : tag, msg == null ? "null" : msg);
    }

    public void log(int priority, String tag, String msg, Throwable tr) {
        log(priority, tag, msg + '\n' + Log.getStackTraceString(tr));
    }
}
