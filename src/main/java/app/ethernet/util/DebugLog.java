package app.ethernet.util;

import android.util.Log;

/**
 * Debug log of the device link and Wi-Fi code. Callers test the flag before they build a message,
 * and the log collection setting switches it (setEnabled). The flag is read under several names;
 * setEnabled sets them all.
 */
public class DebugLog {

    public static boolean enabled = false;
    public static boolean isDebug = false;
    public static boolean DEBUG = false;
    public static boolean debugEnabled = false;

    public static void setEnabled(boolean on) {
        enabled = on;
        isDebug = on;
        DEBUG = on;
        debugEnabled = on;
    }

    /** Switches the log on or off from the log collection setting at start. */
    public static void init(boolean on) {
        setEnabled(on);
    }

    public static void setDebugEnabled(boolean on) {
        setEnabled(on);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
