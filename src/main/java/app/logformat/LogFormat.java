/*
 * Static text helpers for the logging code: formatting and parsing dates with SimpleDateFormat,
 * building the "[time][level][category] - " line prefix, and turning a Throwable into a one-line
 * summary or a list of stack-trace lines. Each call builds its own SimpleDateFormat, so no
 * formatter is shared between threads. The date helpers fall back instead of throwing: formatting
 * returns the current time's default text, and parsing returns the caller's default date.
 */
package app.logformat;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class LogFormat {
    public static String formatTime(long millis, String pattern) {
        return formatDate(new Date(millis), pattern, null);
    }

    public static String formatNow(String pattern) {
        return formatDate(new Date(), pattern, null);
    }

    public static String describeThrowable(Throwable tr) {
        StringBuilder messageSb = new StringBuilder(300);
        messageSb.append("throwableForShort=");
        if (tr == null) {
            messageSb.append("null");
        } else {
            messageSb.append(tr.getClass().getName()).append(": ").append(tr.getMessage());
        }
        return messageSb.toString();
    }

    /**
     * A null or empty pattern selects the default pattern, which has millis and a numeric zone
     * offset, and a null zone keeps the default time zone. Any failure, such as an invalid pattern
     * letter or a null date, returns new Date().toString(), which is the current time rather than
     * the requested one.
     */
    public static String formatDate(Date date, String pattern, TimeZone timeZone) {
        if (pattern == null || pattern.length() <= 0) {
            pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            if (timeZone != null) {
                format.setTimeZone(timeZone);
            }
            return format.format(date);
        } catch (Exception e) {
            return String.valueOf(new Date());
        }
    }

    /**
     * The timestamp comes from formatNow, so it is the time of this call, not an event time; level
     * "WARN" and category "Net" give "[<now>][WARN][Net] - ".
     */
    public static StringBuilder buildPrefix(String timestampPattern, String levelName, String category) {
        return new StringBuilder(1000).append("[").append(formatNow(timestampPattern)).append("][").append(levelName).append("][").append(category).append("] - ");
    }

    /**
     * A null or blank dateString returns defaultDate untouched, and a whitespace-only pattern also
     * selects the default pattern. Parse failures are swallowed and defaultDate is returned, so a
     * caller passing null must check for it.
     */
    public static Date parseDate(String dateString, String pattern, TimeZone timeZone, Date defaultDate) {
        if (!(dateString == null || "".equals(dateString.trim()))) {
            if (pattern == null || "".equals(pattern.trim())) {
                pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
            }
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                if (timeZone != null) {
                    format.setTimeZone(timeZone);
                }
                defaultDate = format.parse(dateString);
            } catch (Exception e) {
            }
        }
        return defaultDate;
    }

    public static String formatThrowable(Throwable throwable) {
        String[] throwableTrace = stackTraceLines(throwable);
        StringBuilder stackTrace = new StringBuilder();
        stackTrace.append("throwable.getMessage()=").append(throwable.getMessage()).append(":").append(System.lineSeparator());
        for (String line : throwableTrace) {
            stackTrace.append(line).append(System.lineSeparator());
        }
        return stackTrace.toString();
    }

    /**
     * Prints the trace into memory and splits it with readLine, which drops the \n, \r or \r\n
     * terminators. A RuntimeException from printing is ignored, and whatever was already written
     * is kept. A read error becomes the last line, and an interrupted read sets the thread's
     * interrupt flag again.
     */
    public static String[] stackTraceLines(Throwable t) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter pw = new PrintWriter(stringWriter);
        try {
            t.printStackTrace(pw);
        } catch (RuntimeException e) {
        }
        pw.flush();
        LineNumberReader reader = new LineNumberReader(new StringReader(stringWriter.toString()));
        List<String> lines = new ArrayList<>();
        try {
            String line = reader.readLine();
            while (line != null) {
                lines.add(line);
                line = reader.readLine();
            }
        } catch (IOException ex) {
            if (ex instanceof InterruptedIOException) {
                Thread.currentThread().interrupt();
            }
            lines.add(ex.toString());
        }
        String[] rval = new String[lines.size()];
        lines.toArray(rval);
        return rval;
    }
}
