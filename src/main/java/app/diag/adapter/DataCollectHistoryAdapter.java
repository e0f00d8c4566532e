/*
 * Lists diagnose records with vehicle name, VIN, times, file name, file type and a check status,
 * in a normal mode or a selection mode (mode 1). Records arrive through setData, which replaces
 * the list and refreshes; until then the count is 0. getView reuses a ViewHolder stored in each
 * row's tag and fills it from the record at that position. It colors the status by its code and
 * shows a failure reason only for failed checks. In mode 1 each row's check box mirrors the
 * record's isCheck flag, so the box changes only when that flag changes and the adapter redraws.
 */
package app.diag.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.data.model2.DiagnoseRecord;
import app.util5.AppUtils;

import java.util.List;

public class DataCollectHistoryAdapter extends BaseAdapter {

    public List<DiagnoseRecord> records;
    public LayoutInflater inflater;
    public ViewHolder holder;
    public Context context;
    // 1 = selection mode: rows show a check box instead of the upload time
    public int mode = 0;

    public DataCollectHistoryAdapter(Context context) {
        this(context, 0);
    }

    /**
     * The mode is read when a row view is inflated and again on each bind; the one-argument
     * constructor uses 0.
     */
    public DataCollectHistoryAdapter(Context context, int mode) {
        this.mode = mode;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * The list is held by reference, so later edits to it show after the next
     * notifyDataSetChanged.
     */
    public void setData(List<DiagnoseRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (records == null)
            return 0;
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null before setData instead of reading a missing list.
        if (records == null)
            return null;
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_data_collect_history, null);
            holder = new ViewHolder();
            holder.carName = (TextView) convertView
                    .findViewById(R.id.tv_data_collect_car_name);
            holder.vin = (TextView) convertView
                    .findViewById(R.id.tv_data_collect_vin);
            holder.createTime = (TextView) convertView
                    .findViewById(R.id.tv_data_collect_create_time);
            holder.uploadTime = (TextView) convertView
                    .findViewById(R.id.tv_data_collect_uploaded_time);
            holder.fileName = (TextView) convertView
                    .findViewById(R.id.tv_data_collect_filename);
            holder.fileType = (TextView) convertView
                    .findViewById(R.id.tv_data_collect_file_type);
            holder.state = (TextView) convertView
                    .findViewById(R.id.tv_data_collect_state);
            holder.reason = (TextView) convertView
                    .findViewById(R.id.tv_data_collect_reason);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box_select);

            convertView.setTag(holder);
            // Visibility is set only when a row view is first inflated, so a recycled row keeps
            // the layout chosen by the mode in effect at inflation.
            if (1 == mode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.uploadTime.setVisibility(View.GONE);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Relies on setData having supplied a list, since getCount reports 0 rows until then.
        DiagnoseRecord record = records.get(position);
        // Falls back to the software id when the brand is empty.
        holder.carName
                .setText(TextUtils.isEmpty(record.getCar_brand()) ? record.getSoftware_id() : record.getCar_brand());
        holder.vin.setText(record.getVin());
        // A time string is used only when it is non-empty and all digits. It is then parsed with
        // Integer.valueOf and formatted as yyyy-MM-dd HH:mm:ss; the upload time below follows the
        // same rule.
        if (!TextUtils.isEmpty(record.getDiagnose_start_time()) && TextUtils.isDigitsOnly(record.getDiagnose_start_time())) {
            holder.createTime.setText(AppUtils.formatTime(Integer.valueOf(record.getDiagnose_start_time()), "yyyy-MM-dd HH:mm:ss"));
        }
        if (!TextUtils.isEmpty(record.getCreated()) && TextUtils.isDigitsOnly(record.getCreated())) {
            holder.uploadTime
                    .setText(AppUtils.formatTime(Integer.valueOf(record.getCreated()), "yyyy-MM-dd HH:mm:ss"));
        }
        if (!TextUtils.isEmpty(record.getFile_name())) {
            // replace removes every ".zip" in the name, not only a trailing one; for example
            // "a.zip" shows as "a".
            holder.fileName.setText(record.getFile_name().replace(".zip", ""));
        }
        // File type 1 reads as simulation; any other value reads as playback.
        holder.fileType.setText(record.getFile_type() == 1 ? context.getResources().getString(R.string.simulation) : context.getResources().getString(R.string.play_back));
        // Status codes: 0 is not checked (orange), 1 is check succeeded (green), 2 is check failed
        // (red), and 3 is to be checked (blue).
        switch (record.getStatus()) {
            case 0:
                holder.state
                        .setTextColor(context.getResources().getColor(R.color.color_orange_e67a1a));
                holder.state.setText(context.getResources().getString(R.string.not_checked));
                break;
            case 1:
                holder.state
                        .setTextColor(context.getResources().getColor(R.color.color_green_14c921));
                holder.state.setText(context.getResources().getString(R.string.checked_success));
                break;
            case 2:
                holder.state
                        .setTextColor(context.getResources().getColor(R.color.color_FF202A));
                holder.state.setText(context.getResources().getString(R.string.checked_failed));
                break;
            case 3:
                holder.state
                        .setTextColor(context.getResources().getColor(R.color.color_blue_2a85e3));
                holder.state.setText(context.getResources().getString(R.string.to_be_checked));
                break;
        }

        // The reason row appears only for status 2 with a non-empty remark. Otherwise it is hidden
        // and cleared, so a recycled row does not keep an earlier reason.
        if (TextUtils.isEmpty(record.getRemark()) || record.getStatus() != 2) {
            holder.reason.setVisibility(View.GONE);
            holder.reason.setText("");
        } else {
            holder.reason.setVisibility(View.VISIBLE);
            holder.reason.setText(context.getString(R.string.data_collection_check_fail_reason) + record.getRemark());
        }
        if (1 == mode) {
            // Activated and checked are set together, so both state-based looks of the box follow
            // the record's flag.
            if (record.isCheck()) {
                holder.checkBox.setActivated(true);
                holder.checkBox.setChecked(true);

            } else {
                holder.checkBox.setActivated(false);
                holder.checkBox.setChecked(false);
            }
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView carName;
        public TextView vin;
        public TextView createTime;
        public TextView uploadTime;
        public TextView fileName;
        public TextView fileType;
        public TextView state;
        public TextView reason;
        public CheckBox checkBox;
    }
}
