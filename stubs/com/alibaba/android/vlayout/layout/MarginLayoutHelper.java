// Stand-in for vlayout (com.alibaba.android.vlayout), which Maven Central does not serve: the
// sections of a DelegateAdapter are laid out by a GridLayoutManager whose span sizes come from
// each section's LayoutHelper (a full row per item, or a grid of columns).
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public abstract class MarginLayoutHelper extends LayoutHelper {
    protected int paddingBottom;

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    @Override
    public int getSectionBottomSpace() {
        return paddingBottom;
    }
}
