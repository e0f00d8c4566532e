/*
 * Lists ADAS update candidates under a header row and keeps the selection in the checked flag of
 * each AdasSoftFile. Adapter position 0 is the title row and a position p above 0 shows items[p -
 * 1]; getItemViewType and onCreateViewHolder choose the title or item layout on that basis.
 * Tapping an item row flips its flag, redraws the list and reports the adapter position to an
 * optional OnItemClickListener. checkAll, uncheckAll and getCheckedItems read or write those same
 * flags, so the selection lives in the data objects, not in the adapter.
 */
package app.adas.shell.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.diag.model.AdasSoftFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UpdateListAdapter extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; both must
     * stay distinct.
     */
    public static int TYPE_ITEM = 2;
    public static int TYPE_TITLE = 1;
    /**
     * The caller's list is kept by reference, and getItems returns that same list, so changes to
     * it are seen by both sides.
     */
    public List<AdasSoftFile> items;
    public AdapterView.OnItemClickListener itemClickListener;

    public UpdateListAdapter(Context context, List<AdasSoftFile> items) {
        this.items = items;
    }

    public List<AdasSoftFile> getItems() {
        return items;
    }

    /**
     * 设置条目点击事件
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * Builds a new list on each call in list order; it is empty when nothing is checked or items
     * is null.
     */
    public ArrayList<AdasSoftFile> getCheckedItems() {
        ArrayList<AdasSoftFile> list = new ArrayList<AdasSoftFile>();
        if (items != null) {
            for (AdasSoftFile file : items) {
                if (file.isChecked()) {
                    list.add(file);
                }
            }
        }
        return list;
    }

    /**
     * 设置具体的数据
     */
    public void setItems(List<AdasSoftFile> items) {
        // Notifies right away, so the new list is drawn without a separate refresh call.
        this.items = items;
        notifyDataSetChanged();
    }

    public void checkAll() {
        if (items != null) {
            // Sets the flag on the shared entries, so anyone holding the same objects sees them
            // checked.
            Iterator<AdasSoftFile> iter = items.iterator();
            while (iter.hasNext()) {
                AdasSoftFile file = iter.next();
                file.setChecked(true);
            }
        }
        notifyDataSetChanged();
    }

    public void uncheckAll() {
        if (items != null) {
            Iterator<AdasSoftFile> iter = items.iterator();
            while (iter.hasNext()) {
                AdasSoftFile file = iter.next();
                file.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    // 第0项为标题行
    @Override
    public int getItemCount() {
        // The extra position is the title row: 3 items give 4 positions, an empty list gives only
        // the title, and a null list shows no rows at all, title included.
        if (items != null)
            return items.size() + 1;
        else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TITLE;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final UpdateViewHolder dvh = (UpdateViewHolder) holder;
        if (getItemViewType(position) != TYPE_TITLE) {
            // Shifts past the title row: position 1 binds items[0] and position 3 binds items[2].
            final AdasSoftFile file = items.get(position -1);
            dvh.checkBox.setChecked(file.isChecked());
            dvh.nameView.setText(file.getCurSoftPackageId() + "_" + file.getAdasAlias());
            String lastVersion = file.getConfFileVersionNo();
            // Adds the prefix when it is missing, so "1.2.0" shows as "V1.2.0" and "v1.2.0" is
            // left as it is.
            if(!(lastVersion.startsWith("V") || lastVersion.startsWith("v"))){
                lastVersion = "V" + lastVersion;
            }
            dvh.lastVersionView.setText(lastVersion);

            // Both branches set the text so a recycled holder never keeps an older entry's
            // version; a null or empty local version shows as blank.
            if (TextUtils.isEmpty(file.getLocalMaxVersion())) {
                dvh.currentVersionView.setText("");
            } else {
                dvh.currentVersionView.setText(file.getLocalMaxVersion());
            }
            dvh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag on the entry itself and redraws, so the checkbox is rebound
                    // from the new value.
                    file.setChecked(!file.isChecked());
                    notifyDataSetChanged();
                    if (itemClickListener != null) {
                        // The position passed as both position and id is the adapter position
                        // including the title row, so the entry index is position - 1; the
                        // AdapterView argument is null.
                        itemClickListener.onItemClick(null, dvh.itemView, position, position);
                    }
                }
            });
        }else{
            // The title row shows no checkbox, so the title layout is expected to contain an
            // iv_checkbox view for this call.
            dvh.checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The title layout is used only for position 0; every other position inflates the item
        // layout.
        int id = viewType == TYPE_TITLE ? R.layout.item_adas_config_update_title : R.layout.item_adas_config_update;
        View view = LayoutInflater.from(parent.getContext()).inflate(id, parent, false);
        return new UpdateViewHolder(view);//将视图传进去即可
    }


    public class UpdateViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public TextView nameView;
        public TextView currentVersionView;
        public TextView lastVersionView;

        public UpdateViewHolder(View root) {
            super(root);
            checkBox = (CheckBox) root.findViewById(R.id.iv_checkbox);
            nameView = (TextView) root.findViewById(R.id.tv_name);
            currentVersionView = (TextView) root.findViewById(R.id.tv_current_version);
            lastVersionView = (TextView) root.findViewById(R.id.tv_last_version);
        }
    }
}
