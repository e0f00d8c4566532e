/*
 * A view pager whose height is forced to the screen width divided by heightRatio, and which paints
 * page-indicator dots near its bottom edge. onMeasure fixes the size, and onDraw draws one dot per
 * page with the current page's dot in red. setHeight changes the divisor used at the next measure.
 */
package com.renvenix.im.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.ui.SafeViewPager;
import app.util5.NetworkUtils;

public class ChatViewPager extends SafeViewPager {

    public Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean paddingSet = false;
    public float heightRatio = 3f;

    public ChatViewPager(Context context) {
        super(context);
        init();
    }

    public ChatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A pager with only one page draws no dots, because the inner loop is guarded by count >
        // 1.
        final int count = getAdapter().getCount();
        if (count > 0) {
            final float width = getWidth();
            final float height = getHeight();
            // Used as the circle radius. Dot centres are 4 radii apart, and targetLen is the width
            // of the row from the left edge of the first dot to the right edge of the last. For
            // example, height 300 and 3 pages give radius 3.75, spacing 15, targetLen 37.5 and top
            // 287.5.
            final float diameter = height / 80;
            final float targetLen = (count * 2 - 1) * diameter * 2;
            final float top = height - (height / 40f + height / 60f);

            for (int index = 0; index < count; index++) {
                // The canvas scrolls with the pages, so one row is drawn at each page's offset
                // (index * width). That way a row is visible whichever page is on screen.
                float startX = (width - targetLen) / 2 + index * width;
                if (count > 1) {
                    for (int count_index = 0; count_index < count; count_index++) {
                        if (count_index == getCurrentItem()) {
                            circlePaint.setColor(getResources().getColor(R.color.red));
                        } else {
                            if (GDApplication.isPadxPro()) {
                                circlePaint.setColor(Color.DKGRAY);
                            } else {
                                circlePaint.setColor(Color.LTGRAY);
                            }
                        }
                        canvas.drawCircle(startX + diameter * count_index * 4f, top, diameter, circlePaint);
                    }
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Padding is cleared only on the first measure, so padding set later is kept.
        if (!paddingSet) {
            paddingSet = true;
            setPadding(0, 0, 0, 0);
        }

        // The incoming height spec is ignored. For example, a 1080 px wide screen with heightRatio
        // 3 gives an exact height of 360 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                (int) (NetworkUtils.getScreenWidth(getContext()) / heightRatio), MeasureSpec.EXACTLY)
        );
    }

    /**
     * Stores a divisor of the screen width, not a height; setHeight(2) means half the screen
     * width. It takes effect at the next measure pass.
     */
    public void setHeight(float height) {
        heightRatio = height;
    }
}
