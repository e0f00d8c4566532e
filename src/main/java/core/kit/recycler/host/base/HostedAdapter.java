package core.kit.recycler.host.base;

import android.support.v7.widget.RecyclerView;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public abstract class HostedAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
