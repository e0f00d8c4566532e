/*
 * Keeps redrawing a relative layout while a view animation runs, and sets its background to
 * enabledColor or a fixed disabled colour whenever its enabled state changes.
 */
package ui.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AnimatingTintLayout extends RelativeLayout {

    public int enabledColor;
    public final int disabledColor = Color.parseColor("#E2E2E2");
    /**
     * Set to true between onAnimationStart and onAnimationEnd.
     */
    public boolean animating = false;

    public AnimatingTintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        animating = false;
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        animating = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animating) {
            // Each draw schedules the next one, so frames keep coming until the animation ends.
            invalidate();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setBackgroundColor(enabled ? enabledColor : disabledColor);
        invalidate();
    }
}
