/*
 * Backs a list view of SerialRecord entries, one serial number per row. Rows are inflated only
 * when no view is recycled, and their views are cached in a ViewHolder tag. Each bind writes the
 * serial text and marks the check box activated when it matches the serial that
 * ShareDeviceHelper.getShareDeviceSerial returns for the context. The drop-down area of every row
 * is hidden on each bind.
 */
package app.adas.shell.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.car.SerialRecord;
import app.socket.ShareDeviceHelper;

import java.util.ArrayList;
import java.util.List;

public class SerialNoAdapter extends BaseAdapter {
    public static final String TAG = SerialNoAdapter.class.getSimpleName();
    public Context context;
    public List<SerialRecord> items;
    public LayoutInflater inflater;

    public SerialNoAdapter(List<SerialRecord> items, Context context) {
        this.items = new ArrayList<SerialRecord>();
        // The ArrayList created on the line above is replaced at once by the caller's list, so a
        // null argument leaves items null and getCount returns 0.
        this.items = items;

        this.context = context;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return null != items ? items.size() : 0;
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

        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.mine_serialno_item, null);
            holder.serialText = (TextView) convertView.findViewById(R.id.tv_serial_number);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.iv_checkbox);
            holder.spinnerDown = (LinearLayout) convertView.findViewById(R.id.btn_spinner_down_new);
            holder.itemRoot = (RelativeLayout) convertView.findViewById(R.id.relat_item_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null record or an empty serial number leaves the row's text and check-box state as
        // they were.
        SerialRecord record = items.get(position);
        if (record != null) {
            if (!TextUtils.isEmpty(record.getSerialNo())) {
                holder.serialText.setText(record.getSerialNo());

                // highlight the serial number that is currently selected
                String select = ShareDeviceHelper.getShareDeviceSerial(context);
                // The shared serial is fetched on each bind, so a change in that selection shows
                // at the next redraw; an empty selection matches no row.
                if (!TextUtils.isEmpty(select) && select.equals(record.getSerialNo())) {
                    holder.checkBox.setActivated(true);
                }
            }
        }

        // Hidden on every row whatever the record holds.
        holder.spinnerDown.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Cached as the row tag; getView casts the tag back, so the tag must not be used for anything
     * else.
     */
    public class ViewHolder {
        public TextView serialText;
        public CheckBox checkBox;
        public RelativeLayout itemRoot;
        public LinearLayout spinnerDown;
    }
}
