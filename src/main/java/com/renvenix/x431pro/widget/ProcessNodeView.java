/*
 * Draws one node of a progress line: a 4-pixel line across the view's full width or height, shaded
 * by a three-stop gradient, with a filled circle of the given radius at the center. Callers set
 * state, radius, color and orientation through a constructor, setParams or the public fields, and
 * onDraw reads them on each draw. A first node fades in from transparent at its start edge, a last
 * node fades out at its end edge, and every other state draws a solid line.
 */
package com.renvenix.x431pro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * @Description Node of a process line: a gradient line with a circle in the middle
 */
public class ProcessNodeView extends View {
    /**
     * The state constants are distinct, so onDraw can tell them apart.
     */
    public static int STATE_UNSET = -1;
    public static int STATE_FIRST = 1;
    public static int STATE_LAST = 0;
    public static int STATE_MIDDLE = 2;
    public static int STATE_CURRENT = 3;

    /** The orientations onDraw reads: those of LinearLayout. */
    public static final int TYPE_HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int TYPE_VERTICAL = LinearLayout.VERTICAL;

    public int state = STATE_UNSET;
    public int radius = 8;
    public int color = Color.RED;
    /**
     * Left at 0 it equals LinearLayout.HORIZONTAL, so by default the line is horizontal; any value
     * other than HORIZONTAL draws it vertically.
     */
    public int orientation;

    public ProcessNodeView(Context context) {
        super(context);

    }

    public ProcessNodeView(Context context, int state, int radius, int color,
                           int orientation) {
        super(context);
        this.state = state;
        this.radius = radius;
        this.color = color;
        this.orientation = orientation;
    }


    public ProcessNodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProcessNodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces the top byte of baseColor with alpha scaled to 0..255 and clamped; since rgb has
     * that byte cleared, the sum acts as a bitwise OR. Example: withAlpha(0.5f, 0xFFFF0000)
     * truncates 127.5 to 127 and returns 0x7FFF0000.
     */
    public static int withAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    /*
     * state STATE_FIRST STATE_LAST STATE_MIDDLE
     * radius
     * color
     */
    public void setParams(int State, int radius, int color, int orientation) {
        // Only stores the values; they show on the next onDraw, which this method does not
        // request.
        this.state = State;
        this.radius = radius;
        this.color = color;
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        Paint paint = new Paint();
        paint.setStrokeWidth(4);

        int[] color;

        // With null positions LinearGradient spreads the three colors evenly at 0, 0.5 and 1, so
        // here the first half of the line fades in from transparent and the second half stays
        // solid.
        if (state == STATE_FIRST) {
            color = new int[3];
            color[0] = withAlpha(0, this.color);
            color[2] = color[1] = this.color;

        } else if (state == STATE_LAST) {
            color = new int[3];
            color[0] = color[1] = this.color;
            color[2] = withAlpha(0, this.color);
        } else {
            color = new int[3];
            color[0] = color[1] = color[2] = this.color;
        }

        Shader mShader;
        float mStartX, mStartY, mEndX, mEndY;//draw
        // The line runs through the view's center; height / 2 is integer division, so a
        // 9-pixel-high view draws at y = 4.
        if (orientation == LinearLayout.HORIZONTAL) {
            mStartX = (float) 0;
            mStartY = (float) (height / 2);
            mEndX = (float) (width);
            mEndY = (float) (height / 2);
            mShader = new LinearGradient(mStartX, mStartY, mEndX, mEndY, color, null, Shader.TileMode.MIRROR);
        } else {
            mStartX = (float) (width / 2);
            mStartY = (float) 0;
            mEndX = (float) (width / 2);
            mEndY = (float) (height);
            mShader = new LinearGradient(mStartX, mStartY, mEndX, mEndY, color, null, Shader.TileMode.MIRROR);
        }
        paint.setShader(mShader);

        canvas.drawLine(mStartX, mStartY, mEndX, mEndY, paint);

        // A fresh paint without the shader, so the circle is drawn in the flat color over the
        // line's center.
        paint = new Paint();

        paint.setAntiAlias(true);//antialias
        paint.setColor(this.color);//adjust color
        paint.setStrokeWidth(4);//line width

        canvas.drawCircle(width / 2, height / 2, radius, paint);
    }

}
