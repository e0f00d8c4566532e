/*
 * Writes launch log lines of the form "<time> [key] value" to launch_data.txt under the root path,
 * or forwards them to Logger. log chooses one target by useDefaultLogger; logToFile always writes
 * the file and, when the flag is false, also sends the line to logcat.
 */
package app.util5;

import android.util.Log;

import app.util.FileUtils2;
import app.util4.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @ClassName: LaunchLogger
 * @Description: 打印日志到文件
 **/

public class LaunchLogger {

    /**
     * When true, log forwards to Logger and writes nothing to the file.
     */
    public static boolean useDefaultLogger = true;
    /**
     * Computed once, when the class is initialized.
     */
    public static String launchDataPath = PathUtils.getRootPath() + "/launch_data.txt";
    public static String launchErrorPath = PathUtils.getRootPath() + "/launch_error.txt";
    public static void log(String key, String value){
        if (!useDefaultLogger){
            String sLogTime = "";
            // The 12-hour "hh" field is printed without an AM/PM marker.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日  hh:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            sLogTime = simpleDateFormat.format(curDate);
            String _logMessage = new StringBuilder()
                    .append(sLogTime)
                    .append(" ").append("[").append(key).append("] ").toString();
            StringBuilder builder = new StringBuilder();

            builder.append(_logMessage);
            builder.append(value + "\n");

            // Appends rather than overwrites.
            FileUtils2.writeText(builder.toString(), launchDataPath, true);
        }else {
            Logger.log(key, new Object[]{value});
        }

    }

    public static void logToFile(String key, String value) {
        // Ignores the flag for the file write below; the flag only adds the logcat echo.
        if (!useDefaultLogger)
            Log.d(key, value);

        String sLogTime = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy年MM月dd日  hh:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        sLogTime = simpleDateFormat.format(curDate);
        String _logMessage = new StringBuilder()
                .append(sLogTime)
                .append(" ").append("[").append(key).append("] ").toString();
        StringBuilder builder = new StringBuilder();

        builder.append(_logMessage);
        builder.append(value + "\n");

        FileUtils2.writeText(builder.toString(), launchDataPath, true);
    }
}
