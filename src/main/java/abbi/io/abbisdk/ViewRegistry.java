package abbi.io.abbisdk;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the overlays and presenters that are on screen and hands them the window's state changes
 * and touches (CallbackRouter feeds it from the app's windows).
 */
public class ViewRegistry {

    private static ViewRegistry instance;

    private final List<Object> listeners = new ArrayList<>();
    private final List<TouchListener> touchListeners = new ArrayList<>();

    /** Presenters: the app's window state. */
    public interface ViewListener {
        void onActiveChanged(boolean active);

        void onMotionEvent(MotionEvent motionEvent);

        void onResumed();

        void onStopped();

        void onVisibilityChanged(boolean visible);
    }

    /** Overlay views: their window and the touches meant for them. */
    public interface Listener {
        void forwardTouch(MotionEvent ev);

        void onWindowShown();

        void onDetached();

        void dismissWhenHidden(boolean rotation);
    }

    public interface TouchListener {
        void onTouch(MotionEvent ev);
    }

    public static synchronized ViewRegistry getInstance() {
        if (instance == null) {
            instance = new ViewRegistry();
        }
        return instance;
    }

    public synchronized void register(Object listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(Object listener) {
        listeners.remove(listener);
    }

    public synchronized void addTouchListener(TouchListener listener) {
        if (listener != null && !touchListeners.contains(listener)) {
            touchListeners.add(listener);
        }
    }

    public synchronized void removeTouchListener(TouchListener listener) {
        touchListeners.remove(listener);
    }

    public void dispatchTouch(MotionEvent ev) {
        for (Object l : snapshot()) {
            if (l instanceof ViewListener) {
                ((ViewListener) l).onMotionEvent(ev);
            }
            if (l instanceof Listener) {
                ((Listener) l).forwardTouch(ev);
            }
        }
        List<TouchListener> touches;
        synchronized (this) {
            touches = new ArrayList<>(touchListeners);
        }
        for (TouchListener t : touches) {
            t.onTouch(ev);
        }
    }

    public void dispatchResumed() {
        for (Object l : snapshot()) {
            if (l instanceof ViewListener) {
                ((ViewListener) l).onResumed();
            }
            if (l instanceof Listener) {
                ((Listener) l).onWindowShown();
            }
        }
    }

    public void dispatchStopped() {
        for (Object l : snapshot()) {
            if (l instanceof ViewListener) {
                ((ViewListener) l).onStopped();
            }
            if (l instanceof Listener) {
                ((Listener) l).onDetached();
            }
        }
    }

    public void dispatchVisibility(boolean visible, boolean rotation) {
        for (Object l : snapshot()) {
            if (l instanceof ViewListener) {
                ((ViewListener) l).onVisibilityChanged(visible);
            }
            if (!visible && l instanceof Listener) {
                ((Listener) l).dismissWhenHidden(rotation);
            }
        }
    }

    public void dispatchActive(boolean active) {
        for (Object l : snapshot()) {
            if (l instanceof ViewListener) {
                ((ViewListener) l).onActiveChanged(active);
            }
        }
    }

    private synchronized List<Object> snapshot() {
        return new ArrayList<>(listeners);
    }
}
