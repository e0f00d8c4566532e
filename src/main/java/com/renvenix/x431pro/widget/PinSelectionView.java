package com.renvenix.x431pro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The 16 pins of the OBD connector, 1 to 8 on the upper row and 9 to 16 below; the selected pins
 * (a pair, or one) are filled.
 */
public class PinSelectionView extends View {
    private int firstPin = -1;
    private int secondPin = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PinSelectionView(Context context) {
        super(context);
    }

    public PinSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Selects the two pins of a line (-1, -1 clears the selection). */
    public void selectPins(int first, int second) {
        firstPin = first;
        secondPin = second;
        invalidate();
    }

    /** Selects one pin alone. */
    public void setPinSelected(int pin) {
        selectPins(pin, -1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellW = getWidth() / 8f;
        float cellH = getHeight() / 2f;
        float radius = Math.min(cellW, cellH) / 3f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius);
        for (int pin = 1; pin <= 16; pin++) {
            int column = (pin - 1) % 8;
            int row = (pin - 1) / 8;
            float cx = cellW * column + cellW / 2;
            float cy = cellH * row + cellH / 2;
            boolean selected = pin == firstPin || pin == secondPin;
            paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(selected ? Color.rgb(0x2E, 0x7D, 0x32) : Color.GRAY);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(selected ? Color.WHITE : Color.DKGRAY);
            canvas.drawText(String.valueOf(pin), cx, cy + radius / 3, paint);
        }
    }
}
