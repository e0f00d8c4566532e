/*
 * Reports a connection outcome; ScanSocketClient calls onSuccess for status 0 or 4 and
 * onFailure(-1) for status 1 or 2.
 */
package app.diag.socket;

public interface ScanCallback {
    void onFailure(int errCode);

    void onSuccess();
}
