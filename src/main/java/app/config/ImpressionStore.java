package app.config;

import app.util4.DateFormatUtils;

/** The current date and time, as the car search writes it with its auto-search entries. */
public class ImpressionStore {

    public static String getDateTime() {
        return DateFormatUtils.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }
}
