// Stand-in for vlayout (com.alibaba.android.vlayout), which Maven Central does not serve: the
// sections of a DelegateAdapter are laid out by a GridLayoutManager whose span sizes come from
// each section's LayoutHelper (a full row per item, or a grid of columns).
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.VirtualLayoutManager;

public class LinearLayoutHelper extends MarginLayoutHelper {
    @Override
    public int getSpanSize(int indexInSection) {
        return VirtualLayoutManager.SPANS;
    }
}
