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

}
