package com.renvenix.x431pro.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/** A progress bar with its percentage written in the middle. */
public class TextProgressBar extends ProgressBar {
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextProgressBar(Context context) {
        super(context);
        init();
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        setLabelTextSize(12f);
    }

    /** The size of the percentage text, in sp. */
    public void setLabelTextSize(float sp) {
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics()));
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int max = getMax();
        String label = (max > 0 ? getProgress() * 100 / max : 0) + "%";
        float y = getHeight() / 2f - (labelPaint.descent() + labelPaint.ascent()) / 2f;
        canvas.drawText(label, getWidth() / 2f, y, labelPaint);
    }
}
