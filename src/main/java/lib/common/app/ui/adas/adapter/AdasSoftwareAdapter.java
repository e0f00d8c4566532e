package lib.common.app.ui.adas.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import app.adas.shell.ui.UpdateListAdapter;
import app.diag.model.AdasSoftFile;
import lib.common.app.logic.adasconfig.model.AdasSoftwareInfo;

/**
 * The ADAS configuration soft list with a box per file: shown by the app's update list
 * (UpdateListAdapter, title row first), kept here as AdasSoftwareInfo items.
 */
public class AdasSoftwareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final UpdateListAdapter rows;
    private List<AdasSoftwareInfo> items;
    private AdapterView.OnItemClickListener itemClickListener;

    public AdasSoftwareAdapter(Context context, List<AdasSoftwareInfo> items) {
        this.rows = new UpdateListAdapter(context, null);
        this.rows.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row already toggled its file's box.
                notifyDataSetChanged();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        setItems(items);
    }

    public List<AdasSoftwareInfo> getItems() {
        return items;
    }

    public void setItems(List<AdasSoftwareInfo> items) {
        this.items = items;
        rows.items = items == null ? null : new ArrayList<AdasSoftFile>(items);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** A new list of the checked files; empty when there are none. */
    public ArrayList<AdasSoftwareInfo> getCheckedItems() {
        ArrayList<AdasSoftwareInfo> checked = new ArrayList<AdasSoftwareInfo>();
        if (items != null) {
            for (AdasSoftwareInfo item : items) {
                if (item.isChecked()) {
                    checked.add(item);
                }
            }
        }
        return checked;
    }

    public void checkAll() {
        setAllChecked(true);
    }

    public void uncheckAll() {
        setAllChecked(false);
    }

    private void setAllChecked(boolean checked) {
        if (items != null) {
            for (AdasSoftwareInfo item : items) {
                item.setChecked(checked);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return rows.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        rows.onBindViewHolder(holder, position);
    }
}
