package common.app.pro.callback;

import android.view.KeyEvent;

/** A host activity whose key presses go first to the interceptor its page sets. */
public interface KeyInterceptorOwner {
    public interface KeyInterceptor {
        /** True when the key was used up. */
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    void setKeyInterceptor(KeyInterceptor interceptor);
}
