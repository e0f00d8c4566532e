package common.lib.pro.callback;

import android.view.KeyEvent;

public interface KeyHandlerHost {
    void setKeyHandler(KeyHandlerHost.KeyHandler handler);

    /** The same key handler as FragmentCallback's, under the name these hosts use. */
    public interface KeyHandler extends app.config.FragmentCallback.KeyHandler {
        boolean onKeyDown(int paramInt, KeyEvent event);
    }
}
