// Stand-in for FlexboxLayout (com.google.android.flexbox), which Maven Central does not serve for
// the support library: children are laid out in wrapping rows or columns.
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlexboxLayout extends ViewGroup {
    private int flexDirection = FlexDirection.ROW;

    public FlexboxLayout(Context context) {
        this(context, null);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getFlexDirection() {
        return flexDirection;
    }

    public void setFlexDirection(int flexDirection) {
        if (this.flexDirection != flexDirection) {
            this.flexDirection = flexDirection;
            requestLayout();
        }
    }

    private boolean isRow() {
        return flexDirection == FlexDirection.ROW || flexDirection == FlexDirection.ROW_REVERSE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxMain = isRow() ? MeasureSpec.getSize(widthMeasureSpec) : MeasureSpec.getSize(heightMeasureSpec);
        boolean bounded = (isRow() ? MeasureSpec.getMode(widthMeasureSpec) : MeasureSpec.getMode(heightMeasureSpec)) != MeasureSpec.UNSPECIFIED;
        int padMain = isRow() ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int padCross = isRow() ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int lineMain = 0, lineCross = 0, usedMain = 0, usedCross = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(c, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int main = isRow() ? c.getMeasuredWidth() + lp.leftMargin + lp.rightMargin : c.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            int cross = isRow() ? c.getMeasuredHeight() + lp.topMargin + lp.bottomMargin : c.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            if (bounded && lineMain > 0 && lineMain + main > maxMain - padMain) {
                usedMain = Math.max(usedMain, lineMain);
                usedCross += lineCross;
                lineMain = 0;
                lineCross = 0;
            }
            lineMain += main;
            lineCross = Math.max(lineCross, cross);
        }
        usedMain = Math.max(usedMain, lineMain) + padMain;
        usedCross += lineCross + padCross;
        int w = isRow() ? usedMain : usedCross;
        int h = isRow() ? usedCross : usedMain;
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean row = isRow();
        int maxMain = row ? r - l - getPaddingRight() : b - t - getPaddingBottom();
        int startMain = row ? getPaddingLeft() : getPaddingTop();
        int main = startMain, crossStart = row ? getPaddingTop() : getPaddingLeft(), lineCross = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int cw = c.getMeasuredWidth(), ch = c.getMeasuredHeight();
            int size = row ? cw + lp.leftMargin + lp.rightMargin : ch + lp.topMargin + lp.bottomMargin;
            int cross = row ? ch + lp.topMargin + lp.bottomMargin : cw + lp.leftMargin + lp.rightMargin;
            if (main > startMain && main + size > maxMain) {
                main = startMain;
                crossStart += lineCross;
                lineCross = 0;
            }
            int left = row ? main + lp.leftMargin : crossStart + lp.leftMargin;
            int top = row ? crossStart + lp.topMargin : main + lp.topMargin;
            if (flexDirection == FlexDirection.ROW_REVERSE) {
                left = r - l - left - cw;
            } else if (flexDirection == FlexDirection.COLUMN_REVERSE) {
                top = b - t - top - ch;
            }
            c.layout(left, top, left + cw, top + ch);
            main += size;
            lineCross = Math.max(lineCross, cross);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }
    }
}
