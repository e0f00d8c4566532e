/*
 * Lists software items as rows showing the name and the free-use end time, inflated from
 * softexpireditme. Rows are reused through a ViewHolder stored in the view tag. When the list is
 * null, getCount returns 0, so no row is bound.
 */
package app.payment.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.upgrade.model.PadSoftItem;

import java.util.List;

public class SoftExpiredAdapter extends BaseAdapter {

    public Context context;
    public List<PadSoftItem> items;

    /**
     * Only the context and list are kept from the arguments.
     */
    public SoftExpiredAdapter(Context context, List<PadSoftItem> userOrders, Handler handler) {
        this.context = context;
        items = userOrders;
    }

    public void setItems(List<PadSoftItem> items) {
        // The list is kept by reference and the view redraws at once.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is not stable when items are replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.softexpireditme, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_softname);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_softexpiredtime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (items != null) {
            PadSoftItem item = items.get(position);
            viewHolder.nameView.setText(item.getSoftName());
            // The end time is shown exactly as the item returns it, with no date formatting here.
            viewHolder.timeView.setText(item.getFreeUseEndTime());

        }
        return convertView;
    }

    public final static class ViewHolder {
        public TextView nameView;
        public TextView timeView;
    }
}
