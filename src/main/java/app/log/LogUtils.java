package app.log;

import android.util.Log;

/**
 * Static log calls of the app; they go to the logger set at start (GDApplication sets a
 * DefaultLogger). Objects are logged by their toString().
 */
public class LogUtils {

    private static DefaultLogger logger = new DefaultLogger();

    public static void setLogger(DefaultLogger defaultLogger) {
        if (defaultLogger != null) {
            logger = defaultLogger;
        }
    }

    public static void log(Object msg) {
        logger.log(Log.DEBUG, DefaultLogger.TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        logger.log(Log.DEBUG, tag, msg);
    }

    public static void debug(Object msg) {
        logger.log(Log.DEBUG, DefaultLogger.TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        logger.log(Log.DEBUG, tag, msg);
    }

    public static void d(String tag, Object[] parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                sb.append(part);
            }
        }
        logger.log(Log.DEBUG, tag, sb.toString());
    }

    public static void i(String tag, String msg) {
        logger.log(Log.INFO, tag, msg);
    }

    public static void info(String tag, String msg) {
        logger.log(Log.INFO, tag, msg);
    }

    public static void error(String tag, String msg) {
        logger.log(Log.ERROR, tag, msg);
    }

    public static void e(String tag, String msg) {
        logger.log(Log.ERROR, tag, msg);
    }

    public static void e(String tag, Throwable e) {
        logger.log(Log.ERROR, tag, String.valueOf(e), e);
    }
}
