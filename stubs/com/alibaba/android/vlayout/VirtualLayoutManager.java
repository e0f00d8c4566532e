// Stand-in for vlayout (com.alibaba.android.vlayout), which Maven Central does not serve: the
// sections of a DelegateAdapter are laid out by a GridLayoutManager whose span sizes come from
// each section's LayoutHelper (a full row per item, or a grid of columns).
package com.alibaba.android.vlayout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class VirtualLayoutManager extends GridLayoutManager {
    /** Spans of one row: divisible by 1 to 6, 10, 12, 15, 20 and 30 columns. */
    public static final int SPANS = 60;

    DelegateAdapter delegate;

    public VirtualLayoutManager(Context context) {
        super(context, SPANS);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return delegate == null ? SPANS : delegate.spanSizeAt(position);
            }
        });
    }
}
