/*
 * Lists software reward entries for device serials in a ListView, showing each entry's serial,
 * software name and free-use end time. A map of month offsets per serial, filled by
 * setSerialOffset, switches every row to a two-date layout once it holds any entry. In that layout
 * the warranty view shows the end time moved back by that serial's offset, and the extra view
 * shows the end time itself. sortItems orders entries by serial, then end time, then name, and
 * redraws.
 */
package app.diag.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.setting.DiagsoftRewardFragment;

import app.upgrade.model.PadSoftItem;

import app.common.config.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardListAdapter extends BaseAdapter {

    /**
     * Row source; setItems swaps it without calling notifyDataSetChanged.
     */
    public List<PadSoftItem> items;
    public Context context;
    public LayoutInflater inflater;
    public RewardViewHolder viewHolder;

    /**
     * 序列号及序列号对应的偏移值 key="sn" value="偏移值"
     */
    public Map<String, Integer> serialNo = new HashMap<>();

    @SuppressLint("UseSparseArrays")
    public RewardListAdapter(Context context, DiagsoftRewardFragment fragment) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }

    /**
     * 某个序列号对应的偏移值
     */
    public int getSerialOffset(String serialno) {
        // A serial with no entry in the map gets offset 0.
        return (serialNo != null && serialNo.containsKey(serialno)) ? serialNo.get(serialno) : 0;
    }

    /**
     * 按照序列号和时间排序
     */
    public void sortItems() {
        if (items != null) {
            Collections.sort(items, new Comparator<PadSoftItem>() {

                @Override
                public int compare(PadSoftItem lhs, PadSoftItem rhs) {
                    String cmpLhs;
                    String cmpRhs;
                    // Serial numbers decide first. When those match, end times are compared as
                    // plain strings, but only when both are non-empty and they differ.
                    if (lhs.getSerialNo().compareTo(rhs.getSerialNo()) != 0) {
                        cmpLhs = lhs.getSerialNo();
                        cmpRhs = rhs.getSerialNo();
                    } else if (!TextUtils.isEmpty(lhs.getFreeUseEndTime()) && !TextUtils.isEmpty(rhs.getFreeUseEndTime()) && lhs.getFreeUseEndTime().compareTo(rhs.getFreeUseEndTime()) != 0) {
                        cmpLhs = lhs.getFreeUseEndTime();
                        cmpRhs = rhs.getFreeUseEndTime();
                    } else if (TextUtils.isEmpty(lhs.getFreeUseEndTime()) != TextUtils.isEmpty(rhs.getFreeUseEndTime())) {
                        return TextUtils.isEmpty(lhs.getFreeUseEndTime()) ? -1 : 1;
                    } else {
                        cmpLhs = lhs.getSoftName();
                        cmpRhs = rhs.getSoftName();
                    }
                    return cmpLhs.compareTo(cmpRhs);
                }
            });
            // Redraws after sorting, since the row order has changed.
            notifyDataSetChanged();
        }
    }

    /**
     * 设置某个序列号对应的偏移值
     */
    public void setSerialOffset(String serialno, int offset) {
        // Any stored entry, even an offset of 0, makes the map non-empty and so switches every row
        // to the two-date layout.
        serialNo.put(serialno, offset);
        notifyDataSetChanged();
    }

    public void setItems(List<PadSoftItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return (items != null && items.size() > arg0) ? items.get(arg0) : null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Indexes the list directly, so position must lie within its size.
        final PadSoftItem item = items.get(position);
        if (convertView == null) {
            viewHolder = new RewardViewHolder();
            convertView = inflater.inflate(R.layout.diagsoftreward_list_item, null);

            viewHolder.serialNoView = (TextView) convertView.findViewById(R.id.tv_serialNo);
            viewHolder.vehicleNameView = (TextView) convertView.findViewById(R.id.tv_vehicle_name);
            viewHolder.warrantyDateView = (TextView) convertView.findViewById(R.id.tv_warranty_date);
            viewHolder.feedEndDateView = (TextView) convertView.findViewById(R.id.tv_feed_end_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RewardViewHolder) convertView.getTag();
        }
        if (item != null) {
            viewHolder.serialNoView.setText(item.getSerialNo());
            viewHolder.vehicleNameView.setText(item.getSoftName());
            Log.e("msp", item.getSoftName() + "-" + item.getSerialNo() + "-" + getSerialOffset(item.getSerialNo()));
            // A non-empty map turns on the two-date layout for all rows, including rows whose
            // serial has no offset.
            if (serialNo != null && !serialNo.isEmpty()) {
                // 0 - offset negates the offset: an offset of 3 calls addMonths(end, -3) to show a
                // date three months earlier, while an offset of 0 skips the call and shows the end
                // time unchanged.
                String oldTime = 0 - getSerialOffset(item.getSerialNo()) != 0 ? DateUtils.addMonths(item.getFreeUseEndTime(), 0 - getSerialOffset(item.getSerialNo())) : item.getFreeUseEndTime();
                viewHolder.feedEndDateView.setVisibility(View.VISIBLE);
                viewHolder.warrantyDateView.setText(oldTime);
                viewHolder.feedEndDateView.setText(item.getFreeUseEndTime());
            } else {
                // With no offsets stored, the extra date view is hidden and only the end time is
                // shown.
                viewHolder.feedEndDateView.setVisibility(View.GONE);
                viewHolder.warrantyDateView.setText(item.getFreeUseEndTime());
            }
        }

        return convertView;

    }

    public class RewardViewHolder {
        public TextView serialNoView;
        public TextView vehicleNameView;
        public TextView warrantyDateView;
        public TextView feedEndDateView;
    }

}
