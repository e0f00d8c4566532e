/*
 * Implements Log2 by echoing each enabled message to Android's log under the logger's name and
 * then passing it to writeLog. writeLog sends one formatted line to up to three sinks: a feedback
 * upload for ERROR lines, a native diagnostic recorder, and a daily file on external storage. All
 * instances share the static state: the level, the cached day window and date, the current log
 * file and the diagnosticEnabled switch. rollLogFile runs before each file write so the file
 * matches the current day.
 */
package app.logging;

import android.os.Environment;
import android.util.Log;

import com.mibevik.expedition.cto.CToJava;

import log.CharsetConfig;
import log.Log2;
import app.logformat.LogFormat;
import diagnostic.online.feedback.FeedbackSender;
import app.diagnostic.online.util.AppContextHolder;
import app.diagnostic.online.base.util.DiagnosticSettings;

import java.io.File;
import java.io.FilenameFilter;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Date;

public class FileLogger implements Log2 {
    public static final String TAG = "e.a.c.e.a";
    public static String timestampPattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    public static String levelName = DiagnosticSettings.getLevelName();
    /**
     * Computed once at class initialization from the configured name; for "INFO" it is 6, which
     * enables info, warn and error output but not debug.
     */
    public static int level = parseLevel(levelName);
    /**
     * Cached local day: logDate names it and [dayStartMillis, dayEndMillis) is its span. Both
     * millis start at 0, so the first refreshDay call always recomputes, because no time is both
     * at least 0 and below 0.
     */
    public static String logDate = "1970-01-01";
    public static long dayStartMillis = 0;
    public static long dayEndMillis = 0;
    /**
     * File for logDate, set only by rollLogFile once the file is confirmed as regular and
     * writable; while it is null, appendToFile drops every write.
     */
    public static File logFile = null;
    /**
     * Cleared when the feedback or native diagnostic call throws NoSuchMethodException or
     * ClassNotFoundException; nothing in this class sets it back to true, so the diagnostic sink
     * stays off afterwards.
     */
    public static boolean diagnosticEnabled = true;
    public final String loggerName;

    /* Accepts this application's "_dos_" daily log files. */
    static class DosLogFileFilter implements FilenameFilter {
        DosLogFileFilter() {
        }

        @Override
        public boolean accept(File dir, String filename) {
            // A match needs both the "<applicationId>_dos_" text somewhere in the name and a
            // ".log" suffix, which is the shape rollLogFile gives its files.
            if (filename.indexOf(new StringBuilder(String.valueOf(AppContextHolder.getApplicationId())).append("_dos_").toString()) < 0 || !filename.endsWith(".log")) {
                return false;
            }
            return true;
        }
    }

    public FileLogger(String loggerName) {
        this.loggerName = loggerName;
    }

    /**
     * Recomputes only when the time leaves the cached window. The date string is parsed back in
     * the default time zone to get local midnight, so an afternoon time yields a window from that
     * midnight to 86400000 ms later. If parsing fails, the window starts at the given time
     * instead.
     */
    public static void refreshDay(long timeMillis) {
        if (timeMillis < dayStartMillis || timeMillis >= dayEndMillis) {
            logDate = LogFormat.formatTime(timeMillis, "yyyy-MM-dd");
            Date dayDate = LogFormat.parseDate(logDate, "yyyy-MM-dd", null, null);
            if (dayDate != null) {
                timeMillis = dayDate.getTime();
            }
            dayStartMillis = timeMillis;
            dayEndMillis = dayStartMillis + 86400000;
        }
    }

