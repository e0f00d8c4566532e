/*
 * View that draws one dashed line through its centre, vertical when orientation is 1 and
 * horizontal otherwise. The paint is built once, from constructor defaults or from the
 * ImaginaryLine XML attributes. The path is built lazily in onDraw from the measured size and
 * emptied in layout, so the next draw rebuilds it at the new size.
 */
package com.renvenix.x431pro.widget.panelview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.renvenix.x431.diag.R;

/**
 * A custom visual representation of imaginary line.
 *
 */
public class ImaginaryLine extends View {

    public Paint paint;
    public Path linePath;

    /**
     * 线条方向
     */
    public int orientation;

    public ImaginaryLine(Context context) {
        super(context);
        // Views built in code get grey, a 10 px stroke and 2 px dashes and gaps. Their orientation
        // stays 0, so they draw horizontally.
        initPaint(Color.parseColor("#818181"), 10, 2, 2);
    }

    public ImaginaryLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public ImaginaryLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    public final void initPaint(int lineColor, float lineSize, float dashWidth, float spaceWidth) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineSize);

        // The intervals alternate dash and gap lengths, and phase 0 starts with a dash.
        DashPathEffect dash = new DashPathEffect(new float[]{dashWidth, spaceWidth}, 0);

        paint.setPathEffect(dash);
    }

    public final void readAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(
                attrs, R.styleable.ImaginaryLine);

        // Attributes are read by index in the styleable array: 0 dash, 1 gap, 2 colour, 3 stroke
        // size, 4 orientation. All share the code defaults except orientation, which defaults to 2
        // (horizontal).
        int lineColor = attributes.getColor(2, Color.parseColor("#818181"));

        float lineSize = attributes.getDimension(3, 10.0f);

        float dashWidth = attributes.getDimension(0, 2);
        float spaceWidth = attributes.getDimension(1, 2);
        orientation = attributes.getInteger(4, 2);

        attributes.recycle();

        initPaint(lineColor, lineSize, dashWidth, spaceWidth);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void layout(int left, int top, int right, int bottom) {
        super.layout(left, top, right, bottom);
        // An empty Path is the signal onDraw uses to rebuild the line.
        if (linePath != null)
            linePath.reset();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (linePath == null)
            linePath = new Path();
        if (linePath.isEmpty()) {
            // A 100x20 view with orientation 2 gets a line from (0,10) to (100,10).
            if (orientation == 1) {
                linePath.moveTo(getMeasuredWidth() / 2, 0);
                linePath.lineTo(getMeasuredWidth() / 2, getMeasuredHeight());
            } else {
                linePath.moveTo(0, getMeasuredHeight() / 2);
                linePath.lineTo(getMeasuredWidth(), getMeasuredHeight() / 2);
            }
        }
        canvas.drawPath(linePath, paint);
    }

    /**
     * 设置线条颜色
     */
    public void setLineColor(int lineColor) {
        paint.setColor(lineColor);
        invalidate();
    }
}
