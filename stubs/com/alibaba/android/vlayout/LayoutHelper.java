// Stand-in for vlayout (com.alibaba.android.vlayout), which Maven Central does not serve: the
// sections of a DelegateAdapter are laid out by a GridLayoutManager whose span sizes come from
// each section's LayoutHelper (a full row per item, or a grid of columns).
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
    /** Spans (of VirtualLayoutManager.SPANS) taken by the item at this index in its section. */
    public abstract int getSpanSize(int indexInSection);

    /** Extra space below the section's last row, in pixels. */
    public int getSectionBottomSpace() {
        return 0;
    }

    public int getVGap() {
        return 0;
    }

    public int getHGap() {
        return 0;
    }
}