    /**
     * Rolls the day first and returns when there is no current log file, even though the target
     * file is passed in. Null or empty bytes and a null target are ignored as well. Missing parent
     * directories and the file itself are created, errors are only logged, and the finally block
     * closes the handle on every path.
     */
    public static synchronized void appendToFile(File file, byte[] bytes) {
        RandomAccessFile randomFile = null;
        try {
            rollLogFile(System.currentTimeMillis());
            if (logFile == null) {
                Log.e(TAG, "LOG_FILE = null");
                return;
            }
            int bytesLen = bytes == null ? -1 : bytes.length;
            if (bytesLen <= 0) {
                return;
            }
            if (file == null) {
                Log.w(TAG, "appendToFile file == null");
                return;
            }
            if (!file.isFile()) {
                File parentFile = file.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    boolean mkdirsResult = parentFile.mkdirs();
                    if (!mkdirsResult) {
                        Log.e(TAG, "appendToFile mkdirsResult = " + mkdirsResult + " parentFile=" + parentFile);
                        return;
                    }
                }
                if (parentFile.isDirectory()) {
                    boolean createNewFileResult = file.createNewFile();
                    if (!createNewFileResult) {
                        Log.e(TAG, "appendToFile createNewFileResult = " + createNewFileResult + " file=" + file);
                        return;
                    }
                }
            }
            randomFile = new RandomAccessFile(file, "rw");
            // Seeking to the length makes this an append; without it, "rw" mode would overwrite
            // from offset 0.
            randomFile.seek(file.length());
            randomFile.write(bytes, 0, bytesLen);
        } catch (Throwable th) {
            Log.e(TAG, "appendToFile Throwable: ", th);
        } finally {
            if (randomFile != null) {
                try {
                    randomFile.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /** Writes one DEBUG line under the given tag to the log sinks. */
    public static void logToFile(String tag, String message) {
        writeLog(timestampPattern, "DEBUG", tag, message, null);
    }

    public static void writeLog(String timestampPattern, String levelName, String loggerName, String logMessage, Throwable throwable) {
        String logContent = "";
        // Content is built when at least one holds: the level is ERROR, the diagnostic sink is on
        // (local flag and setting), or file logging is on. A WARN line with diagnostics and file
        // logging both off leaves logContent empty, so nothing below runs.
        if (!(!"ERROR".equalsIgnoreCase(levelName) && (!diagnosticEnabled || !DiagnosticSettings.isDiagnosticEnabled()) && !DiagnosticSettings.isFileLogEnabled())) {
            try {
                StringBuilder logContentBuilder = LogFormat.buildPrefix(timestampPattern, levelName, loggerName).append(logMessage);
                if (throwable != null) {
                    logContentBuilder.append(Log.getStackTraceString(throwable));
                }
                // CRLF ends each line in every sink, and any stack trace sits directly after the
                // message with no separator.
                logContent = logContentBuilder.append("\r\n").toString();
            } catch (Throwable e) {
                Log.e(TAG, "togetherLog: logContent Throwable logName=" + loggerName, e);
            }
        }
        if (!(logContent == null || "".equals(logContent.trim()))) {
            if ("ERROR".equalsIgnoreCase(levelName)) {
                try {
                    // Only ERROR lines reach feedback, and they do even when diagnostics and file
                    // logging are both off.
                    FeedbackSender.sendFormLogFeedback(logContent, true);
                } catch (Throwable e2) {
                    // Either type here also turns off the native diagnostic sink for all later
                    // calls.
                    if ((e2 instanceof NoSuchMethodException) || (e2 instanceof ClassNotFoundException)) {
                        diagnosticEnabled = false;
                    }
                    Log.e(TAG, "togetherLog: feedback: Throwable logName=" + loggerName, e2);
                }
            }
            if (diagnosticEnabled && DiagnosticSettings.isDiagnosticEnabled()) {
                try {
                    byte[] contentBytes = logContent.getBytes(CharsetConfig.charset);
                    CToJava.diagnoseLogRecordForDiagnosticOnline(contentBytes, 0, contentBytes.length);
                } catch (Throwable e3) {
                    if ((e3 instanceof NoSuchMethodException) || (e3 instanceof ClassNotFoundException)) {
                        diagnosticEnabled = false;
                    }
                    Log.e(TAG, "togetherLog: writeToDiagnosticLogFile: canLogWriteToDiagnosticLog=" + diagnosticEnabled + " Throwable logName=" + loggerName, e3);
                }
            }
            if (DiagnosticSettings.isFileLogEnabled()) {
                try {
                    // Holding the class lock across the roll and the append keeps another thread
                    // from switching logFile between the two steps; appendToFile takes the same
                    // lock again, which Java allows because monitors are reentrant.
                    synchronized (FileLogger.class) {
                        rollLogFile(System.currentTimeMillis());
                        appendToFile(logFile, logContent.getBytes(CharsetConfig.charset));
                    }
                } catch (Throwable e4) {
                    Log.e(TAG, "togetherLog: writeToFile: Throwable logName=" + loggerName, e4);
                }
            }
        }
    }

    /**
     * Does real work only on a day change, or when storage is mounted and no file is open yet, so
     * most calls cost one date comparison. Every throwable is caught and logged.
     */
    public static void rollLogFile(long timeMillis) {
        try {
            String previousLogDate = logDate;
            refreshDay(timeMillis);
            if (!previousLogDate.equals(logDate) || (isExternalStorageMounted() && logFile == null)) {
                File externalFilesDirLogsDirectory;
                boolean isExternalStorageReadWriteResult = isExternalStorageMounted();
                if (isExternalStorageReadWriteResult) {
                    externalFilesDirLogsDirectory = AppContextHolder.getLogDir();
                } else {
                    externalFilesDirLogsDirectory = null;
                }
                if (externalFilesDirLogsDirectory == null) {
                    Log.e(TAG, "externalStorage unavailable: externalFilesDirLogsDirectory == null isExternalStorageReadWriteResult=" + isExternalStorageReadWriteResult);
                    // logDate has already advanced here, so a later call on the same day retries
                    // only through the logFile == null branch, which needs storage to be mounted.
                    return;
                }
                // The name is "<applicationId>_dos_<yyyy-MM-dd>.log"; because the date follows a
                // fixed prefix, name order matches date order.
                String logFilePath = new StringBuilder(String.valueOf(AppContextHolder.getApplicationId())).append("_dos_").append(logDate).append(".log").toString();
                // Cleared before the new file is checked, so if any step below fails, writes stop
                // rather than going to the previous day's file.
                FileLogger.logFile = null;
                File logFile = new File(AppContextHolder.getLogDir(), logFilePath);
                File parentFile = logFile.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    boolean mkdirsResult = parentFile.mkdirs();
                    String mkdirsResultMessage = "logFile.getParentFile().mkdirs() mkdirsResult=" + mkdirsResult + " logFile.getParentFile()=" + parentFile;
                    if (mkdirsResult) {
                        Log.d(TAG, mkdirsResultMessage);
                    } else {
                        Log.e(TAG, mkdirsResultMessage);
                    }
                }
                if (!logFile.isFile()) {
                    boolean createNewFileResult = logFile.createNewFile();
                    String createNewFileResultMessage = "createNewFileResult=" + createNewFileResult + " logFilePath=" + logFilePath;
                    // Pruning runs only when this call created the file, so a file that already
                    // existed skips it.
                    if (createNewFileResult) {
                        String[] logFilePaths = null;
                        File parentFile2 = logFile.getParentFile();
                        if (parentFile2 != null) {
                            logFilePaths = parentFile2.list(new DosLogFileFilter());
                        }
                        int logFilePathsLength = logFilePaths == null ? -1 : logFilePaths.length;
                        // names sort by date, so this keeps only the ten newest log files
                        if (logFilePathsLength > 10) {
                            Arrays.sort(logFilePaths);
                            int logFilePathIndex = 0;
                            // With 13 matching names, indices 0 to 2 are deleted and the 10 that
                            // sort last are kept; a failed delete is only logged.
                            while (logFilePathIndex < logFilePathsLength - 10) {
                                String tmpLogFilePath = logFilePaths[logFilePathIndex];
                                boolean tmpLogFileDeleteResult = new File(parentFile2, tmpLogFilePath).delete();
                                Log.d(TAG, "tmpLogFileDeleteResult=" + tmpLogFileDeleteResult + " logDirectory=" + parentFile2 + " tmpLogFilePath=" + tmpLogFilePath);
                                logFilePathIndex++;
                            }
                        }
                        Log.d(TAG, createNewFileResultMessage);
                    } else {
                        Log.e(TAG, createNewFileResultMessage);
                    }
                }
                boolean canWriteResult = logFile.canWrite();
                String canCanonicalPathWriteResultMessage = "logFile.getCanonicalPath()=" + logFile.getCanonicalPath() + " logFile.canWrite()=" + canWriteResult;
                if (canWriteResult) {
                    Log.d(TAG, canCanonicalPathWriteResultMessage);
                } else {
                    Log.e(TAG, canCanonicalPathWriteResultMessage);
                }
                canCanonicalPathWriteResultMessage = "logFile.isFile()=" + logFile.isFile() + " canWriteResult=" + canWriteResult;
                // Only a regular, writable file becomes the shared logFile.
                if (!logFile.isFile() || !canWriteResult) {
                    Log.e(TAG, canCanonicalPathWriteResultMessage);
                } else {
                    Log.i(TAG, canCanonicalPathWriteResultMessage);
                    FileLogger.logFile = logFile;
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "static throwable", e);
        }
    }

    /**
     * True only for Environment.MEDIA_MOUNTED, so a read-only mount counts as unavailable.
     */
    public static boolean isExternalStorageMounted() {
        boolean z = false;
        String externalStorageState = Environment.getExternalStorageState();
        if (externalStorageState != null) {
            if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
                z = true;
            }
        }
        return z;
    }

    /**
     * The match ignores case. Any name not listed, including null, gives 3 after an Android error
     * log. The is...Enabled checks compare level against these values, so 0 disables even error
     * output.
     */
    public static int parseLevel(String levelName) {
        if ("OFF".equalsIgnoreCase(levelName) || "FATAL".equalsIgnoreCase(levelName)) {
            return 0;
        }
        if ("ERROR".equalsIgnoreCase(levelName)) {
            return 3;
        }
        if ("WARN".equalsIgnoreCase(levelName)) {
            return 4;
        }
        if ("INFO".equalsIgnoreCase(levelName)) {
            return 6;
        }
        if ("DEBUG".equalsIgnoreCase(levelName) || "TRACE".equalsIgnoreCase(levelName)) {
            return 7;
        }
        Log.e(TAG, "Undefined. So log return level to " + "ERROR");
        return 3;
    }

    @Override
    public void trace(String msg) {
        warn(msg);
    }

    @Override
    public void trace(String msg, Throwable throwable) {
        warn(msg, throwable);
    }

    public boolean isErrorEnabled() {
        if (level >= 3) {
            return true;
        }
        return false;
    }

    @Override
    public void fatal(String msg) {
        debug(msg);
    }

    @Override
    public void fatal(String msg, Throwable throwable) {
        debug(msg, throwable);
    }

    /**
     * Routed to error, so it is logged at ERROR and also sent as feedback.
     */
    @Override
    public void fatalException(String msg, Throwable throwable) {
        error(msg, throwable);
    }

    /**
     * Each level method checks its threshold, echoes to Android's log under the logger's name,
     * then calls writeLog with that same name.
     */
    @Override
    public void debug(String msg) {
        if (isDebugEnabled()) {
            Log.d(this.loggerName, msg);
            writeLog(timestampPattern, "DEBUG", this.loggerName, msg, null);
        }
    }

    @Override
    public void debug(String msg, Throwable throwable) {
        if (isDebugEnabled()) {
            Log.d(this.loggerName, msg, throwable);
            writeLog(timestampPattern, "DEBUG", this.loggerName, msg, throwable);
        }
    }

    /**
     * Routed to error, so it takes the same ERROR paths.
     */
    @Override
    public void severe(String msg) {
        error(msg);
    }

    @Override
    public void error(String msg) {
        if (isErrorEnabled()) {
            Log.e(this.loggerName, msg);
            writeLog(timestampPattern, "ERROR", this.loggerName, msg, null);
        }
    }

    @Override
    public void error(String msg, Throwable throwable) {
        if (isErrorEnabled()) {
            Log.e(this.loggerName, msg, throwable);
            writeLog(timestampPattern, "ERROR", this.loggerName, msg, throwable);
        }
    }

    @Override
    public void info(String msg) {
        if (isInfoEnabled()) {
            Log.i(this.loggerName, msg);
            writeLog(timestampPattern, "INFO", this.loggerName, msg, null);
        }
    }

    @Override
    public boolean isDebugEnabled() {
        if (level >= 7) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isInfoEnabled() {
        if (level >= 6) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isWarnEnabled() {
        if (level >= 4) {
            return true;
        }
        return false;
    }

    @Override
    public void warn(String msg) {
        if (isWarnEnabled()) {
            Log.w(this.loggerName, msg);
            writeLog(timestampPattern, "WARN", this.loggerName, msg, null);
        }
    }

    @Override
    public void warn(String msg, Throwable throwable) {
        if (isWarnEnabled()) {
            Log.w(this.loggerName, msg, throwable);
            writeLog(timestampPattern, "WARN", this.loggerName, msg, throwable);
        }
    }
}
