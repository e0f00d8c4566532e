package app.diagnostic.online.base.util;

import app.diagnostic.online.util.DiagnosticOnlineSettings;
import app.util.StringUtils;

/**
 * The logging switches of the diagnostic-online client, read from its settings: the log level
 * (ERROR while unset), whether diagnostic logging and whether logging to file are on (off while
 * unset).
 */
public class DiagnosticSettings {

    public static String getLevelName() {
        String level = read("dosLogLevel");
        return StringUtils.isBlank(level) ? "ERROR" : level;
    }

    public static boolean isDiagnosticEnabled() {
        return StringUtils.toBoolean(read("dosLogDiagnosticEnable"), false);
    }

    public static boolean isFileLogEnabled() {
        return StringUtils.toBoolean(read("dosLogFileEnable"), false);
    }

    private static String read(String key) {
        try {
            return StringUtils.trimNullToEmpty(DiagnosticOnlineSettings.getDiagnosticString(key));
        } catch (RuntimeException e) {
            // Read before the application context is set: the defaults apply.
            return "";
        }
    }
}
