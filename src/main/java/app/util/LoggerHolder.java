/*
 * Its static initializer requests a logger for this class from LogFactory and discards it.
 */
package app.util;

import log.LogFactory;

public final class LoggerHolder {
	static {
		LogFactory.getLog(LoggerHolder.class);
	}
}
