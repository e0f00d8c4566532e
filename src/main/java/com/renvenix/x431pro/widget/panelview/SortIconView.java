package com.renvenix.x431pro.widget.panelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A sort arrow of a list column: up while ascending, down while descending; brighter when selected. */
public class SortIconView extends View {
    public SortIconView(Context context) {
        super(context);
    }

    public SortIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean ascending = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    /** Flips the order between ascending and descending and redraws the arrow. */
    public void toggleSortOrder() {
        ascending = !ascending;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        path.reset();
        if (ascending) {
            path.moveTo(w / 2, h / 4);
            path.lineTo(w * 3 / 4, h * 3 / 4);
            path.lineTo(w / 4, h * 3 / 4);
        } else {
            path.moveTo(w / 4, h / 4);
            path.lineTo(w * 3 / 4, h / 4);
            path.lineTo(w / 2, h * 3 / 4);
        }
        path.close();
        paint.setColor(isSelected() ? Color.rgb(0x1E, 0x88, 0xE5) : Color.GRAY);
        canvas.drawPath(path, paint);
    }
}
