/*
 * Discards every log call: all output methods have empty bodies, so it can be used wherever a Log2
 * is needed but nothing should be recorded. The enabled checks still compare the public level
 * field against the same thresholds as FileLogger: 7 for debug, 6 for info and 4 for warn.
 */
package app.logging;

import log.Log2;

public class NullLogger implements Log2 {
    /**
     * Starts at 0, so every enabled check returns false until a caller raises it.
     */
    public int level = 0;

    @Override
    public void trace(String msg) {
    }

    @Override
    public void trace(String msg, Throwable throwable) {
    }

    @Override
    public void fatal(String msg) {
    }

    @Override
    public void fatal(String msg, Throwable throwable) {
    }

    @Override
    public void fatalException(String msg, Throwable throwable) {
    }

    @Override
    public void debug(String msg) {
    }

    @Override
    public void debug(String msg, Throwable throwable) {
    }

    @Override
    public void severe(String msg) {
    }

    @Override
    public void error(String msg) {
    }

    @Override
    public void error(String msg, Throwable throwable) {
    }

    @Override
    public void info(String msg) {
    }

    @Override
    public boolean isDebugEnabled() {
        if (this.level >= 7) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isInfoEnabled() {
        if (this.level >= 6) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isWarnEnabled() {
        if (this.level >= 4) {
            return true;
        }
        return false;
    }

    @Override
    public void warn(String msg) {
    }

    @Override
    public void warn(String msg, Throwable throwable) {
    }
}
