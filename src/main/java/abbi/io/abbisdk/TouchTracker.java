package abbi.io.abbisdk;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Follows one touch gesture over a step's target view. A gesture that starts on the target and
 * moves no further than the slop is a tap, and its events are handed to the listener to pass
 * through to the app.
 */
public class TouchTracker {

    public interface Listener {
        void onMotionPassthrough(MotionEvent event);
    }

    private final int slopX;
    private final int slopY;
    private final WeakReference<View> targetRef;
    private final WeakReference<Listener> listenerRef;
    private float downX;
    private float downY;
    private boolean tracking = false;

    public TouchTracker(int slopX, int slopY, View target, Listener listener) {
        this.slopX = slopX;
        this.slopY = slopY;
        this.targetRef = new WeakReference<>(target);
        this.listenerRef = new WeakReference<>(listener);
    }

    public void process(MotionEvent ev) {
        View target = targetRef.get();
        Listener listener = listenerRef.get();
        if (target == null || listener == null || ev == null) {
            return;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Rect rect = new Rect();
                target.getGlobalVisibleRect(rect);
                tracking = rect.contains((int) ev.getRawX(), (int) ev.getRawY());
                downX = ev.getRawX();
                downY = ev.getRawY();
                if (tracking) {
                    listener.onMotionPassthrough(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking && (Math.abs(ev.getRawX() - downX) > slopX || Math.abs(ev.getRawY() - downY) > slopY)) {
                    tracking = false;
                    sendCancel(listener, ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    listener.onMotionPassthrough(ev);
                }
                tracking = false;
                break;
            default:
                if (tracking) {
                    sendCancel(listener, ev);
                }
                tracking = false;
                break;
        }
    }

    private void sendCancel(Listener listener, MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        listener.onMotionPassthrough(cancel);
        cancel.recycle();
    }
}
