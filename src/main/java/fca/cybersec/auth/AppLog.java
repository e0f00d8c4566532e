package fca.cybersec.auth;

/**
 * 应用程序日志工具类（各方法当前均不输出日志）
 */
public class AppLog {

	/**
	 * 通用日志方法
	 * 
	 * @param logLevel 日志级别
	 * @param tag 日志标签
	 * @param message 日志消息
	 * @param throwable 异常对象
	 */
	public static void log(String logLevel, String tag, String message, Throwable throwable){
	}

	/**
	 * 有TAG的通用日志（INFO 级别）
	 * 
	 * @param tag 日志标签
	 * @param message 日志消息
	 */
	public static void log(String tag, String message) {
		log("INFO", tag, message, null);
	}

	/**
	 * 有TAG的信息日志
	 * 
	 * @param tag 日志标签
	 * @param message 日志消息
	 */
	public static void info(String tag, String message) {
	}

	/**
	 * 带Exception参数、有tag的信息日志
	 * 
	 * @param tag 日志标签
	 * @param message 日志消息
	 * @param throwable 异常对象
	 */
	public static void info(String tag, String message, Throwable throwable) {
		// log has an empty body, so this call produces no output either.
		log("INFO", tag, message, throwable);
	}
	
    /**
     * This single-argument form takes no tag; like every method here, it discards its input.
     */
    public static void info(String string) {
    }
    
	/**
	 * 有TAG的调试日志
	 * 
	 * @param tag 日志标签
	 * @param message 日志消息
	 */
	public static void debug(String tag, String message) {
	}

	/**
	 * 有TAG的警告日志
	 * 
	 * @param tag 日志标签
	 * @param message 日志消息
	 */
	public static void warn(String tag, String message) {
	}

	/**
	 * 带Exception参数、有TAG的警告日志
	 * 
	 * @param tag 日志标签
	 * @param message 日志消息
	 * @param throwable 异常对象
	 */
	public static void warn(String tag, String message, Throwable throwable) {
	}

	/**
	 * Has an empty body, like warn with a tag.
	 */
	public static void warn(String string) {
	}
    
}
