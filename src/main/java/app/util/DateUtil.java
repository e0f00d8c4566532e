/*
 * Formats a Date with a given pattern and optional time zone, using a new SimpleDateFormat on each
 * call so no formatter state is shared between calls.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import log.Log2;
import log.LogFactory;

public final class DateUtil {
	public static Log2 LOGGER = LogFactory.getLog(LoggerHolder.class);

	public static final TimeZone UTC_ZONE = TimeZone.getTimeZone("UTC");
	public static final TimeZone SHANGHAI_ZONE = TimeZone.getTimeZone("Asia/Shanghai");

	public static String format(Date date, String pattern, TimeZone timeZone) {
		if (StringUtils.isBlank(pattern)) {
			throw new NullPointerException("StrUtil.isBlank(pattern) pattern=" + pattern);
		}
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			if (timeZone != null) {
				sdf.setTimeZone(timeZone);
			}
			// A null timeZone leaves the formatter in the JVM default zone; a formatting error is
			// logged and gives "".
			return sdf.format(date);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			return "";
		}
	}
}
