/*
 * Backs a list view of Wi-Fi access points: updateWifiList replaces the adapter's own copy of the
 * list and triggers a redraw, and getView fills one recycled row per access point from that copy.
 * Each row shows the SSID, an optional description, a signal icon picked from the RSSI, a lock
 * icon for secured networks and one of two divider lines, depending on whether it is the last row.
 * The ViewHolder stored as the row's tag caches the six child views, so a recycled row skips
 * findViewById.
 */
package app.wifi.hotspot;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.net.wifi.concurrency.WifiAccessPoint;
import app.util4.StringUtil2;

import java.util.ArrayList;
import java.util.List;

public class WifiListAdapter extends BaseAdapter {
    public Context context;
    public List<WifiAccessPoint> wifiList;

    /**
     * Keeps the application context, not the caller's, for inflating rows and reading strings.
     */
    public WifiListAdapter(Context context) {
        this.context= context.getApplicationContext();
        this.wifiList= new ArrayList();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show until the next call; null empties the list.
     */
    public void updateWifiList(List<WifiAccessPoint> list) {
        if (list != null) {
            Log.i("WifiListAdapter", "refreshData 1 : " + list.size());
            this.wifiList.clear();
            this.wifiList.addAll(list);
        } else {
            this.wifiList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.wifiList.size();
    }

    @Override
    public Object getItem(int i) {
        return this.wifiList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it does not stay with an access point across updates.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView signalView;
        int i2;
        ViewHolder viewHolder;
        WifiAccessPoint wifiAccessPoint= this.wifiList.get(i);
        boolean z= wifiAccessPoint.connected;
        // Writes the fallback text into the shared access point object itself, so the description
        // stays set for later calls and for anything else holding that object.
        if (z && StringUtil2.isBlank(wifiAccessPoint.description)) {
            wifiAccessPoint.description= this.context.getString(R.string.bluetooth_connected);
        }
        if (view == null) {
            // A new row is inflated only when there is no view to recycle; its child views are
            // looked up once and kept in the tag.
            view= LayoutInflater.from(this.context).inflate(R.layout.custom_wifi_ap_item, (ViewGroup) null);
            viewHolder= new ViewHolder();
            viewHolder.setWifiNameView((TextView) view.findViewById(R.id.ap_item_wifi_name));
            viewHolder.setDescView((TextView) view.findViewById(R.id.ap_item_wifi_desc));
            viewHolder.setLineView((TextView) view.findViewById(R.id.ap_item_wifi_line));
            viewHolder.setLineBottomView((TextView) view.findViewById(R.id.ap_item_wifi_line_bottom));
            viewHolder.setSignalView((ImageView) view.findViewById(R.id.ap_item_wifi_signal));
            viewHolder.setSignalLockView((ImageView) view.findViewById(R.id.ap_item_wifi_signal_lock));
            view.setTag(viewHolder);
        } else {
            viewHolder= (ViewHolder) view.getTag();
        }
        // A blank SSID clears the text, so a recycled row does not keep another network's name.
        if (!StringUtil2.isBlank(wifiAccessPoint.ssid)) {
            viewHolder.getWifiNameView().setText(wifiAccessPoint.ssid);
        } else {
            viewHolder.getWifiNameView().setText("");
        }
        if (StringUtil2.isBlank(wifiAccessPoint.description)) {
            viewHolder.getDescView().setVisibility(View.GONE);
        } else {
            viewHolder.getDescView().setVisibility(View.VISIBLE);
            viewHolder.getDescView().setText(wifiAccessPoint.description);
        }
        TextView textView;
        // The last row shows the bottom divider and hides the middle one, and every other row does
        // the reverse; both views are set each time because a recycled row may carry either state.
        if (i == getCount() - 1) {
            viewHolder.getLineBottomView().setVisibility(View.VISIBLE);
            textView= viewHolder.getLineView();
        } else {
            viewHolder.getLineView().setVisibility(View.VISIBLE);
            textView= viewHolder.getLineBottomView();
        }
        textView.setVisibility(View.GONE);
        signalView= viewHolder.getSignalView();
        // Integer.MAX_VALUE marks an unknown signal strength
        if (wifiAccessPoint.rssi != Integer.MAX_VALUE) {
            // Five levels give 0 to 4, and levels 3 and 4 share the strongest icon, so four icons
            // are used. For example, rssi -50 is at or above the top threshold, maps to level 4
            // and gets the wifi_signal_3 icon.
            int calculateSignalLevel2= WifiManager.calculateSignalLevel(wifiAccessPoint.rssi, 5);
            if (calculateSignalLevel2 == 0) {
                i2= R.drawable.wifi_signal_0;
            } else if (calculateSignalLevel2 == 1) {
                i2= R.drawable.wifi_signal_1;
            } else if (calculateSignalLevel2 == 2) {
                i2= R.drawable.wifi_signal_2;
            } else if (calculateSignalLevel2 == 3 || calculateSignalLevel2 == 4) {
                i2= R.drawable.wifi_signal_3;
            } else {
                i2= R.drawable.wifi_signal_0;
            }
        } else {
            i2= R.drawable.wifi_signal_0;
        }
        signalView.setImageResource(i2);
        // Security 0 is treated as an open network with no lock icon; any other value shows the
        // lock.
        if (wifiAccessPoint.security == 0) {
            viewHolder.getSignalLockView().setVisibility(View.GONE);
        } else {
            viewHolder.getSignalLockView().setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Plain holder for one row's child views, attached to the row with setTag.
     */
    public class ViewHolder {
        public TextView descView;
        public TextView lineBottomView;
        public TextView lineView;
        public ImageView signalLockView;
        public ImageView signalView;
        public TextView wifiNameView;

        public ViewHolder() {
        }

        public TextView getDescView() {
            return this.descView;
        }

        public void setDescView(TextView textView) {
            this.descView= textView;
        }

        public TextView getLineView() {
            return this.lineView;
        }

        public void setLineView(TextView textView) {
            this.lineView= textView;
        }

        public TextView getLineBottomView() {
            return this.lineBottomView;
        }

        public void setLineBottomView(TextView textView) {
            this.lineBottomView= textView;
        }

        public ImageView getSignalView() {
            return this.signalView;
        }

        public void setSignalView(ImageView imageView) {
            this.signalView= imageView;
        }

        public ImageView getSignalLockView() {
            return this.signalLockView;
        }

        public void setSignalLockView(ImageView imageView) {
            this.signalLockView= imageView;
        }

        public TextView getWifiNameView() {
            return this.wifiNameView;
        }

        public void setWifiNameView(TextView textView) {
            this.wifiNameView= textView;
        }
    }
}
