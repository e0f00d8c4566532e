// Stand-in for MuPDF (com.artifex.mupdflib), a native PDF renderer that Maven Central does not
// serve: pages are drawn and searched by Apache PDFBox.
// One page view at a time, from the adapter, moved by index.
package com.artifex.mupdflib;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

public class ReaderView extends AdapterView<Adapter> {
    public abstract static class ViewMapper {
        public abstract void applyToView(View view);
    }

    private Adapter adapter;
    private int current;
    private View child;
    private int pageWidth;
    private int pageHeight;
    private float scale = 1f;

    public ReaderView(Context context) {
        super(context);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        current = 0;
        resetupChildren();
    }

    @Override
    public View getSelectedView() {
        return child;
    }

    @Override
    public void setSelection(int position) {
        setDisplayedViewIndex(position);
    }

    public int getDisplayedViewIndex() {
        return current;
    }

    public void setDisplayedViewIndex(int index) {
        if (adapter != null && index >= 0 && index < adapter.getCount() && index != current) {
            current = index;
            resetupChildren();
            onMoveToChild(index);
        }
    }

    public void moveToNext() {
        setDisplayedViewIndex(current + 1);
    }

    public void moveToPrevious(boolean animate) {
        setDisplayedViewIndex(current - 1);
    }

    /** Called when another page becomes the shown one. */
    public void onMoveToChild(int index) {
    }

    public void resetupChildren() {
        View old = child;
        removeAllViewsInLayout();
        child = null;
        if (adapter != null && adapter.getCount() > 0) {
            child = adapter.getView(current, old, this);
            addViewInLayout(child, 0, generateDefaultLayoutParams(), true);
        }
        requestLayout();
        invalidate();
    }

    public void postSettle() {
        post(this::requestLayout);
    }

    public void applyToChildren(ViewMapper mapper) {
        if (child != null) {
            mapper.applyToView(child);
        }
    }

    public void setWidth(int width) {
        pageWidth = width;
        requestLayout();
    }

    public void setHeight(int height) {
        pageHeight = height;
        requestLayout();
    }

    public void setScaleByStart(float scale) {
        this.scale = scale;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (child != null) {
            int w = Math.round((pageWidth > 0 ? pageWidth : getMeasuredWidth()) * scale);
            int h = Math.round((pageHeight > 0 ? pageHeight : getMeasuredHeight()) * scale);
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (child != null) {
            int x = Math.max(0, (right - left - child.getMeasuredWidth()) / 2);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }
}
