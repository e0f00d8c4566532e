package log;

/**
 * Logging contract that LogFactory hands out: per-level message methods, most with an overload
 * taking a Throwable, plus checks for whether debug, info and warn output is enabled.
 */
public interface Log2 {

	void trace(String message);

	void trace(String message, Throwable t);

	void fatal(String message);

	void fatal(String message, Throwable t);

	void fatalException(String message, Throwable t);

	void debug(String message);

	void debug(String message, Throwable t);

	void severe(String message);

	void error(String message);

	void error(String message, Throwable t);

	void info(String message);

	boolean isDebugEnabled();

	boolean isInfoEnabled();

	boolean isWarnEnabled();

	void warn(String message);

	void warn(String message, Throwable t);
}
