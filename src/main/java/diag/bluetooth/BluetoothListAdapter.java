/*
 * Renders a list of Bluetooth devices as rows showing name, address, pairing text and connection
 * text, with status colors and an icon. getView inflates a row once, caches its child views in a
 * ViewHolder stored as the row's tag, and reuses it for later positions. Theme colors are applied
 * only at inflation; every bind then resets the name color, icon and status texts. Two flags set
 * through the setters change the connection text: the TPMS flag compares each device with a stored
 * serial number, and the prompt flag forces "click to connect" on every row.
 */
package diag.bluetooth;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.core.util.PreferenceStore;
import app.bluetooth.device.BluetoothDeviceInfo;

import java.util.ArrayList;

public class BluetoothListAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public ArrayList<BluetoothDeviceInfo> devices;
    /**
     * Shared by all calls and reassigned at the start of each getView, so it only holds the
     * current row's views during one call.
     */
    public ViewHolder holder = null;
    /**
     * Read once when the adapter is built, so a later theme change does not affect existing
     * adapters.
     */
    public boolean darkTheme = GDApplication.isPadxPro();
    public boolean tpmsMode = false;
    public boolean showConnectPrompt = false;
    public Context context;

    public BluetoothListAdapter(ArrayList<BluetoothDeviceInfo> devices, Context context) {
        super();
        this.devices = devices;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Neither setter refreshes the list; rows change only when getView next runs for them, for
     * example after notifyDataSetChanged.
     */
    public void setShowConnectPrompt(boolean show) {
        this.showConnectPrompt = show;
    }

    public void setTpmsMode(boolean mode) {
        this.tpmsMode = mode;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable when devices are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.item_list_bluetooth, null);
            holder.statusImage = (ImageView) convertView.findViewById(R.id.bluetootn_status_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.bluetooth_name);
            holder.addressView = (TextView) convertView.findViewById(R.id.bluetooth_address);
            holder.pairStatusView = (TextView) convertView.findViewById(R.id.bluetooth_pair_status);
            holder.connStatusView = (TextView) convertView.findViewById(R.id.bluetooth_conn_status);
            // These colors are set only when a row is first inflated; recycled rows keep them,
            // which matches because darkTheme does not change after construction.
            if (darkTheme) {
                if (GDApplication.isHighContrastTheme()) {
                    // 设备名称显示白色
                    holder.nameView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
                    holder.addressView.setTextColor(context.getResources().getColor(R.color.color_c2c2c2));
                } else {
                    holder.addressView.setTextColor(context.getResources().getColor(R.color.color_999999));
                }
                holder.pairStatusView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
                holder.connStatusView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(devices.get(position).getName());
        holder.addressView.setText(devices.get(position).getAddress());
        holder.connStatusView.setText(devices.get(position).getConnectStatus());
        holder.pairStatusView.setText(devices.get(position).isPaired() ? R.string.tv_paired : R.string.tv_unpair);

        // Both branches set the name color and icon on every bind, because a recycled row still
        // carries the previous device's colors.
        if (devices.get(position).isPaired() || devices.get(position).isConnected()) {
            holder.nameView.setTextColor(-0x10000);
            holder.statusImage.setImageResource(R.drawable.icon_bluetooth_blue);
        } else {
            holder.nameView.setTextColor(convertView.getContext().getResources().getColor(R.color.basedialog_main_text_color));
            holder.statusImage.setImageResource(R.drawable.icon_bluetooth_disable);
        }
        // Runs after the paired/connected styling and overrides the connection text and name
        // color.
        if (tpmsMode) {
            // 保持TPMS枪上次连接的蓝牙成功的状态
            String lastTpmsSerialNo =
                    PreferenceStore.getInstance(context).getString("SyteVexSerialNo");
            // isEmpty covers a missing or empty stored value, and the match ignores case, so a
            // stored "ABC1" marks a device named "abc1" as connected. When the names differ, the
            // icon keeps whatever the pairing check above chose.
            if (TextUtils.isEmpty(lastTpmsSerialNo) ||
                    !devices.get(position).getName().equalsIgnoreCase(lastTpmsSerialNo)) {
                // 上次连接的不是这个序列号，显示"点击连接"
                holder.connStatusView.setText(R.string.bluetooth_click_connect);
                holder.connStatusView.setTextColor(-0x10000);
                holder.nameView.setTextColor(-0x10000);
            } else {
                // 上次连接的是这个序列号，显示"已连接"
                holder.connStatusView.setText(R.string.bluetooth_connected);
                holder.nameView.setTextColor(convertView.getContext().getResources().getColor(R.color.text_blue));
                holder.statusImage.setImageResource(R.drawable.icon_bluetooth_blue);
            }
        }
        // 所有设备都显示"点击连接"
        if (showConnectPrompt) {
            // Applied last, so it wins over the TPMS result, but the icon set earlier is left
            // unchanged.
            holder.connStatusView.setText(R.string.bluetooth_click_connect);
            holder.connStatusView.setTextColor(-0x10000);
            holder.nameView.setTextColor(-0x10000);
        }

        return convertView;
    }

    public class ViewHolder {
        public ImageView statusImage;
        public TextView nameView;
        public TextView addressView;
        public TextView pairStatusView;
        public TextView connStatusView;
    }
}
