/*
 * Lists DeviceInfo serial numbers, where each row shows the number, a checkbox and an unbind
 * button that follow the item's isCheck flag. Pressing unbind passes that row's serial number to
 * the UnbindListener given at construction. setSerials swaps the backing list and notifies, and
 * getView reuses rows through a SerialUnbindHolder stored in the view tag.
 */
package app.adas.shell.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.diag.dto.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class SerialUnbindAdapter extends BaseAdapter {
    /**
     * Starts empty, so nothing shows before setSerials. A later null list is treated as zero rows.
     */
    public List<DeviceInfo> serials = new ArrayList<>();
    public LayoutInflater inflater;
    public UnbindListener unbindListener;

    public SerialUnbindAdapter(Context context, UnbindListener unbindListener) {
        this.inflater = LayoutInflater.from(context);
        this.unbindListener = unbindListener;
    }

    public void setSerials(List<DeviceInfo> serials) {
        this.serials = serials;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return serials != null ? serials.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return serials.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SerialUnbindHolder holder;
        View view;
        if (convertView == null) {
            holder = new SerialUnbindHolder();
            view = inflater.inflate(R.layout.mine_serialno_item, null);

            holder.serialText = (TextView) view.findViewById(R.id.tv_serial_number);
            holder.unbindButton = (Button) view.findViewById(R.id.btn_unbinding);
            // This initial visibility is overwritten on every bind by the check-state branch
            // below.
            holder.unbindButton.setVisibility(View.VISIBLE);
            holder.checkBox = (CheckBox) view.findViewById(R.id.iv_checkbox);
            holder.spinnerDown = (ImageView) view.findViewById(R.id.btn_spinner_down);
            holder.spinnerDownNew = (LinearLayout) view.findViewById(R.id.btn_spinner_down_new);
            holder.itemRoot = (RelativeLayout) view.findViewById(R.id.relat_item_root);

            view.setTag(holder);
        } else {
            holder = (SerialUnbindHolder) convertView.getTag();
            view = convertView;
        }

        holder.serialText.setText(serials.get(position).getSerial_number());
        // Both branches set button visibility, the checkbox and the row's activated state, so
        // recycled rows never keep stale state.
        if (serials.get(position).isCheck()) {
            holder.unbindButton.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(true);
            view.setActivated(true);
        } else {
            holder.unbindButton.setVisibility(View.GONE);
            holder.checkBox.setChecked(false);
            view.setActivated(false);
        }
        // Reattached on every bind to capture this row's position. The serial is read from serials
        // when the click happens, not when the row is bound.
        holder.unbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener from the constructor is called without a null check, so it must be
                // non-null.
                unbindListener.onUnbind(serials.get(position).getSerial_number());
            }
        });
        return view;
    }

    public class SerialUnbindHolder {
        public TextView serialText;
        public Button unbindButton;
        public CheckBox checkBox;
        public ImageView spinnerDown;
        public LinearLayout spinnerDownNew;
        public RelativeLayout itemRoot;
    }


    /**
     * Receives only the serial number string of the row whose unbind button was pressed.
     */
    public interface UnbindListener {
        void onUnbind(String sn);
    }

}
