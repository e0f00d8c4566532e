package app.config;

import android.view.KeyEvent;

import app.host.ActivityResultHandler;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * What a host activity offers the fragments it shows: a fragment hands itself in to get the key
 * events first. Hosts name the setter setKeyHandler, setKeyListener, setFragmentListener or
 * setListener and override the one they keep a field for; setKeyHandler leads to setKeyListener,
 * that to setFragmentListener, and a host that overrides none has the handler kept here.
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

    /** The key handler, result handler and target of hosts that keep none of their own. */
    Map<FragmentCallback, Object[]> KEPT_HANDLERS = Collections.synchronizedMap(new WeakHashMap<FragmentCallback, Object[]>());

    default void setKeyListener(KeyHandler handler) {
        setFragmentListener(handler);
    }

    default void setKeyHandler(KeyHandler handler) {
        setKeyListener(handler);
    }

    default void setFragmentListener(KeyHandler handler) {
        keep(0, handler);
    }

    default void setListener(app.can.host.KeyHandler handler) {
        keep(0, handler);
    }

    /** The form hosts declare inside their body, where the nested KeyHandler is the one in scope. */
    default void setListener(KeyHandler handler) {
        keep(0, handler);
    }

    /** The fragment that takes the host's activity results; null when it leaves. */
    default void setResultHandler(ActivityResultHandler handler) {
        keep(1, handler);
    }

    /** The fragment the host's title menu acts on; null when it leaves. */
    default void setTarget(Target target) {
        keep(2, target);
    }

    default void keep(int slot, Object value) {
        synchronized (KEPT_HANDLERS) {
            Object[] kept = KEPT_HANDLERS.get(this);
            if (kept == null) {
                kept = new Object[3];
                KEPT_HANDLERS.put(this, kept);
            }
            kept[slot] = value;
        }
    }

    /** The fragment now in front takes the key events; null hands them back to the host. */
    default void notifyFragment(KeyHandler fragment) {
        setKeyHandler(fragment);
    }
}
