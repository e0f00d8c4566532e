package abbi.io.abbisdk.powermode.ui.sideViews.graph;

import android.support.v7.widget.RecyclerView;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class WMFixedGridLayoutManager extends RecyclerView.LayoutManager {
}
