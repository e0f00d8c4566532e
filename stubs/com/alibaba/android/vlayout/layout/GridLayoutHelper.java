// Stand-in for vlayout (com.alibaba.android.vlayout), which Maven Central does not serve: the
// sections of a DelegateAdapter are laid out by a GridLayoutManager whose span sizes come from
// each section's LayoutHelper (a full row per item, or a grid of columns).
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.VirtualLayoutManager;

public class GridLayoutHelper extends MarginLayoutHelper {
    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }

    private final int spanCount;
    private float[] weights;
    private int vGap;
    private int hGap;
    private boolean autoExpand = true;
    private SpanSizeLookup lookup;

    public GridLayoutHelper(int spanCount) {
        this.spanCount = Math.max(1, spanCount);
    }

    public void setWeights(float[] weights) {
        this.weights = weights;
    }

    public void setVGap(int vGap) {
        this.vGap = vGap;
    }

    public void setHGap(int hGap) {
        this.hGap = hGap;
    }

    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }

    public void setSpanSizeLookup(SpanSizeLookup lookup) {
        this.lookup = lookup;
    }

    @Override
    public int getVGap() {
        return vGap;
    }

    @Override
    public int getHGap() {
        return hGap;
    }

    @Override
    public int getSpanSize(int indexInSection) {
        int unit = VirtualLayoutManager.SPANS / spanCount;
        if (lookup != null) {
            return Math.min(VirtualLayoutManager.SPANS, unit * Math.max(1, lookup.getSpanSize(indexInSection)));
        }
        if (weights != null && weights.length > 0) {
            float sum = 0;
            for (int i = 0; i < spanCount; i++) {
                sum += i < weights.length ? weights[i] : 0;
            }
            int col = indexInSection % spanCount;
            if (sum > 0 && col < weights.length) {
                return Math.max(1, Math.round(VirtualLayoutManager.SPANS * weights[col] / sum));
            }
        }
        return unit;
    }
}
