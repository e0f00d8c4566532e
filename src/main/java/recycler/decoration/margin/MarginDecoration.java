package recycler.decoration.margin;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import recycler.decoration.ItemDecoration;

/** Keeps the same margin (in pixels) around every item of the list. */
public class MarginDecoration extends ItemDecoration {
    public int margin;

    public void setMargin(int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(margin, margin, margin, margin);
    }
}
