package lib.core.pro.common;

import android.view.KeyEvent;

/** An activity whose key presses go first to the page that registered for them. */
public interface ActivityCallbackHost {

    void setKeyListener(KeyListener keyListener);

    /** Sees a key press first; true when it consumed it. */
    public interface KeyListener {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }
}
