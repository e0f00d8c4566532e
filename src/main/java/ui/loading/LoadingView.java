/*
 * Draws a round button, a gray ring with a white filled disk inside it, centered in the view.
 * Lifting a finger briefly shrinks the button and calls an ActionListener. init sets up one shared
 * Paint, the sizes, and a 200 ms animator whose updates store the scale factor and request a
 * redraw. onDraw applies that scale around the view's center before drawing both circles.
 */
package ui.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class LoadingView extends View {
    public static final String TAG = "HZS_" + LoadingView.class.getSimpleName();

    public Paint paint;
    public float radius;
    public ValueAnimator animator;
    public float scale;
    public float strokeWidth;
    public ActionListener actionListener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        this.paint = new Paint();
        this.paint.setColor(0xFFBEBEBE);
        this.paint.setDither(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setAntiAlias(true);
        // Radius 24 dp and stroke 2 dp are truncated to whole pixels, so at density 2 they are 48
        // and 4.
        this.radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        this.strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        this.animator = ValueAnimator.ofFloat(1.0f, 0.8f, 1.0f).setDuration(200);
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        this.scale = 1.0f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.scale(this.scale, this.scale, getWidth() / 2, getHeight() / 2);

        // Color and style are set again on each draw because the fill pass below leaves the shared
        // paint white and filled.
        paint.setColor(0xFFBEBEBE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // A stroke straddles its path, so at density 2 the ring drawn at radius 44 spans 42 to 46
        // pixels. The white disk, at radius minus 1.5 strokes (42), meets the ring's inner edge.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - strokeWidth, paint);

        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - strokeWidth * 1.5f, paint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "onTouchEvent_action=" + event.getAction());
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Canceling first restarts the pulse from full size when taps come faster than 200 ms.
            if (this.animator.isRunning()) {
                this.animator.cancel();
            }
            this.animator.start();

            if (this.actionListener != null)
                this.actionListener.onAction();
        }
        // Returning true for every event, including ACTION_DOWN, is what lets the view receive the
        // later ACTION_UP.
        return true;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface ActionListener {
        void onAction();
    }
}
