package abbi.io.abbisdk;

import android.util.Log;

/**
 * The SDK's log: every line goes to logcat under one tag, with its category in front when one is
 * given. Messages with arguments are formatted like String.format. Nothing is written while
 * enabled is false.
 */
public class Logger {

    public static final String TAG = "ABBI";

    public static boolean enabled = true;

    public enum LogCategory {
        FIND_ELEMENT, NETWORK, SEGMENTATION, SWT
    }

    private static String format(LogCategory category, String message, Object... args) {
        String text = String.valueOf(message);
        if (args != null && args.length > 0) {
            try {
                text = String.format(text, args);
            } catch (Exception e) {
                StringBuilder sb = new StringBuilder(text);
                for (Object arg : args) {
                    sb.append(' ').append(arg);
                }
                text = sb.toString();
            }
        }
        return category != null ? "[" + category.name() + "] " + text : text;
    }

    private static void write(int priority, String text) {
        if (enabled) {
            Log.println(priority, TAG, text);
        }
    }

    public static void log(String message) {
        write(Log.DEBUG, String.valueOf(message));
    }

    public static void log(Exception e) {
        write(Log.ERROR, Log.getStackTraceString(e));
    }

    /** Logs message under the given tag at the given android.util.Log priority. */
    public static void log(String message, String tag, int priority) {
        if (enabled) {
            Log.println(priority, tag != null ? tag : TAG, String.valueOf(message));
        }
    }

    public static void exception(Exception e) {
        log(e);
    }

    public static void e(String message) {
        write(Log.ERROR, String.valueOf(message));
    }

    public static void e(Exception e) {
        log(e);
    }

    public static void d(String message, Object... args) {
        write(Log.DEBUG, format(null, message, args));
    }

    public static void d(LogCategory category, String message, Object... args) {
        write(Log.DEBUG, format(category, message, args));
    }

    public static void i(String message, Object... args) {
        write(Log.INFO, format(null, message, args));
    }

    public static void verbose(String message, Object... args) {
        write(Log.VERBOSE, format(null, message, args));
    }

    public static void verbose(LogCategory category, String message, Object... args) {
        write(Log.VERBOSE, format(category, message, args));
    }

    public static void debug(String message, Object... args) {
        write(Log.DEBUG, format(null, message, args));
    }

    public static void debug(LogCategory category, String message, Object... args) {
        write(Log.DEBUG, format(category, message, args));
    }

    public static void info(String message, Object... args) {
        write(Log.INFO, format(null, message, args));
    }

    public static void info(LogCategory category, String message, Object... args) {
        write(Log.INFO, format(category, message, args));
    }

    public static void warn(String message, Object... args) {
        write(Log.WARN, format(null, message, args));
    }

    public static void error(String message, Object... args) {
        write(Log.ERROR, format(null, message, args));
    }

    public static void error(LogCategory category, String message, Object... args) {
        write(Log.ERROR, format(category, message, args));
    }

    public static void error(Exception e) {
        log(e);
    }

    public static void categoryError(LogCategory category, String message) {
        write(Log.ERROR, format(category, message));
    }

    public static void errorFormat(String message, Object... args) {
        write(Log.ERROR, format(null, message, args));
    }

    public static void errorFormat(LogCategory category, String message, Object... args) {
        write(Log.ERROR, format(category, message, args));
    }
}
