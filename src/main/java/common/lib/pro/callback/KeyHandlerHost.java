package common.lib.pro.callback;

import android.view.KeyEvent;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public interface KeyHandlerHost {
    void setKeyHandler(KeyHandlerHost.KeyHandler handler);

    public interface KeyHandler {
        boolean onKeyDown(int paramInt, KeyEvent event);
    }
}
