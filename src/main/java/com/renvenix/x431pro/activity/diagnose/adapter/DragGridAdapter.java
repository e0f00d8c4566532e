package com.renvenix.x431pro.activity.diagnose.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Base of the grid adapters whose items DragRecyclerView drags in and out of the favourites.
 * 可拖动网格适配器基类。
 */
public abstract class DragGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** The item at position was dropped on the favourites. */
    public abstract void addFavoritesItem(int position);

    /** The item at position was dragged out of the favourites. */
    public abstract void deleteFavoritesItem(int position);
}
