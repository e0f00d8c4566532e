package app.core.client.util;

import app.util4.Logger;
import app.util5.LaunchLogger;

/** The app's logger (app.util4.Logger) under this name, with a line to the log file too. */
public class LogUtil extends Logger {

    public static void logToFile(String tag, String message) {
        LaunchLogger.logToFile(tag, message);
    }
}
