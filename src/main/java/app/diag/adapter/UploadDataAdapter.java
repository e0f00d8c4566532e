/*
 * Lists local LogFile entries waiting to be uploaded, reusing the data-collect history row layout
 * in a fixed selection mode: every row shows a check box and hides the upload-time view. Items
 * come from setData, and the check state lives on each LogFile. setAllChecked, getCheckedItems,
 * isAllChecked and hasCheckedItem read or write those flags, and getView mirrors them into the
 * check boxes. The status text is the to-be-uploaded string in black on every row.
 */
package app.diag.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import e.h.x.h.diagnose.CollectUtils.LogFile;
import app.util5.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class UploadDataAdapter extends BaseAdapter {

    public List<LogFile> items;
    public LayoutInflater inflater;
    public ViewHolder holder;
    public Context context;

    public UploadDataAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * The list is held by reference, so the check flags set here and by the caller live on the
     * same LogFile objects.
     */
    public void setData(List<LogFile> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Needs a non-null list from setData, since it loops over items directly; it sets every flag
     * and then redraws.
     */
    public void setAllChecked(boolean isChecked) {
        for (LogFile bean : items)
            bean.setChecked(isChecked);
        notifyDataSetChanged();
    }

    public List<LogFile> getCheckedItems() {
        // Returns null before setData but an empty list when nothing is checked; hasCheckedItem
        // treats both as false.
        if (null == items)
            return null;
        List<LogFile> checkedBeans = new ArrayList<>();
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).isChecked())
                checkedBeans.add(items.get(i));
        return checkedBeans;
    }

    /**
     * Starts true and turns false on any unchecked item, so an empty list counts as all checked;
     * like setAllChecked it needs items to be non-null.
     */
    public Boolean isAllChecked() {
        Boolean flag = true;
        for (LogFile bean : items)
            if (!bean.isChecked())
                flag = false;
        return flag;
    }

    /** Whether at least one item is checked. */
    public boolean hasCheckedItem() {
        List<LogFile> checked = getCheckedItems();
        return checked != null && !checked.isEmpty();
    }

    @Override
    public int getCount() {
        if (null == items)
            return 0;
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (null == items)
            return null;
        return items.get(position);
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
            holder.state = (TextView) convertView
                    .findViewById(R.id.tv_data_collect_state);
            holder.fileType = (TextView) convertView
                    .findViewById(R.id.tv_data_collect_file_type);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box_select);

            convertView.setTag(holder);
            // Set once at inflation; every row of this adapter uses the selection layout.
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.uploadTime.setVisibility(View.GONE);
        } else
            holder = (ViewHolder) convertView.getTag();

        LogFile item = items.get(position);
        holder.carName.setText(item.getVehicleMake());
        holder.vin.setText(item.getVehicleVin());
        // A create date of 0 leaves the time view untouched. Otherwise the value is divided by
        // 1000 before AppUtils.formatTime; for example 1,700,000,000,000 becomes 1,700,000,000.
        if(0L != item.getCreateDate())
            holder.createTime.setText(AppUtils.formatTime(item.getCreateDate()/1000L, "yyyy-MM-dd HH:mm:ss"));
        // replace drops every ".dat" in the file name, not only a trailing one.
        holder.fileName.setText(item.getFilename().replace(".dat", ""));
        // Here file type 0 reads as simulation and any other value reads as playback.
        holder.fileType.setText(item.getFile_type() == 0 ? context.getResources().getString(R.string.simulation) : context.getResources().getString(R.string.play_back));
        holder.state.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.black));
        holder.state.setText(context.getResources().getString(R.string.to_be_uploaded));
        // Activated and checked both follow the item's flag, so changing the flag and calling
        // notifyDataSetChanged updates the box.
        if (item.isChecked()) {
            holder.checkBox.setActivated(true);
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setActivated(false);
            holder.checkBox.setChecked(false);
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
        public CheckBox checkBox;
    }

}
