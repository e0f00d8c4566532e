package common.lib.pro.callback;

import android.view.KeyEvent;

public interface KeyHandlerHost {
    void setKeyHandler(KeyHandlerHost.KeyHandler handler);

    /**
     * The same key handler as FragmentCallback's, under the name these hosts use. It is also a
     * diagnosis key handler: the diagnosis screen is a golo function screen, and its pages'
     * setKeyHandler(null) then names the one setter that both kinds reach.
     */
    public interface KeyHandler extends app.config.FragmentCallback.KeyHandler, app.can.host.KeyHandler {
        boolean onKeyDown(int paramInt, KeyEvent event);

        default void onExit() {
        }
    }
}
