package com.renvenix.x431pro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * Tab row for a ViewPager: one text tab per page title, an indicator line under the current tab
 * that follows the page scroll, a divider between tabs and an underline along the bottom. The
 * strip scrolls so that the current tab stays in view. A tab can carry a red point (a hint that
 * the page has something new).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public LinearLayout tabsContainer;
    public ViewPager pager;
    public ViewPager.OnPageChangeListener delegatePageListener;
    public final PageListener pageListener = new PageListener();

    public int tabCount;
    public int currentPosition = 0;
    public float currentPositionOffset = 0f;
    public int selectedPosition = 0;

    public Paint rectPaint;
    public Paint dividerPaint;
    public Paint pointPaint;

    public int indicatorColor = 0xFF666666;
    public int underlineColor = 0x1A000000;
    public int dividerColor = 0x1A000000;
    public int textColor = 0xFF666666;
    public int selectedTextColor = 0;

    public boolean shouldExpand = false;
    public boolean sameWidth = false;
    public boolean dividerPaddingShow = true;
    public boolean underlineShow = true;
    public boolean carIconTitleTheme = false;
    public boolean textAllCaps = false;

    public int scrollOffset;
    public int indicatorHeight;
    public int underlineHeight;
    public int dividerPadding;
    public int tabPadding;
    public int tabPaddingTop = 0;
    public int tabMarginRight = 0;
    public int dividerWidth;
    public int tabTextSize;
    /** Fixed width of every tab in pixels; 0 lets each tab size itself. */
    public int tabWidth = 0;
    /** 1 draws the current tab's title bold. */
    public int customize = 0;

    public int tabBackgroundResId = 0;
    public int tabSelectedBackgroundResId = 0;

    public final Set<Integer> redPoints = new HashSet<>();
    public int lastScrollX = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        scrollOffset = dp(52);
        indicatorHeight = dp(3);
        underlineHeight = dp(1);
        dividerPadding = dp(12);
        tabPadding = dp(24);
        dividerWidth = dp(1);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(Color.RED);
    }

    public int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.setOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public LinearLayout getTabsContainer() {
        return tabsContainer;
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            tabCount = 0;
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTextTab(i, title == null ? "" : title.toString());
        }
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        updateTabStyles();
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    public void addTextTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(position);
            }
        });
        tabsContainer.addView(tab, position, createTabLayoutParams());
    }

    public LinearLayout.LayoutParams createTabLayoutParams() {
        LinearLayout.LayoutParams params;
        if (tabWidth > 0) {
            params = new LinearLayout.LayoutParams(tabWidth, LayoutParams.MATCH_PARENT);
        } else if (sameWidth) {
            params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        } else if (shouldExpand) { // each tab keeps its whole title and shares the room left over
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f);
        } else {
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        params.rightMargin = tabMarginRight;
        return params;
    }

    /** Re-applies size, padding, colours and background to every tab. */
    public void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            v.setLayoutParams(createTabLayoutParams());
            v.setPadding(tabPadding, tabPaddingTop, tabPadding, tabPaddingTop);
            boolean selected = i == selectedPosition;
            v.setSelected(selected);
            int background = selected && tabSelectedBackgroundResId != 0 ? tabSelectedBackgroundResId : tabBackgroundResId;
            if (background != 0) {
                v.setBackgroundResource(background);
            } else if (tabSelectedBackgroundResId != 0) {
                v.setBackgroundResource(0);
            }
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                tab.setAllCaps(textAllCaps);
                tab.setTextColor(selected && selectedTextColor != 0 ? selectedTextColor : textColor);
                tab.setTypeface(null, selected && (customize == 1 || carIconTitleTheme) ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
    }

    public void scrollToChild(int position, int offset) {
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        final int height = getHeight();

        // indicator under the current tab, sliding towards the next one while the page scrolls
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1 && currentPosition + 1 < tabsContainer.getChildCount()) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        if (indicatorHeight > 0) {
            rectPaint.setColor(indicatorColor);
            canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
        }

        if (underlineShow && underlineHeight > 0) {
            rectPaint.setColor(underlineColor);
            canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
        }

        dividerPaint.setColor(dividerColor);
        int padding = dividerPaddingShow ? dividerPadding : 0;
        for (int i = 0; i < tabCount - 1 && i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), padding, tab.getRight(), height - padding, dividerPaint);
        }

        int radius = dp(4);
        for (Integer position : redPoints) {
            if (position < tabsContainer.getChildCount()) {
                View tab = tabsContainer.getChildAt(position);
                if (tab.getVisibility() == View.VISIBLE) {
                    canvas.drawCircle(tab.getRight() - radius * 2, tab.getTop() + radius * 2, radius, pointPaint);
                }
            }
        }
    }

    public class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    /** Shows the given page; the tab styles follow through the page listener. */
    public void selectTab(int position) {
        if (pager != null) {
            pager.setCurrentItem(position);
        }
        if (selectedPosition != position) {
            selectedPosition = position;
            currentPosition = position;
            currentPositionOffset = 0f;
            updateTabStyles();
            invalidate();
        }
    }

    public void setCurrentItem(int position) {
        selectTab(position);
    }

    public void setCurrentTab(int position) {
        selectTab(position);
    }

    public void setTabVisibility(int position, int visibility) {
        if (position >= 0 && position < tabsContainer.getChildCount()) {
            tabsContainer.getChildAt(position).setVisibility(visibility);
            invalidate();
        }
    }

    public void setTabRedPoint(int position, boolean show) {
        if (show) {
            redPoints.add(position);
        } else {
            redPoints.remove(position);
        }
        invalidate();
    }

    public void showTabTip(int position, boolean show) {
        setTabRedPoint(position, show);
    }

    /** Gives every tab the same fixed width (in pixels). */
    public void addTextTabs(int width) {
        setTabWidth(width);
    }

    public void setTabWidth(int width) {
        this.tabWidth = width;
        updateTabStyles();
    }

    /** true shares the width equally among the tabs. */
    public void setTabWidth(boolean equal) {
        setSameWidth(equal);
    }

    public void setSameWidth(boolean sameWidth) {
        this.sameWidth = sameWidth;
        // where the titles overflow the strip (a phone), each tab takes the widest title's width
        // and the strip scrolls, rather than the equal split cutting the longest title
        tabsContainer.setMeasureWithLargestChildEnabled(sameWidth);
        updateTabStyles();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    public void setCustomize(int customize) {
        this.customize = customize;
        updateTabStyles();
    }

    public void setCarIconTitleTheme(boolean carIconTitleTheme) {
        this.carIconTitleTheme = carIconTitleTheme;
        updateTabStyles();
    }

    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTextSize(float textSizePx) {
        setTextSize((int) textSizePx);
    }

    public void setTextColor(int color) {
        this.textColor = color;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        setTextColor(getResources().getColor(resId));
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(getResources().getColor(resId));
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
        invalidate();
    }

    public void setDividerPadding(int dividerPaddingPx) {
        this.dividerPadding = dividerPaddingPx;
        invalidate();
    }

    public void setIsdividerPaddingShow(boolean show) {
        this.dividerPaddingShow = show;
        invalidate();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPadding = paddingPx;
        updateTabStyles();
    }

    public void setTabPaddingTop(int paddingPx) {
        this.tabPaddingTop = paddingPx;
        updateTabStyles();
    }

    public void setTabMarginRight(int marginPx) {
        this.tabMarginRight = marginPx;
        updateTabStyles();
    }

    /** Background of the tabs that are not selected. */
    public void setTabBackgroundNormal(int resId) {
        this.tabBackgroundResId = resId;
        updateTabStyles();
    }
}
