/*
 * Base for RecyclerView adapters that keep a selected position and two optional listeners: one for
 * row selection and one for checked changes. Subclasses read these while binding rows. Subclasses
 * also supply setItems to replace their MultiItemViewBean list.
 */
package app.diag.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import app.config.BaseSingleton;
import app.ui.callback.ItemCheckListener;
import app.ui.callback.ItemSelectListener;
import ui.item.MultiItemViewBean;

public abstract class SelectableRecyclerAdapter extends RecyclerView.Adapter implements BaseSingleton.Selectable {

    /**
     * Starts at 0. The setter below only stores the value; the subclass decides when to redraw, as
     * MultiLeftViewAdapter does in onSelected.
     */
    public int selectedPosition;
    public ItemSelectListener itemClickListener;
    public ItemCheckListener checkListener;


    public ItemCheckListener getCheckListener() {
        return checkListener;
    }

    public void setCheckListener(ItemCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setItemClickListener(ItemSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ItemSelectListener getOnItemClickListener() {
        return itemClickListener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * Subclasses replace their item list here and choose how to refresh the view.
     */
    public abstract void setItems(List<MultiItemViewBean> items);


}
