package app.lib.pro.adapter.datastream;

import android.support.v7.widget.RecyclerView;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class DatastreamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
