package abbi.io.abbisdk;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.ViewGroup;

/** A ring drawn where an automated step taps, growing and fading once per tap. */
public class TapIndicatorView extends android.view.View {

    private static final int MAX_RADIUS_DP = 28;
    private static final long TAP_DURATION = 400;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int centerX;
    private int centerY;
    private float progress;

    public TapIndicatorView(Activity activity, int x, int y) {
        super(activity);
        setTag("WALKME_VIEW");
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(Defaults.OVERLAY_COLOR));
        setCenter(x, y);
    }

    public void setCenter(int x, int y) {
        this.centerX = x;
        this.centerY = y;
        invalidate();
    }

    public void animateTap() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(TAP_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress <= 0f || progress >= 1f) {
            return;
        }
        paint.setAlpha((int) (255 * (1f - progress)));
        canvas.drawCircle(centerX, centerY, ViewUtils.dpToPx(MAX_RADIUS_DP) * progress, paint);
    }
}
