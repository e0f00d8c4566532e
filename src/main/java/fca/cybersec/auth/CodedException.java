/*
 * Checked exception built from a message and a numeric code; only the message is passed on to
 * Exception.
 */
package fca.cybersec.auth;

/**
 * 编码异常类（错误码不保存）
 */
public class CodedException extends Exception {

    public CodedException(String message, int code) {
        super(message);
    }
}
