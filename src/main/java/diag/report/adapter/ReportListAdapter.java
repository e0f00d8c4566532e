/*
 * Shows RepairRecord rows, each with a time, VIN, vehicle name and CheckBox, and keeps the checked
 * flag on the records themselves. Ticking a row runs selectItem, which checks that record and
 * unchecks every other one; getCheckedItem then returns the first checked record or null. setItems
 * keeps the caller's list object.
 */
package diag.report.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.car.model.RepairRecord;
import app.util5.AppUtils;

import java.util.List;

public class ReportListAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public List<RepairRecord> items;
    /**
     * Reused across getView calls; it always holds the holder of the row bound most recently.
     */
    public ViewHolder holder;

    public ReportListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * An index at or past the end is ignored. Checking clears every other record's flag;
     * unchecking clears only this one, so afterwards no record may be checked.
     */
    public final void selectItem(int index, boolean isChecked) {
        if (index >= items.size()) {
            return;
        }
        items.get(index).setCheck(isChecked);
        if (isChecked) {// 选中后需要取消掉其他所有 选中状态
            for (int i = 0; i < items.size(); i++) {
                if (i == index)
                    continue;
                items.get(i).setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first checked record in list order, or null when none is checked.
     */
    public RepairRecord getCheckedItem() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isCheck()) {
                return items.get(i);
            }
        }
        return null;
    }

    public void setItems(List<RepairRecord> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_create_report, null);
            holder = new ViewHolder();
            holder.checkBox = view.findViewById(R.id.cb_create_report);
            holder.timeText = view.findViewById(R.id.tv_time);
            holder.vinText = view.findViewById(R.id.tv_vin);
            holder.carNameText = view.findViewById(R.id.tv_car_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        RepairRecord record = items.get(i);
        // rec_date must parse as an int, or this row throws; the value is widened to long for
        // AppUtils.formatTime.
        int dateInt = Integer
                .valueOf(record.getRec_date());
        long date = dateInt;
        // The previous row's listener is cleared before the checked state is set, so a recycled
        // CheckBox cannot call selectItem with that row's index.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(record.isCheck());
        if (TextUtils.isEmpty(record.getVin())) {
            holder.vinText.setVisibility(View.GONE);
        } else {
            holder.vinText.setVisibility(View.VISIBLE);
            holder.vinText.setText(record.getVin());
        }
        holder.carNameText.setText(record.getVehicle_series());
        holder.timeText.setText(AppUtils.formatTime(date,
                "yyyy-MM-dd HH:mm:ss"));

        // Captures this row's index so the listener selects the record this view now shows.
        final int finalI = i;
        holder.checkBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton,
                                                 boolean b) {
                        selectItem(finalI, b);
                    }
                });

        // TP reports replace the vehicle series set above with vehicle_info, or the fixed text
        // "TPMS" when that is empty.
        if ("TP".equals(record.getReport_type())) {
            if (!TextUtils.isEmpty(record.getVehicle_info())) {
                holder.carNameText.setText(record.getVehicle_info());
            } else {
                holder.carNameText.setText("TPMS");
            }
        }

        return view;
    }

    public class ViewHolder {
        public CheckBox checkBox;
        public TextView timeText;
        public TextView carNameText;
        public TextView vinText;
    }

}
