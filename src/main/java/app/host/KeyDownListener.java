package app.host;

import android.view.KeyEvent;

/**
 * A fragment that sees its activity's key presses first; true when it used the key up.
 */
public interface KeyDownListener {
    boolean onKeyDown(int keyCode, KeyEvent event);
}
