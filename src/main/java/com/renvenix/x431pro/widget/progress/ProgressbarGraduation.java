package com.renvenix.x431pro.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar drawn as a rounded track filled in one colour from progressMin to
 * progressMax, with labelCount graduation marks (each labelled with its value) and, when the text
 * is displayable, the progress in per cent in the middle.
 */
public class ProgressbarGraduation extends ProgressBar {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float mRadius = 8f;
    private float progressMin = 0f;
    private float progressMax = 100f;
    private int labelCount = 0;
    private boolean textIsDisplayable = false;

    public ProgressbarGraduation(Context context) {
        super(context);
        init();
    }

    public ProgressbarGraduation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        trackPaint.setColor(Color.argb(255, 221, 221, 221));
        fillPaint.setColor(Color.argb(255, 246, 139, 0));
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(24f);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setLabelCount(int labelCount) {
        this.labelCount = Math.max(0, labelCount);
        invalidate();
    }

    public void setLabelTextColor(int color) {
        labelPaint.setColor(color);
        invalidate();
    }

    public void setLabelTextSize(float size) {
        labelPaint.setTextSize(size);
        invalidate();
    }

    public void setLabelTextSize(int size) {
        setLabelTextSize((float) size);
    }

    public void setProgressMax(float max) {
        this.progressMax = max;
        setMax((int) Math.ceil(max));
        invalidate();
    }

    public void setProgressMax(int max) {
        setProgressMax((float) max);
    }

    public void setProgressMin(float min) {
        this.progressMin = min;
        invalidate();
    }

    public void setProgressMin(int min) {
        setProgressMin((float) min);
    }

    public void setTextIsDisplayable(boolean displayable) {
        this.textIsDisplayable = displayable;
        invalidate();
    }

    public void setmRadius(float radius) {
        this.mRadius = radius;
        invalidate();
    }

    /** Share of the range that the current progress covers, from 0 to 1. */
    private float getFraction() {
        float range = progressMax - progressMin;
        if (range <= 0) {
            return 0f;
        }
        float f = (getProgress() - progressMin) / range;
        return Math.max(0f, Math.min(1f, f));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, mRadius, mRadius, trackPaint);
        float fraction = getFraction();
        if (fraction > 0) {
            rect.set(left, top, left + (right - left) * fraction, bottom);
            canvas.drawRoundRect(rect, mRadius, mRadius, fillPaint);
        }
        float baseline = (top + bottom) / 2 - (labelPaint.descent() + labelPaint.ascent()) / 2;
        if (labelCount > 1) {
            float step = (right - left) / (labelCount - 1);
            float valueStep = (progressMax - progressMin) / (labelCount - 1);
            for (int i = 1; i < labelCount - 1; i++) {
                float x = left + step * i;
                canvas.drawLine(x, top, x, top + (bottom - top) / 4, labelPaint);
                canvas.drawText(String.valueOf(Math.round(progressMin + valueStep * i)), x, baseline, labelPaint);
            }
        }
        if (textIsDisplayable) {
            canvas.drawText(Math.round(fraction * 100) + "%", (left + right) / 2, baseline, labelPaint);
        }
    }
}
