/*
 * Checked exception thrown when extractPayload finds no matching frame.
 */
package fca.cybersec.auth;

/**
 * 缺失Frame异常类
 */
public class MissingFrameException extends Exception {

    public MissingFrameException(String message) {
        super(message);
    }
}
