package app.can.host;

import android.view.KeyEvent;

/**
 * Callback for key event operations.
 */
public interface KeyHandler {
    /**
     * Called when a key is pressed.
     * @param keyCode Key code
     * @param data Key event data
     * @return true if key was handled
     */
    boolean onKeyDown(int keyCode, KeyEvent data);
    /**
     * Called on exit.
     */
    void onExit();
}
