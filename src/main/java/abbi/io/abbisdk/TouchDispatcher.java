package abbi.io.abbisdk;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands a touch that an SDK overlay let through to the capture listeners, as the view under it,
 * and then, unless a listener took it, to the current activity.
 */
public class TouchDispatcher {

    private final List<WeakReference<MappedTouchListener>> listeners = new CopyOnWriteArrayList<>();

    private static TouchDispatcher instance;

    public static synchronized TouchDispatcher getInstance() {
        if (instance == null) {
            instance = new TouchDispatcher();
        }
        return instance;
    }

    public void register(MappedTouchListener listener) {
        unregister(listener);
        listeners.add(new WeakReference<>(listener));
    }

    public void unregister(MappedTouchListener listener) {
        for (WeakReference<MappedTouchListener> ref : listeners) {
            if (ref.get() == null || ref.get() == listener) {
                listeners.remove(ref);
            }
        }
    }

    public void dispatchTouch(MotionEvent evt) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null || evt == null) {
            return;
        }
        int x = (int) evt.getRawX();
        int y = (int) evt.getRawY();
        View root = activity.getWindow().getDecorView();
        View touched = root instanceof ViewGroup ? ViewFinder.findTopViewAt(new WeakReference<>((ViewGroup) root), x, y) : null;
        boolean handled = false;
        if (touched != null) {
            for (WeakReference<MappedTouchListener> ref : listeners) {
                MappedTouchListener listener = ref.get();
                if (listener != null && listener.onViewTouch(touched, x, y, false)) {
                    handled = true;
                }
            }
        }
        if (!handled) {
            MotionEvent copy = MotionEvent.obtain(evt);
            copy.setLocation(x, y);
            activity.dispatchTouchEvent(copy);
            copy.recycle();
        }
    }

    public interface MappedTouchListener {
        void onMappedViewTouch(View clickedView, ElementDescription elementDescription, int x, int y, boolean isParentClick);

        boolean onViewTouch(View clickedView, int x, int y, boolean isParentClick);
    }
}
