/*
 * Feeds a list with one row per data-stream bean. For each row it looks up the bean's ID in a list
 * of DeviceItem descriptors to get the title, the formatted value and the unit. getView reuses row
 * views through a holder kept in the view's tag, stripes rows by even or odd position, and fills
 * in a 1-based order number, name, value, unit and total count. setDataStreams replaces the bean
 * list and redraws. The descriptor list is set only in the constructor and is searched linearly
 * for every row.
 */
package diag.report.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicJLDatastreamBean;
import com.renvenix.x431.diag.R;

import app.device.model.DeviceItem;

import java.util.ArrayList;
import java.util.LinkedList;

public class DataStreamAdapter extends BaseAdapter {
    public ArrayList<BasicJLDatastreamBean> dataStreams;
    public String defaultValue = "255";
    public Context context;
    public LayoutInflater inflater;

    /**
     * Each getView call overwrites this shared holder, so it only refers to the row currently
     * being bound and carries no per-row state between calls.
     */
    public DataStreamViewHolder holder = null;
    public LinkedList<DeviceItem> vehicleList;

    public DataStreamAdapter(ArrayList<BasicJLDatastreamBean> dataStreams,
                             LinkedList<DeviceItem> vehicleList, Context context, String defaultValue) {
        this.dataStreams = dataStreams;

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.defaultValue = defaultValue;
        this.vehicleList = vehicleList;
    }

    /**
     * Linear search of vehicleList by DeviceItem id that returns the first match's index, or -1 if
     * there is none; for example, ids [5, 9, 9] and id 9 give 1. getView calls it up to twice per
     * row, so the cost grows with the list length.
     */
    public final int indexOfId(int id) {
        for (int i =0;i<vehicleList.size();i++){
            if (vehicleList.get(i).getId() == id) return i;
        }
        return -1;
    }

    public void setDataStreams(ArrayList<BasicJLDatastreamBean> dataStreams) {
        this.dataStreams = dataStreams;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null bean list counts as zero rows, so the adapter can be built and attached before
        // any data arrives.
        return null == dataStreams ? 0 : dataStreams.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, so callers use it to index dataStreams.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new DataStreamViewHolder();
            // Inflated without a parent, so the parent does not apply the layout params declared
            // on the row's XML root.
            convertView = inflater.inflate(R.layout.item_list_vehicle_data, null);

            holder.rowLayout = convertView.findViewById(R.id.ll_vehicle_item);

            holder.orderView = convertView.findViewById(R.id.tv_vehicle_data_order_num);
            holder.nameView = convertView.findViewById(R.id.tv_vehicle_data_name);
            holder.valueView = convertView.findViewById(R.id.tv_vehicle_data_value);
            holder.unitView = convertView.findViewById(R.id.tv_vehicle_data_unit);
            holder.frequencyView = convertView.findViewById(R.id.tv_vehicle_data_frequency);

            convertView.setTag(holder);
        } else {
            holder = (DataStreamViewHolder) convertView.getTag();
        }
        // Even positions (0, 2, 4…) get the stripe color and odd ones white. Recycled views carry
        // the old color, so both branches must set it.
        if (position % 2 == 0) {
            holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.vehicle_data_item));
        } else {
            holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        if (position < 0 || position > dataStreams.size()) {
            return convertView;
        }
        // Streams with no matching DeviceItem show only their order and count, with no name, value or unit.
        if (indexOfId(dataStreams.get(position).getDsID()) == -1) {
            holder.orderView.setText(position + 1 + "");
            holder.nameView.setText("");
            holder.valueView.setText("");
            holder.unitView.setText("");
            holder.frequencyView.setText(dataStreams.get(position).getTotalNumber() + "");
            return convertView;
        }
        DeviceItem menuItem = vehicleList.get(indexOfId(dataStreams.get(position).getDsID()));
        String strkey = menuItem.getTitle();
        // IDs below 190 are formatted as ECU data; for example, ID 150 passes true and ID 200
        // passes false.
        boolean isEcuData = dataStreams.get(position).getDsID() < 190;
        String strvalue = menuItem.getContent(dataStreams.get(position).getDataStreamValue(), isEcuData);
        // The unit stays blank unless the descriptor reports that it has one, so the unit column
        // never shows stale text from a recycled view.
        String strunit = menuItem.getHasUnit() ? menuItem.getUnit() : "";
        int count = dataStreams.get(position).getTotalNumber();
        // Serial number starts at 1
        holder.orderView.setText(position + 1 + "");
        holder.nameView.setText(strkey);
        holder.valueView.setText(strvalue);
        holder.unitView.setText(strunit);
        holder.frequencyView.setText(count + "");
        return convertView;
    }

    public class DataStreamViewHolder {
        public LinearLayout rowLayout;
        public TextView orderView;
        public TextView nameView;
        public TextView valueView;
        public TextView unitView;
        public TextView frequencyView;
    }

}
