/*
 * Shows data stream items as list rows in one of two modes. When mode equals the static
 * checkedMode, each row shows a check box that reflects the item's checked flag. In the other mode
 * it shows a delete icon that removes the item from the backing list and redraws.
 * GenericListAdapter drives the rows through createViewHolder and bindViewHolder, and
 * getCheckedItems later collects the items whose flag is set.
 */
package app.diag.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.diag.dto.DataStreamItem;
import app.util5.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DataStreamAdapter extends GenericListAdapter<DataStreamAdapter.DataStreamHolder, DataStreamItem> {
    /**
     * Compared with checkedMode in bindViewHolder; both start at 0, so the two-argument
     * constructor gives the check box mode unless checkedMode is changed.
     */
    public int mode = 0;
    public static int defaultMode = 1;
    public static int checkedMode;

    public DataStreamAdapter(Context context, List<DataStreamItem> items) {
        super(context, items);
    }

    public DataStreamAdapter(Context context, List<DataStreamItem> items, int mode) {
        super(context, items);
        this.mode = mode;
    }

    @Override
    public DataStreamHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_select_data_stream, parent);

        return new DataStreamHolder(view);
    }

    @Override
    public void bindViewHolder(DataStreamHolder dataStreamHolder, final int position) {
        DataStreamItem dataStreamItem = this.getItems().get(position);
        if (dataStreamItem != null) {
            String name = dataStreamItem.getReportName();
            // Only the text before the first dot is shown, so "engine.data.txt" is displayed as
            // "engine"; a name with no dot is shown whole.
            int site = dataStreamItem.getReportName().indexOf(".");
            if (site != -1) {
                name = dataStreamItem.getReportName().substring(0, site);
            }
            dataStreamHolder.nameView.setText(name);
            // The listener is cleared before setChecked, so restoring this item's state cannot
            // fire a listener left on a recycled holder.
            dataStreamHolder.checkBox.setOnCheckedChangeListener(null);
            dataStreamHolder.checkBox.setChecked(dataStreamItem.isCheck());
            if (mode == checkedMode) {
                dataStreamHolder.deleteView.setVisibility(View.GONE);
                dataStreamHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
                dataStreamHolder.deleteView.setVisibility(View.VISIBLE);
                dataStreamHolder.checkBox.setVisibility(View.GONE);
                dataStreamHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes from the same list that getItems returns, then redraws every row
                        // so the later items move up one place.
                        getItems().remove(position);
                        notifyDataSetChanged();
                    }
                });
                // In delete mode the name also takes the theme's normal setting text color, read
                // from the current context.
                dataStreamHolder.nameView.setTextColor(AppUtils.getAttrColor(getContext(),
                        R.attr.setting_normal_text_color));
            }
        }
    }

    /**
     * Returns null when there is no backing list; otherwise returns a new list, possibly empty,
     * holding the items whose isCheck is true, in list order.
     */
    public List<DataStreamItem> getCheckedItems() {
        if (getItems() == null)
            return null;
        List<DataStreamItem> selectedItems = new ArrayList<>();
        for (int i = 0; i < getItems().size(); i++) {
            if (getItems().get(i).isCheck()) {
                selectedItems.add(getItems().get(i));
            }
        }
        return selectedItems;
    }


    public static class DataStreamHolder extends GenericListAdapter.BaseViewHolder2 {
        public CheckBox checkBox;
        public TextView nameView;
        public ImageView deleteView;


        public DataStreamHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_file_choice);
            nameView = (TextView) itemView.findViewById(R.id.tv_file_name);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete_file);
        }
    }
}
