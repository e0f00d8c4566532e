package abbi.io.abbisdk.powermode.ui.sideViews.graph;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the items out in a grid of a fixed number of columns, row after row, each cell the size of
 * the first item; the grid scrolls both ways within its bounds.
 */
public class WMFixedGridLayoutManager extends RecyclerView.LayoutManager {

    private int columnCount = 1;
    private int scrollX;
    private int scrollY;
    private int contentWidth;
    private int contentHeight;

    public void setColumnCount(int columnCount) {
        this.columnCount = Math.max(1, columnCount);
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (count == 0) {
            contentWidth = 0;
            contentHeight = 0;
            return;
        }
        int cellWidth = 0;
        int cellHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            if (i == 0) {
                cellWidth = getDecoratedMeasuredWidth(child);
                cellHeight = getDecoratedMeasuredHeight(child);
            }
            int left = (i % columnCount) * cellWidth - scrollX;
            int top = (i / columnCount) * cellHeight - scrollY;
            layoutDecorated(child, left, top, left + cellWidth, top + cellHeight);
        }
        contentWidth = Math.min(count, columnCount) * cellWidth;
        contentHeight = ((count + columnCount - 1) / columnCount) * cellHeight;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentWidth - getWidth());
        int target = Math.max(0, Math.min(max, scrollX + dx));
        int moved = target - scrollX;
        scrollX = target;
        offsetChildrenHorizontal(-moved);
        return moved;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(max, scrollY + dy));
        int moved = target - scrollY;
        scrollY = target;
        offsetChildrenVertical(-moved);
        return moved;
    }
}
