package ext.diag.app.module.web.callback;

import android.view.KeyEvent;

/** Asked about a key press before the web screen handles it; true when it used the key up. */
public interface OnKeyDownHandler {
    boolean onKeyDown(int keyCode, KeyEvent event);
}
