package lib.common.app.ui.adas.adapter;

import android.support.v7.widget.RecyclerView;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class AdasSoftwareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
