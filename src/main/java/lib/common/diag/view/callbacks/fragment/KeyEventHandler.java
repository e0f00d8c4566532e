package lib.common.diag.view.callbacks.fragment;

import android.view.KeyEvent;

/** A page that gets the key presses of its screen first; true when it handled the key. */
public interface KeyEventHandler {
    boolean onKeyDown(int keyCode, KeyEvent event);
}
