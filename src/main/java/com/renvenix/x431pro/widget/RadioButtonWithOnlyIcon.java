/*
 * Draws a radio button whose left compound drawable is centered horizontally when gravity is
 * exactly Gravity.CENTER, by moving the icon's bounds before the normal drawing runs.
 */
package com.renvenix.x431pro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.Gravity;

public class RadioButtonWithOnlyIcon extends AppCompatRadioButton {
    public RadioButtonWithOnlyIcon(final Context context) {
        super(context);
    }

    public RadioButtonWithOnlyIcon(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioButtonWithOnlyIcon(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(final Canvas canvas) {

        final Drawable[] drawables = getCompoundDrawables();
        final Drawable drawable = drawables[0];
        if (drawable != null) {
            /** Get xml control Gravity, adjust drawable location, Gravity should be center */
            int dx = 0;
            int gravity = getGravity();
            if (gravity == Gravity.CENTER) {
                // Example: a 100-pixel-wide button with a 40-pixel icon gets dx = 30, so the
                // bounds span 30 to 70.
                dx = (getWidth() - drawable.getIntrinsicWidth()) / 2;
            }
            drawable.setBounds(dx, 0, dx + drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Re-sets the same drawables so the view takes in the changed bounds before
            // super.onDraw paints them.
            this.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
        super.onDraw(canvas);
    }
}
