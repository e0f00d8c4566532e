/*
 * Writes to the Android log behind a numeric threshold held in level. Each method has a fixed
 * minimum, and a message is written only when that minimum is at least level. setEnabled(true)
 * sets level to 0 so every call passes, and setEnabled(false) sets it to 4 so only error-level
 * calls pass. The varargs methods also require isRunning, which setEnabled sets too. All the named
 * variants end in println, log, d, i, verbose or logException.
 */
package app.util4;

import android.util.Log;

/**
 * 日志类
 */
public class Logger {

	/**
	 * Starts at 0 until setEnabled runs, so every level passes by default.
	 */
	public static int level;

	/**
	 * The two-string overloads check only level, not isRunning, and they append the caller's stack
	 * frame to the message.
	 */
	public static void debug(String tag, String info) {
		if (1 >= level) {
			// Index 1 of a new Throwable's stack trace is the method that called debug, so that
			// caller's class, method and line are appended.
			Log.d(tag, info +"on"+new Throwable().getStackTrace()[1].toString() );
		}
	}

	public static void info(String tag, String info) {
		if (2 >= level) {
			Log.i(tag, info +"on"+new Throwable().getStackTrace()[1].toString());
		}
	}

	public static void error(String tag, String info) {
		if (4 >= level) {
			info = info+" on "+new Throwable().getStackTrace()[1].toString();
			if(info == null){
				tag = "Golo3.0Client";
				info = "info null";
			}
			Log.e(tag, info );
		}
	}
	public static void errorThrowable (String tag, String info, Throwable e){

	}
	public static void debugThrowable (String tag, String info, Throwable e){

	}

	/** The app's log tag, for calls that give none. */
	public static final String TAG = "X431";
	/** Debug logging on; the config's "debug" key and the log collection setting switch it. */
	public static boolean isRunning = true;

	public static void setEnabled(boolean enabled) {
		isRunning = enabled;
		level = enabled ? 0 : 4;
	}

	public static boolean isDebug() {
		return isRunning;
	}

	public static boolean isDebugEnabled() {
		return isRunning && 1 >= level;
	}

	/** The parts joined, as the callers pass a message in several pieces. */
	private static String join(Object... parts) {
		// A null array prints as "null", and null parts inside the array also print as "null"
		// through StringBuilder.append.
		if (parts == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder();
		for (Object part : parts) {
			sb.append(part);
		}
		return sb.toString();
	}

	/**
	 * Example: with level 0 and isRunning true, a verbose call (minimum 0) passes. After
	 * setEnabled(false), level is 4 and only minimum-4 calls such as e and error pass.
	 */
	private static void println(int priority, int minLevel, String tag, Object... parts) {
		if (isRunning && minLevel >= level) {
			// A null tag falls back to TAG.
			Log.println(priority, tag == null ? TAG : tag, join(parts));
		}
	}

	public static void debug(String tag, Object... parts) {
		println(Log.DEBUG, 1, tag, parts);
	}

	public static void verbose(String tag, Object... parts) {
		println(Log.VERBOSE, 0, tag, parts);
	}

	public static void d(String tag, Object... parts) {
		println(Log.DEBUG, 1, tag, parts);
	}

	public static void i(String tag, Object... parts) {
		println(Log.INFO, 2, tag, parts);
	}

	public static void info(String tag, Object... parts) {
		println(Log.INFO, 2, tag, parts);
	}

	public static void warn(String tag, Object... parts) {
		println(Log.WARN, 3, tag, parts);
	}

	public static void e(String tag, Object... parts) {
		println(Log.ERROR, 4, tag, parts);
	}

	public static void error(String tag, Object... parts) {
		println(Log.ERROR, 4, tag, parts);
	}

	/** Logs the parts under the default tag. */
	public static void debug(Object[] parts) {
		println(Log.DEBUG, 1, null, parts);
	}

	public static void log(String message) {
		println(Log.DEBUG, 1, TAG, message);
	}

	public static void log(String tag, Object... parts) {
		println(Log.DEBUG, 1, tag, parts);
	}

	/**
	 * The whole map is rendered through String.valueOf, so a null map logs as "null".
	 */
	public static void log(String tag, java.util.Map<?, ?> values) {
		println(Log.DEBUG, 1, tag, String.valueOf(values));
	}

	public static void logArgs(String tag, Object... parts) {
		d(tag, parts);
	}

	public static void logValues(String tag, Object... parts) {
		d(tag, parts);
	}

	public static void logMessage(String tag, Object... parts) {
		d(tag, parts);
	}

	public static void logDebug(String tag, Object... parts) {
		d(tag, parts);
	}

	public static void debugArgs(String tag, Object... parts) {
		d(tag, parts);
	}

	public static void logText(String tag, Object... parts) {
		d(tag, parts);
	}

	public static void logWithTag(String tag, Object... parts) {
		d(tag, parts);
	}

	public static void print(String tag, Object... parts) {
		d(tag, parts);
	}

	public static void printArgs(String tag, Object... parts) {
		d(tag, parts);
	}

	public static void printf(String message) {
		log(message);
	}

	public static void printf(String tag, Object... parts) {
		d(tag, parts);
	}

	public static void trace(String tag, Object... parts) {
		verbose(tag, parts);
	}

	public static void logInfo(String tag, Object... parts) {
		i(tag, parts);
	}

	public static void logException(Throwable t) {
		logException(TAG, t);
	}

	public static void logException(String tag, Throwable t) {
		if (isRunning && 4 >= level) {
			// Passing the throwable as the third argument makes Log append its stack trace.
			Log.e(tag, String.valueOf(t), t);
		}
	}

	public static void logError(Throwable t) {
		logException(TAG, t);
	}

	public static void debugError(String tag, Throwable t) {
		if (isRunning && 1 >= level) {
			Log.d(tag, String.valueOf(t), t);
		}
	}
}
