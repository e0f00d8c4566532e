package app.common.config;

import android.os.Build;
import android.text.TextUtils;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers built on SimpleDateFormat, Calendar and date4j. Unless a locale is given, they use
 * the device's default time zone and locale.
 */
public class DateUtils {

    /**
     * Shared by every caller of addMonths and getCurrentDate. SimpleDateFormat holds mutable
     * state, so one instance is reused across calls.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Captured once when the class loads. getCurrentDate therefore reports that moment, not the
     * time of each call.
     */
    public static Calendar calendar = Calendar.getInstance();
    public static final String logTag = DateUtils.class.getSimpleName();

    /**
     * @return shortDatePattern: [YYYY-MM-DD] date format of today
     */
    public static String getToday() {
        // The pattern is in date4j syntax, so it goes through formatNow and not SimpleDateFormat.
        return formatNow(DateFormats.shortDatePattern);
    }

    /**
     * @param timeInMillis long
     * @return a date-time string formatted [yyyy-MM-dd hh:mm:ss] of timeInMillis
     */
    public static String formatDateTime(long timeInMillis) {
        return new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date(timeInMillis));
    }

    /**
     * Formats time with provided format, or returns an empty string for 0
     */
    public static String formatMillis(long timeInMillis, String formatPattern) {
        // Zero is treated as "no time set" and yields an empty string instead of the epoch.
        if (timeInMillis == (long) 0) {
            return "";
        } else {
            Date date = new Date(timeInMillis);

            SimpleDateFormat isoDateFormat = new SimpleDateFormat(formatPattern);
            String formattedDate = isoDateFormat.format(date);

            return formattedDate;
        }
    }

    /**
     * @param formatPattern
     * @return a date-time of forrmatPattern string formatted by default time zone today.
     */
    public static String formatNow(String formatPattern) {
        // date4j's format takes YYYY-MM-DD style tokens, not SimpleDateFormat letters.
        DateTime dateTime = DateTime.now(TimeZone.getDefault());
        return dateTime.format(formatPattern);
    }

    /**
     * @param startDate [YYYY-MM-DD] date string start date
     * @param months    number of months to add to the start date
     * @return A date-time string formated shortDatePattern
     */
    public static String addMonths(String startDate, int months) {
        // Reads fixed character positions 0-3, 5-6 and 8-9, so input must be zero-padded
        // YYYY-MM-DD. A too-short or non-numeric string falls into the catch.
        try {
            int year = Integer.parseInt(startDate.substring(0, 4));
            int month = Integer.parseInt(startDate.substring(5, 7));
            int day = Integer.parseInt(startDate.substring(8, 10));

            // GregorianCalendar months are zero-based, hence month - 1.
            GregorianCalendar cal = new GregorianCalendar(year, month - 1, day);

            // add the given number of months to the calendar
            cal.add(Calendar.MONTH, months);

            // Calendar.add clamps the day to the target month's length, so the 31st plus one month
            // lands on the 30th of a 30-day month.
            return dateFormat.format(cal.getTime());

        } catch (Exception ex) {
            // Any failure, including a null startDate, returns getCurrentDate instead of throwing.
            return getCurrentDate();
        }
    }

    /**
     * Reformats a [yyyy-MM-dd hh:mm:ss] date-time string to the given pattern,
     * or returns an empty string if it can't be parsed
     */
    public static String reformat(String dateTime, String pattern) {
        // The input is parsed with the 12-hour "hh" field and the default locale.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat(pattern, Locale.getDefault());

        String res = "";
        try {
            res = outputFormat.format(inputFormat.parse(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Convert date-time string format [yyyy-MM-dd HH:mm:ss] to Long
     */
    public static long toMillis(String dateString) {
        SimpleDateFormat formatter;
        Date date = null;
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date = formatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing fails, 0 is returned, which formatMillis treats as "no time set".
        if (date == null) {
            return 0;
        }
        // The result is the epoch millis of the parsed local time in the default time zone.
        return date.getTime();
    }

    /**
     * @return a date-time string formatted by shortDatePattern [YYYY-MM-DD] from current date
     */
    public static String getCurrentDate() {
        try {
            return dateFormat.format(calendar.getTime());
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Convert time in millis to Date-time string [yyyy-MM-dd HH:mm:ss] format
     */
    public static String formatDateTime24h(long timeInMillis) {

        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timeInMillis));
    }

    /**
     * This method will return the date with the given format and English locale
     */
    public static String formatMillisEnglish(long milliseconds, String format) {
        Date date = new Date(milliseconds);
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.ENGLISH);
        return formatter.format(date);
    }

    /**
     * Parses and formats the date string again with the given pattern and English locale;
     * returns it unchanged if it can't be parsed
     */
    public static String reformatEnglish(String formatString, String dateString) {
        // Parsing and formatting with the same pattern normalises the string to that pattern's
        // canonical form.
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatString, Locale.ENGLISH);
        try {
            return dateFormat.format(dateFormat.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * Get end of month
     */
    public static long getEndOfMonth(long date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);

        // Adding zero to YEAR and MONTH leaves the calendar unchanged. Only the following set
        // calls move it.
        calendar.add(Calendar.YEAR, 0);
        calendar.add(Calendar.MONTH, 0);
        // getActualMaximum gives 28, 29, 30 or 31 for the month of the given date, in the default
        // time zone.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime().getTime();
    }

    /**
     * Right-pads the string with zeros and returns its first 13 characters
     */
    public static String padTimestamp(String dateTime) {
        // Null and empty input both return an empty string.
        if (dateTime==null || "".equals(dateTime)) return "";

        // Fourteen zeros guarantee at least 13 characters even for a one-character input, e.g.
        // "1234" becomes "1234000000000".
        String padding = "00000000000000";
        StringBuffer cal = new StringBuffer(dateTime + padding);

        return cal.substring(0, 13);
    }

    /**
     * Get ISO 8601 formatted date-time string
     */
    public static String formatIso8601(long timeInMillis) {
        String tmp;
        // The "XXX" pattern letter, which gives +09:00, is only available on Android from API 24.
        if (Build.VERSION.SDK_INT >= 24) {
            tmp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(new Date(timeInMillis));
        } else {
            tmp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date(timeInMillis));
            // "Z" gives "+0900". Inserting a colon before the last two characters yields "+09:00",
            // matching the API 24 output.
            tmp = tmp.substring(0, tmp.length() - 2) + ":" + tmp.substring(tmp.length() - 2);
        }
        return tmp;
    }

    /**
     * Get date-time formatted string with provided format
     */
    public static String formatCurrentTime(String format) {
        SimpleDateFormat isoDateFormat = new SimpleDateFormat(format);

        long currentTime = System.currentTimeMillis();
        return isoDateFormat.format(new Date(currentTime));

    }

    /**
     * Converts date string from [yyyy-MM-dd HH:mm:ss] format to [MM.dd.yyyy hh:mm:ss a]
     */
    public static String toDotFormat(String dateTimeString) {
        if (TextUtils.isEmpty(dateTimeString)) {
            return "";
        }

        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date = formatter.parse(dateTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing fails, the original string is returned unchanged.
        if (date == null) {
            return dateTimeString;
        }

        // The output is 12-hour time with an AM/PM marker, e.g. "03.07.2020 01:05:00 PM".
        return formatMillis(date.getTime(), "MM.dd.yyyy hh:mm:ss a");

    }

    /**
     * @param formatPattern date4j pattern
     * @return now, formatted by formatPattern in the default time zone
     */
    public static String format(String formatPattern) {
        return formatNow(formatPattern);
    }

    /**
     * @return a date-time string formatted [yyyy-MM-dd HH:mm:ss] of timeInMillis
     */
    public static String formatTime(long timeInMillis) {
        return formatDateTime24h(timeInMillis);
    }

    /**
     * @param time a time stamp in seconds (10 digits) or milliseconds, or a [yyyy-MM-dd HH:mm:ss]
     *             date-time
     * @return the time formatted by the SimpleDateFormat pattern; the input itself when it is
     * neither
     */
    public static String formatTime(String pattern, String time) {
        if (time == null || time.trim().isEmpty()) {
            return "";
        }
        String value = time.trim();
        long millis;
        if (value.matches("\\d+")) {
            millis = Long.parseLong(value);
            if (value.length() <= 10) {
                millis *= 1000;
            }
        } else {
            try {
                millis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value).getTime();
            } catch (ParseException e) {
                return time;
            }
        }
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
