package recycler.decoration;

import android.support.v7.widget.RecyclerView;

/** The decoration an adapter hands to its list. */
public class ItemDecoration extends RecyclerView.ItemDecoration {
}
