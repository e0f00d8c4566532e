package app.widget.grid.header;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/** A grid adapter whose items fall into runs under one header each: a run is the items of one state. */
public interface GridHeaderAdapter extends ListAdapter {
    /** The state that groups the item at position with its neighbours under one header. */
    long getItemState(int position);

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
