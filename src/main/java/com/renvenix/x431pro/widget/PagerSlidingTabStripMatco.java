package com.renvenix.x431pro.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab strip of the Matco screens: the current tab's title takes the text colour, the other tabs
 * the not-selected colour. Style 1 marks the current tab by its background (no indicator line),
 * style 2 by the indicator line.
 */
public class PagerSlidingTabStripMatco extends PagerSlidingTabStrip {
    public int style = 2;
    public int savedIndicatorHeight;

    public PagerSlidingTabStripMatco(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStripMatco(Context context, AttributeSet attrs) {
        super(context, attrs);
        savedIndicatorHeight = indicatorHeight;
    }

    public void setStyle(int style) {
        this.style = style;
        if (style == 1) {
            if (indicatorHeight > 0) {
                savedIndicatorHeight = indicatorHeight;
            }
            indicatorHeight = 0;
        } else {
            indicatorHeight = savedIndicatorHeight;
        }
        updateTabStyles();
        invalidate();
    }

    @Override
    public void setIndicatorHeight(int indicatorHeightPx) {
        savedIndicatorHeight = indicatorHeightPx;
        super.setIndicatorHeight(style == 1 ? 0 : indicatorHeightPx);
    }

    /** Colour of the current tab's title. */
    @Override
    public void setTextColor(int color) {
        this.selectedTextColor = color;
        updateTabStyles();
    }

    /** Colour of the other tabs' titles. */
    public void setTextNotSelectColor(int color) {
        this.textColor = color;
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        setTabBackgroundNormal(resId);
    }

    /** Background of the current tab. */
    public void setTabPressBackgroundResId(int resId) {
        this.tabSelectedBackgroundResId = resId;
        updateTabStyles();
    }

    public void setSelectedTab(int position) {
        selectTab(position);
    }

    public void setTabTextSizeAndPadding(int textSizePx, int paddingPx) {
        this.tabTextSize = textSizePx;
        this.tabPadding = paddingPx;
        updateTabStyles();
    }

    public void setTextSizeAndPadding(int textSizePx, int paddingPx) {
        setTabTextSizeAndPadding(textSizePx, paddingPx);
    }

    public void setUnlineShow(boolean show) {
        this.underlineShow = show;
        invalidate();
    }
}
