package app.logging;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import app.diagnostic.online.util.AppContextHolder;
import app.diagnostic.online.util.DiagnosticOnlineSettings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** With file logging on, the first line logged after start lands in the day's log file. */
@RunWith(RobolectricTestRunner.class)
public class FileLoggerTest {
    private final Context holderContext = AppContextHolder.globalContext;

    @After
    public void fileLoggingOff() {
        DiagnosticOnlineSettings.prefs.edit().remove("dosLogFileEnable").commit();
        DiagnosticOnlineSettings.prefs = null;
        AppContextHolder.globalContext = holderContext;
        AppContextHolder.applicationId = null;
        FileLogger.logFile = null;
    }

    @Test
    public void firstLineAfterStartIsWritten() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppContextHolder.globalContext = RuntimeEnvironment.getApplication();
        DiagnosticOnlineSettings.prefs = null;
        DiagnosticOnlineSettings.getPreferences(Context.MODE_PRIVATE).edit().putString("dosLogFileEnable", "true").commit();
        FileLogger.logFile = null;
        FileLogger.logDate = "1970-01-01";
        FileLogger.dayStartMillis = 0;
        FileLogger.dayEndMillis = 0;

        FileLogger.logToFile("test", "first line after start");

        File file = FileLogger.logFile;
        assertTrue(file != null && new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("first line after start"));
    }
}
