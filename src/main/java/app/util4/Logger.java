package app.util4;

import android.util.Log;

/**
 * 日志类
 */
public class Logger {

	public static int level;

	public static void debug(String tag, String info) {
		if (1 >= level) {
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
}
