package app.util3.common;

/**
 * The session's log in memory: lines are added as they come and the whole text is read when the
 * app exits and writes it to its log file.
 */
public class LogBuffer {

    private static volatile LogBuffer instance;

    private final StringBuffer buffer = new StringBuffer();

    public static LogBuffer getInstance() {
        if (instance == null) {
            synchronized (LogBuffer.class) {
                if (instance == null) {
                    instance = new LogBuffer();
                }
            }
        }
        return instance;
    }

    public void log(String line) {
        buffer.append(line).append('\n');
    }

    public void append(String line) {
        log(line);
    }

    public String getLog() {
        return buffer.toString();
    }

    public String getContent() {
        return getLog();
    }
}
