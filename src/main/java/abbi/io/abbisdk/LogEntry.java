/*
 * Holds one log message with its Android log level and time in milliseconds, and renders it as a
 * single line of text.
 */
package abbi.io.abbisdk;

import android.text.format.DateFormat;
import android.util.Log;

import java.util.Calendar;

public class LogEntry {
    public int type;
    public String message;
    public long timestamp;

    public LogEntry(int type, String message, long timestamp) {
        this.type = type;
        this.message = message;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        // Only Log.ERROR gets the "ERROR:" marker. Other levels leave an empty marker, giving
        // "time :  message" with two spaces.
        return String.format("%s : %s %s", new StringBuilder(DateFormat.format("dd-MM-yyyy HH:mm:ss", cal)).toString(), this.type == Log.ERROR ? "ERROR:" : "", message);
    }
}
