package core.kit.recycler.host.base;

import android.support.v7.widget.RecyclerView;

import base.adapter.AdapterHost;

/** A list adapter that belongs to a host screen, which it reports its items' events to. */
public abstract class HostedAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract AdapterHost getHost();
}
