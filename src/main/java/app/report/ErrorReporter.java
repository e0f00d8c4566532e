package app.report;

import android.content.Context;
import android.util.Log;

import com.renvenix.x431pro.activity.GDApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the errors that the app catches and goes on from: each report is logged and appended,
 * with its time, to error_report.log in the app's files folder, which is cut back when it grows
 * past MAX_SIZE.
 */
public class ErrorReporter {

    public static final String TAG = "ErrorReporter";
    public static final String FILE_NAME = "error_report.log";
    public static final long MAX_SIZE = 512 * 1024;

    private static ErrorReporter instance;

    public static synchronized ErrorReporter getInstance() {
        if (instance == null) {
            instance = new ErrorReporter();
        }
        return instance;
    }

    public synchronized void report(String message) {
        Log.e(TAG, String.valueOf(message));
        Context context = GDApplication.getAppContext();
        if (context == null) {
            return;
        }
        File file = new File(context.getFilesDir(), FILE_NAME);
        boolean append = file.length() < MAX_SIZE;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, append);
            writer.write(time + " " + message + "\n");
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + file, e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }
}
