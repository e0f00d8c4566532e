package base.shared.app.activity.host.callback;

import android.content.Intent;
import android.view.KeyEvent;

import app.host.ActivityResultHandler;

/** The host activity's result and key handler (ActivityResultHandler) under the page's own names. */
public interface ResultHandler extends ActivityResultHandler {
    long getInterval();

    void onActivityResult(int requestCode, int result, Intent data);

    boolean onKeyDown(KeyEvent keyEvent);

    @Override
    default long getRequestId() {
        return getInterval();
    }

    @Override
    default boolean onKeyEvent(KeyEvent event) {
        return onKeyDown(event);
    }
}
