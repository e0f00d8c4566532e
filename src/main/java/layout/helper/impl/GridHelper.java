package layout.helper.impl;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

/**
 * A grid section of a report: the columns of GridLayoutHelper, the same padding between items in
 * both directions, and the least size an item cell is given.
 */
public class GridHelper extends GridLayoutHelper {
    public int minItemWidth;
    public int minItemHeight;

    public GridHelper(int spanCount) {
        super(spanCount);
    }

    public void setItemPadding(int padding) {
        setHGap(padding);
        setVGap(padding);
    }

    public void setMinItemWidth(int minItemWidth) {
        this.minItemWidth = minItemWidth;
    }

    public void setMinItemHeight(int minItemHeight) {
        this.minItemHeight = minItemHeight;
    }
}
