package app.common.config;

/**
 * Patterns written YYYY/MM/DD/hh/ss/fff use date4j tokens for DateTime.format; only
 * dateTimeAmPmPattern uses SimpleDateFormat letters, so each must go to the matching formatter.
 */
public class DateFormats {

    /**
     * Date Pattern
     */
    public static String shortDatePattern = "YYYY-MM-DD";

    /**
     * Date Time Pattern
     */
    public static String dateTimePattern = "YYYY-MM-DD hh:mm:ss";

    /**
     * Date Time Pattern (12 hour format with AM/PM marker)
     */
    public static String dateTimeAmPmPattern = "yyyy-MM-dd hh:mm:ss a";

    /**
     * Compact Date Time Pattern
     */
    public static String compactDateTimePattern = "YYYYMMDDhhmmss";

    /**
     * Date Time Millis Pattern
     */
    public static String dateTimeMillisPattern = "YYYY-MM-DD hh:mm:ss fff";


    /**
     * date4j pattern of a date-time, for DateUtils.format
     */
    public static String DATE_TIME = dateTimePattern;

    /**
     * date4j pattern of the time a report is made, for DateUtils.formatNow
     */
    public static String PATTERN_TIME = dateTimePattern;

    /**
     * SimpleDateFormat pattern of the report time shown in a report
     */
    public static String PATTERN_REPORT_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * SimpleDateFormat pattern of the time stamp in a file name
     */
    public static String PATTERN_FILE_NAME = "yyyyMMddHHmmss";
}
