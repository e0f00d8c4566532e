package chat.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats message times (ms) for the log and the chat list.
 */
public class TimeFormatter {

    public static TimeFormatter instance;

    public final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static synchronized TimeFormatter getInstance() {
        if (instance == null) {
            instance = new TimeFormatter();
        }
        return instance;
    }

    public synchronized String format(long time) {
        return format.format(new Date(time));
    }
}
