/*
 * Shows offline feedback entries in a list that always has one extra row past the data. With no
 * items that row shows an empty message; otherwise it follows the last item and shows an upload
 * tip. getCount and getItemViewType follow the same rule, and bindViewHolder switches on the type
 * to show either the info layout or the tips text. Selection lives in each item's checked flag:
 * toggleItem, selectAll and clearSelection change it and redraw, while getSelectedCount and
 * getSelectedItems read it back.
 */
package app.diag.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.diagnoselog.OfflineFeedbackItem;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.util4.StringUtil2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OfflineFeedbackAdapter extends GenericListAdapter<OfflineFeedbackAdapter.OfflineFeedbackViewHolder, OfflineFeedbackItem> {

    public OfflineFeedbackAdapter(Context context, List<OfflineFeedbackItem> itemList) {
        super(context, itemList);
    }

    @Override
    public OfflineFeedbackViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflateItem(R.layout.item_feedback_offline_manager, parent);
        return new OfflineFeedbackViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(OfflineFeedbackViewHolder holder, final int i) {
        // Type 1: there is no data, so the single row shows the empty message.
        if (getItemViewType(i) == 1) {
            holder.infoLayout.setVisibility(View.GONE);
            holder.tipsView.setVisibility(View.VISIBLE);
            holder.tipsView.setText(R.string.offline_empty);
            return;
        } else if (getItemViewType(i) == 2) {
            holder.infoLayout.setVisibility(View.GONE);
            holder.tipsView.setVisibility(View.VISIBLE);
            holder.tipsView.setText(R.string.offline_upload_tips2);
            return;
        }
        holder.infoLayout.setVisibility(View.VISIBLE);
        holder.tipsView.setVisibility(View.GONE);
        // Only type 0 rows reach this point, so i lies within the data.
        OfflineFeedbackItem item = getItem(i);
        holder.carNameView.setText(item.getVehicleType());
        // Without a Locale argument, the format uses the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        holder.feedbackTimeView.setText(sdf.format(new Date(item.getCreateDate())));
        // The file name is what StringUtil2.removePart returns from the zip file name, given the
        // device serial and "." as its other arguments.
        holder.fileNameView.setText(StringUtil2.removePart(item.getZipFilename(), item.getDeviceSN(), "."));

        // Activated and checked are set together from the flag so that recycled rows show the
        // right state.
        if (item.isChecked()) {
            holder.selectCheckBox.setActivated(true);
            holder.selectCheckBox.setChecked(true);
        } else {
            holder.selectCheckBox.setActivated(false);
            holder.selectCheckBox.setChecked(false);
        }

        // When GDApplication.isHttM() is true, the file name and state views are hidden.
        if (GDApplication.isHttM()) {
            holder.fileNameView.setVisibility(View.GONE);
            holder.stateView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        // Always one more than the data: 3 items give 4 rows, the last being the tips row, and no
        // items give 1 row holding the empty message.
        return (getItems() != null && !getItems().isEmpty()) ? getItems().size() + 1 : 1;
    }

    /**
     * @return boolean 当前选择状态true为选中，false为未选中
     */
    public boolean toggleItem(int position) {
        // A position at or past the end returns false and changes nothing, so a tap on the tips
        // row (index == size) has no effect.
        if (items != null && items.size() > position) {
            boolean b = !items.get(position).isChecked();
            items.get(position).setChecked(b);
            notifyDataSetChanged();
            return b;
        }
        return false;
    }

    /**
     * 清除选择
     */
    public void clearSelection() {
        // With a null or empty list, nothing changes and no redraw happens.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setChecked(false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * @return 选中条目的数量
     */
    public int getSelectedCount() {
        int count = 0;
        // Counts the checked flags directly from the items list.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isChecked()) {
                ++count;
            }
        }
        return count;
    }

    /**
     * @return 获取选中的条目
     */
    public List<OfflineFeedbackItem> getSelectedItems() {
        // Builds a new list each call; it is empty when nothing is checked or the items list is
        // null.
        List<OfflineFeedbackItem> selectedItems = new ArrayList<OfflineFeedbackItem>();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isChecked()) {
                    selectedItems.add(items.get(i));
                }
            }
        }
        return selectedItems;
    }

    /**
     * 全选
     */
    public void selectAll() {
        // Sets every flag to true, then redraws once rather than once per item.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setChecked(true);
            }
            notifyDataSetChanged();
        }
    }

    public class OfflineFeedbackViewHolder extends GenericListAdapter.BaseViewHolder2 {
        public TextView carNameView;

        public TextView feedbackTimeView;

        public TextView fileNameView;

        public TextView stateView;

        public TextView tipsView;

        public LinearLayout infoLayout;

        public CheckBox selectCheckBox;

        public OfflineFeedbackViewHolder(View itemView) {
            super(itemView);
            carNameView = itemView.findViewById(R.id.tv_car_name);
            feedbackTimeView = itemView.findViewById(R.id.tv_feedback_time);
            fileNameView = itemView.findViewById(R.id.tv_filename);
            stateView = itemView.findViewById(R.id.tv_state);
            tipsView = itemView.findViewById(R.id.tv_tips);
            infoLayout = itemView.findViewById(R.id.layout_offline_info);
            selectCheckBox = itemView.findViewById(R.id.cb_list_select);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Empty or null data always maps to type 1, whatever the position.
        if (getItems() == null || getItems().isEmpty()) {
            return 1;
        }
        // Positions inside the data are type 0; the single position equal to size is the trailing
        // tips row.
        if (position < getItems().size()) {
            return 0;
        } else {
            //添加重要提示
            return 2;
        }
    }
}
