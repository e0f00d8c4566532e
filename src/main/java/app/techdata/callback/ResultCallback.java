/*
 * A callback with two outcomes: a KeyHandler result or a cancel.
 */
package app.techdata.callback;

import app.can.host.KeyHandler;

public interface ResultCallback {
    public void onResult(KeyHandler keyHandler);

    public void onCancel();
}
