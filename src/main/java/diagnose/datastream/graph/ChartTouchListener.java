package diagnose.datastream.graph;

import android.view.MotionEvent;
import android.view.View;

import app.chart.settings.ChartSettings;
import app.main.chart.renderer.ChartRenderer2;
import app.util5.GraphScale;

/**
 * Touch on a chart: a tap is reported as a click; a vertical drag scrolls the y window one step,
 * a two-finger pinch zooms it (vertically) or widens/narrows the x range (horizontally), the way
 * GraphScale keeps them. While a finger is down the callback hears that the view is touched.
 */
public class ChartTouchListener implements View.OnTouchListener {
    public interface ChartTouchCallback {
        /** The chart was tapped. */
        void onViewClicked(View view);

        /** A finger went down on the chart (true) or left it (false). */
        void onViewStateChanged(View view, boolean touched);
    }

    public ChartRenderer2 renderer;
    public ChartTouchCallback callback;
    /** How far (pixels) a finger moves before it is a drag or a pinch rather than a tap. */
    public float minDistance = 10.0f;

    public float downX;
    public float downY;
    public float lastY;
    public float pinchX;
    public float pinchY;
    public boolean moved;
    public boolean pinching;

    public void setRenderer(ChartRenderer2 renderer) {
        this.renderer = renderer;
    }

    public void setChartSettings(ChartSettings settings) {
        setRenderer(settings);
    }

    public void setMinDistance(float minDistance) {
        this.minDistance = minDistance;
    }

    public void setSensitivity(float sensitivity) {
        setMinDistance(sensitivity);
    }

    public void setCallback(ChartTouchCallback callback) {
        this.callback = callback;
    }

    public void setTouchCallback(ChartTouchCallback callback) {
        setCallback(callback);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = lastY = event.getY();
                moved = false;
                pinching = false;
                if (callback != null) {
                    callback.onViewStateChanged(v, true);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    pinching = true;
                    moved = true;
                    pinchX = Math.abs(event.getX(0) - event.getX(1));
                    pinchY = Math.abs(event.getY(0) - event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pinching && event.getPointerCount() >= 2) {
                    pinch(v, Math.abs(event.getX(0) - event.getX(1)), Math.abs(event.getY(0) - event.getY(1)));
                } else if (!pinching) {
                    float dy = event.getY() - lastY;
                    if (Math.abs(event.getX() - downX) > minDistance || Math.abs(event.getY() - downY) > minDistance) {
                        moved = true;
                    }
                    if (Math.abs(dy) > minDistance) {
                        // The finger drags the window: down shows higher values.
                        GraphScale.scrollStep(v, dy > 0);
                        lastY = event.getY();
                    }
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved && callback != null) {
                    callback.onViewClicked(v);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                pinching = false;
                if (callback != null) {
                    callback.onViewStateChanged(v, false);
                }
                return true;
            default:
                return false;
        }
    }

    /** One zoom step each time the fingers' spread changes by minDistance. */
    public void pinch(View v, float spanX, float spanY) {
        float dx = spanX - pinchX;
        float dy = spanY - pinchY;
        if (Math.abs(dy) >= Math.abs(dx)) {
            if (Math.abs(dy) < minDistance) {
                return;
            }
            if (dy > 0) {
                GraphScale.zoomIn(v);
            } else {
                GraphScale.zoomOut(v);
            }
        } else {
            if (Math.abs(dx) < minDistance || renderer == null) {
                return;
            }
            if (dx > 0) {
                GraphScale.shrinkXRange(v, renderer);
            } else {
                GraphScale.expandXRange(v, renderer);
            }
        }
        pinchX = spanX;
        pinchY = spanY;
    }
}
