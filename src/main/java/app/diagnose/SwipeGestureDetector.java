/*
 * Recognises horizontal swipes that start at the left or right screen edge and reports them
 * through EdgeSwipeListener. handleTouch must get every event of a gesture in order: DOWN stores
 * the start point, MOVE stores the latest point, and UP decides and releases the velocity tracker.
 * It does nothing unless GDApplication.isMatco() is true, and a recognised swipe is dropped while
 * AppUtils.isTouchBlocked() holds.
 */
package app.diagnose;

import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.util4.DensityUtil;
import app.util5.AppUtils;

/**
 * 侧滑手势检测
 */
public class SwipeGestureDetector {

    private float downX, currentX;

    private float downY, currentY;

    private final int touchEnableDistance = (int) GDApplication.getAppContext().getResources()
            .getDimension(R.dimen.touch_enable_distance);

    /**
     * 屏幕宽度
     */
    private int screenWidth = DensityUtil.getScreenSize()[0];

    /**
     * Used twice: as the width of the edge zone where the press must land, and as the largest
     * vertical drift still accepted.
     */
    private int edgeCacheDistance;

    private VelocityTracker velocityTracker;

    public interface EdgeSwipeListener {

        void onLeftEdgeSwipe();

        void onRightEdgeSwipe();
    }

    public SwipeGestureDetector() {
        edgeCacheDistance = (int) GDApplication.getAppContext().getResources()
                .getDimension(R.dimen.touch_enable_cache_distance);
    }

    public void handleTouch(MotionEvent event, EdgeSwipeListener edgeListener) {
        if (!GDApplication.isMatco()) return;
        trackMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                currentX = downX;
                currentY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getRawX();
                currentY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Example with edge distance 40 and travel distance 100: down at x 20, up at x 180
                // with vertical drift 15 gives diffX 160, so a left swipe is reported. A down at x
                // 60 fails the edge test and reports nothing.
                int diffX = (int) (currentX - downX);
                int diffY = (int) (currentY - downY);
                diffY = diffY < 0 ? -diffY : diffY;
                int velocity = getYVelocityAbs();
                if (downX < edgeCacheDistance && currentX - downX > 0
                        && diffX > touchEnableDistance && diffY < edgeCacheDistance) {
                    if (!AppUtils.isTouchBlocked()) {
                        edgeListener.onLeftEdgeSwipe();
                    }
                } else if (downX > screenWidth - edgeCacheDistance
                        && currentX - downX < 0 && -diffX > touchEnableDistance
                        && diffY < edgeCacheDistance) {
                    if (!AppUtils.isTouchBlocked()) {
                        edgeListener.onRightEdgeSwipe();
                    }
                }
                // Released only on UP; a cancelled gesture keeps its tracker, and the next DOWN
                // adds to it.
                releaseVelocityTracker();
                break;
        }
    }

    private int getYVelocityAbs() {
        // 1000 gives the velocity in pixels per second.
        velocityTracker.computeCurrentVelocity(1000);
        return Math.abs((int) velocityTracker.getYVelocity());
    }

    private void trackMovement(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        velocityTracker.recycle();
        velocityTracker = null;
    }
}
