package common.app.pro.module.shared.input;

import android.view.KeyEvent;

/** Asked about a key press before the host screen handles it; true when it used the key up. */
public interface KeyDownHandler {
    boolean onKeyDown(int keyCode, KeyEvent event);
}
