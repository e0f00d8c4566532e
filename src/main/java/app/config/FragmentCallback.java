package app.config;

import android.view.KeyEvent;

import app.host.ActivityResultHandler;

/**
 * What a host activity offers the fragments it shows: a fragment hands itself in to get the key
 * events first. Hosts name the setter setKeyListener or setKeyHandler; each host overrides one of
 * the two, and the other leads to it.
 */
public interface FragmentCallback {

    /** Gets the host's key events first; true when it consumed the key. */
    public interface KeyHandler {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    public interface KeyListener extends KeyHandler {
    }

    /** A fragment that also takes the host's activity results. */
    public interface Listener extends ActivityResultHandler {
    }

    public interface Target {
    }

    default void setKeyListener(KeyHandler handler) {
        setKeyHandler(handler);
    }

    default void setKeyHandler(KeyHandler handler) {
        setKeyListener(handler);
    }

    /** The fragment now in front takes the key events; null hands them back to the host. */
    default void notifyFragment(KeyHandler fragment) {
        setKeyHandler(fragment);
    }
}
