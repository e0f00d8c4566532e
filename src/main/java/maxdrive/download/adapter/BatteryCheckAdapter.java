/*
 * Binds a list of battery pack check results to list rows. Each row is inflated once and then
 * reused through a view holder stored as the row's tag. A row shows the pack serial with a group
 * suffix, plus the check text, in one of three styles: a gray placeholder when there is no check
 * text, exception backgrounds when status is 1, and normal backgrounds otherwise. The list passed
 * to the constructor is held as is, so changes to it appear only after the caller refreshes the
 * adapter.
 */
package maxdrive.download.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.device.model.BatteryPackCheckBean;

import java.util.List;

public class BatteryCheckAdapter extends BaseAdapter {

    public List<BatteryPackCheckBean> items;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Holder of the row bound most recently; getView reassigns it on every call, so it is only
     * meaningful during that call.
     */
    public BatteryViewHolder holder;

    public BatteryCheckAdapter(Context context, List<BatteryPackCheckBean> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;

    }

    public List<BatteryPackCheckBean> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row looks up its child views; a recycled row reuses the holder saved in its
        // tag.
        if (convertView == null) {
            holder = new BatteryViewHolder();
            convertView = inflater.inflate(R.layout.battery_check_data_item, parent, false);
            holder.groupText = (TextView) convertView.findViewById(R.id.group);
            holder.setGroupLayout((LinearLayout) convertView.findViewById(R.id.battery_group));
            holder.setStatusLayout((LinearLayout) convertView.findViewById(R.id.battery_status));
            holder.dataText = (TextView) convertView.findViewById(R.id.battery_data);
            holder.infoText = (TextView) convertView.findViewById(R.id.tv_battery_info);
            convertView.setTag(holder);
        } else {
            holder = (BatteryViewHolder) convertView.getTag();
        }

        BatteryPackCheckBean item = items.get(position);
        holder.groupText.setText(item.getBatterySn() + context.getString(R.string.group_text));
        holder.dataText.setText(item.getCheckItem());
        // The empty test comes before the status test, so an item with no check text gets the
        // placeholder style even when its status is 1.
        if (TextUtils.isEmpty(item.getCheckItem())) {//为空说明没检测到电池组
            holder.dataText.setText(R.string.battery_empty);
            holder.dataText.setGravity(Gravity.CENTER);
            holder.dataText.setTextColor(context.getResources().getColor(R.color.gray_text_color));
            holder.getStatusLayout().setBackgroundResource(R.drawable.select_battery_item_bg_exception);
            holder.getGroupLayout().setBackgroundResource(R.drawable.battery_check_enable);
            holder.infoText.setBackgroundResource(R.drawable.icon_battery_info_enable);
        } else if (item.getStatus() == 1) {
            holder.dataText.setText(item.getCheckItem());
            holder.dataText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            holder.dataText.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.black));
            holder.getStatusLayout().setBackgroundResource(R.drawable.select_battery_item_bg_exception);
            holder.getGroupLayout().setBackgroundResource(R.drawable.battery_check_exception);
            holder.infoText.setBackgroundResource(R.drawable.icon_battery_info_error);
        } else {
            holder.dataText.setText(item.getCheckItem());
            holder.dataText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            holder.dataText.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.black));
            holder.getStatusLayout().setBackground(context.getResources().getDrawable(R.drawable.select_battery_item_bg_normal));
            holder.getGroupLayout().setBackground(context.getResources().getDrawable(R.drawable.battery_check_normal));
            holder.infoText.setBackgroundResource(R.drawable.icon_battery_info);
        }
        return convertView;
    }

    /**
     * Caches the row's text views and the two layouts whose backgrounds change with the item's
     * status.
     */
    public static class BatteryViewHolder {
        public TextView groupText;
        public TextView dataText;
        public TextView infoText;

        public LinearLayout groupLayout;
        public LinearLayout statusLayout;

        public LinearLayout getGroupLayout() {
            return groupLayout;
        }

        public void setGroupLayout(LinearLayout groupLayout) {
            this.groupLayout = groupLayout;
        }

        public LinearLayout getStatusLayout() {
            return statusLayout;
        }

        public void setStatusLayout(LinearLayout statusLayout) {
            this.statusLayout = statusLayout;
        }
    }
}
