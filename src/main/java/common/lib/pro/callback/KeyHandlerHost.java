package common.lib.pro.callback;

import android.view.KeyEvent;

public interface KeyHandlerHost {
    void setKeyHandler(KeyHandlerHost.KeyHandler handler);

    public interface KeyHandler {
        boolean onKeyDown(int paramInt, KeyEvent event);
    }
}
