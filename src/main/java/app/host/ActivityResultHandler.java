package app.host;

import android.content.Intent;
import android.view.KeyEvent;

/**
 * A fragment or dialog that takes its host activity's results and key events while it is in
 * front; the host (a CallbackRegistry) hands them on. Implementers write the result method under
 * one of its names (onActivityResult2, handleActivityResult or onActivityResult); each of the
 * others leads to it.
 */
public interface ActivityResultHandler {

    /** The id of the delayed request this handler waits for; the host matches it. 0: none. */
    default long getRequestId() {
        return 0;
    }

    /** A key event while this handler is in front; true when it is used up. */
    default boolean onKeyEvent(KeyEvent event) {
        return handleBack(event);
    }

    /** onKeyEvent under the name some handlers write it by. */
    default boolean handleBack(KeyEvent event) {
        return false;
    }

    default void onActivityResult2(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    default void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /** The last of the chain: a handler that writes none of the result methods ignores results. */
    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    default void onResult(int requestCode, int resultCode, Intent data) {
        onActivityResult2(requestCode, resultCode, data);
    }
}
