package com.renvenix.x431pro.activity.diagnose.adapter;

import android.support.v7.widget.RecyclerView;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class DragGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
