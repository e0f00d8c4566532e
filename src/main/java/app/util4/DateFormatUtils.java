package app.util4;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times as text. */
public class DateFormatUtils {

    /** The time of millis (since 1970) in the given SimpleDateFormat pattern, in the device's zone. */
    public static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
