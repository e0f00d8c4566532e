package app.core.platform.log;

import app.lib.platform.log.UpdateListener;

/** The log settings the loggers start with: whether app log collection is on. */
public class LogConfig {
    private static final LogConfig INSTANCE = new LogConfig();

    public static LogConfig getInstance() {
        return INSTANCE;
    }

    public boolean getConfig() {
        return UpdateListener.getInstance().isEnabled();
    }
}
