/*
 * Backs a grid of saved vehicle diagnosis records, each showing year and name, VIN, timestamp and
 * trouble-code count, and sends button taps to a HistoryRecordsBase listener. It keeps a full list
 * and a filtered view of it. The constructor and setVehicles make both the same list, while
 * filterByDate replaces the view with a new list of records whose timestamp starts with a given
 * prefix. Display, counts and selection all work on the filtered view. Selection is stored in each
 * VehicleInfo as select state 1 or 0, so selectAll, deselectAll and toggleSelection change the
 * records themselves and then refresh. The device type, read once in the constructor, picks the
 * row layout and the text colors.
 */
package app.diag.index;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.module.history.model.VehicleInfo;

import app.history.ui.HistoryRecordsBase;
import app.util3.locale.LocaleUtils;
import app.util5.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class VehicleListAdapter extends BaseAdapter {
    private Context context;
    private HistoryRecordsBase listener;
    // 设置为选择框模式
    private boolean selectMode = false;
    LayoutInflater inflater;
    /**
     * filteredVehicles is either the same object as vehicles or a filtered copy of it; every
     * position in this class indexes it.
     */
    private List<VehicleInfo> vehicles, filteredVehicles;
    private VehicleViewHolder viewHolder;
    private boolean padDevice = false, pad23Device;
    int checkedBackground;
    boolean useVehicleUid;
    int redColor;
    int noDtcColor;
    int timeColor;

    public List<VehicleInfo> getFilteredVehicles() {
        return filteredVehicles;
    }

    public void setListener(HistoryRecordsBase listener) {
        this.listener = listener;
    }

    /**
     * 传入要展现的日期
     */
    public void filterByDate(String date) {
        // Matching is by plain string prefix, so a shorter prefix matches more records. If
        // vehicles or date is null, the previous filtered view is kept.
        if (null != vehicles && null != date) {
            filteredVehicles = new ArrayList<VehicleInfo>();
            for (int i = 0; i < vehicles.size(); i++) {
                VehicleInfo info = vehicles.get(i);
                if (info.getTimeStamp().startsWith(date)) {
                    filteredVehicles.add(info);
                }
            }
        }
        // When no record matches, the listener is told about the date, and the empty view is still
        // shown. A listener must be set beforehand.
        if (filteredVehicles.size() == 0) {
            listener.onSerialSelected(date);
        }
        notifyDataSetChanged();
    }

    public VehicleListAdapter(Context context, List<VehicleInfo> vehicles) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.vehicles = vehicles;
        this.filteredVehicles = vehicles;
        // Throttle and Padx count as pad devices. PadxPro is tracked separately and is checked
        // first for both layout and colors.
        padDevice = GDApplication.isThrottle() || GDApplication.isPadx();
        pad23Device = GDApplication.isPadxPro();
        checkedBackground = AppUtils.getAttrResourceId(context, R.attr.matco_check_box_checked);
        // Records show the vehicle UID instead of the car name unless the language is Chinese, and
        // a setting can force the UID in any language.
        useVehicleUid = !LocaleUtils.getLanguage().equalsIgnoreCase("zh") || (AppUtils.isForceVehicleUid(context));
        if (pad23Device) {
            redColor = context.getResources().getColor(R.color.red_500);
            noDtcColor = context.getResources().getColor(R.color.color_999999);
            timeColor = context.getResources().getColor(com.calleza.cybersdk.R.color.white);
            timeColor = context.getResources().getColor(R.color.color_999999);
        } else if (padDevice) {
            // On Throttle and Padx, the time and no-DTC colors follow the theme's main text color.
            timeColor = noDtcColor = AppUtils.getAttrColor(context, R.attr.diagnoseMainTextColor);
            redColor = context.getResources().getColor(R.color.red_500);
        } else {
            redColor = context.getResources().getColor(R.color.red_500);
            noDtcColor = context.getResources().getColor(com.calleza.cybersdk.R.color.black);
            timeColor = context.getResources().getColor(com.calleza.cybersdk.R.color.black);
            timeColor = context.getResources().getColor(com.calleza.cybersdk.R.color.black);
        }
    }

    /**
     * 设置为选择模式
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Clears any date filter. No refresh happens here, so the caller must notify the view.
     */
    public void setVehicles(List<VehicleInfo> vehicles) {
        this.vehicles = vehicles;
        this.filteredVehicles = vehicles;
    }

    private boolean isSelected(int p) {
        // A record counts as selected only when its state is exactly 1.
        return filteredVehicles != null && filteredVehicles.size() > 0
                && (filteredVehicles.get(p).getSelectState() == 1);
    }

    @Override
    public int getCount() {
        return filteredVehicles != null ? filteredVehicles.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return filteredVehicles != null && filteredVehicles.size() >= position ? filteredVehicles
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * For US date format, a stamp of the form Y-M-D T becomes M/D/Y T. A stamp without a space, or
     * with fewer than three dash-separated parts, throws inside the try and is returned unchanged.
     */
    private String formatTimeStamp(String timeStamp) {
        try {
            if (AppUtils.isUsDateFormat(context)) {
                String[] tmp = timeStamp.split(" ");
                String[] p = tmp[0].split("-");
                timeStamp = p[1] + "/" + p[2] + "/" + p[0] + " " + tmp[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * 全选
     */
    public void selectAll() {
        // Changes the records themselves, so the state stays with each VehicleInfo after the
        // filter changes; an empty or null view skips the refresh.
        if (filteredVehicles != null && filteredVehicles.size() > 0) {
            for (int i = 0; i < filteredVehicles.size(); i++) {
                filteredVehicles.get(i).setSelectState(1);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 全不选
     */
    public void deselectAll() {
        if (filteredVehicles != null && filteredVehicles.size() > 0) {
            for (int i = 0; i < filteredVehicles.size(); i++) {
                filteredVehicles.get(i).setSelectState(0);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        final VehicleInfo vehicle = (VehicleInfo) getItem(position);
        if (convertView == null) {
            viewHolder = new VehicleViewHolder();
            // The default layout is used on phones; PadxPro, Padx and Throttle each have their
            // own.
            int lay = R.layout.history_diag_info_grideview_item;
            if (pad23Device) {
                lay = R.layout.history_diag_info_gridview_item_padx23;
            } else if (padDevice) {
                lay = GDApplication.isPadx() ? R.layout.history_diag_info_gridview_item_padx : R.layout.history_diag_info_gridview_item_throttle;
            }
            convertView = inflater.inflate(lay, null);
            viewHolder.selectBox = (ImageView) convertView
                    .findViewById(R.id.cb_item_select);
            viewHolder.timeView = (TextView) convertView
                    .findViewById(R.id.tv_show_time);
            viewHolder.infoView = (TextView) convertView
                    .findViewById(R.id.tv_show_info);
            viewHolder.vinView = (TextView) convertView
                    .findViewById(R.id.tv_show_vin);
            viewHolder.dtcCountView = (TextView) convertView
                    .findViewById(R.id.tv_show_dtc);
            viewHolder.quickDiagnoseButton = (TextView) convertView
                    .findViewById(R.id.btn_quick_diagnose);
            viewHolder.detailButton = (LinearLayout) convertView
                    .findViewById(R.id.btn_history_detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VehicleViewHolder) convertView.getTag();
        }
        String vehicleName;
        // The car name is used, or the trimmed UID if the name is empty. BENZ is always shown as
        // MERCEDES, even when UIDs are preferred; for any other name, useVehicleUid replaces it
        // with the UID.
        if (TextUtils.isEmpty(vehicle.getCar_name())) {
            vehicleName = vehicle.getVehicleUID().trim();
        } else {
            vehicleName = vehicle.getCar_name();
        }

        if ("BENZ".equalsIgnoreCase(vehicleName)) {
            vehicleName = "MERCEDES";
        } else if (useVehicleUid) {
            vehicleName = vehicle.getVehicleUID().trim();
        }

        // These two names are blanked, leaving only the year and a trailing space.
        if ("ECUAID".equals(vehicleName) || "电控助手".equals(vehicleName)) {
            vehicleName = "";
        }

        String v = vehicle.getYear() + " " + vehicleName;
        viewHolder.infoView.setText(v);
        viewHolder.vinView.setText(vehicle.getVIN());
        viewHolder.timeView.setText(formatTimeStamp(vehicle.getTimeStamp()));
        // An empty or non-numeric count clears the text, so a recycled row keeps no previous
        // count. Counts too large for an int throw.
        if (!TextUtils.isEmpty(vehicle.getNumDTC()) && TextUtils.isDigitsOnly(vehicle.getNumDTC())) {
            int p = Integer.valueOf(vehicle.getNumDTC());
            // For example, "0" shows the no-DTC text in the muted color, "1" shows "1" with the
            // singular label in red, and "3" shows "3" with the plural label in red.
            switch (p) {
                case 0:
                    viewHolder.dtcCountView.setTextColor(noDtcColor);
                    viewHolder.dtcCountView.setText(context.getResources().getString(R.string.no_dtc));
                    break;
                case 1:
                    viewHolder.dtcCountView.setTextColor(redColor);
                    viewHolder.dtcCountView.setText(vehicle.getNumDTC() + " " + context.getResources().getString(R.string.dtc));
                    break;
                default:
                    viewHolder.dtcCountView.setTextColor(redColor);
                    viewHolder.dtcCountView.setText(vehicle.getNumDTC() + " " + context.getResources().getString(R.string.dtcs));
                    break;
            }
        } else {
            viewHolder.dtcCountView.setTextColor(noDtcColor);
            viewHolder.dtcCountView.setText("");
        }
        viewHolder.timeView.setTextColor(timeColor);
        // In select mode, both row buttons toggle the row's selection instead of acting on the
        // vehicle.
        viewHolder.quickDiagnoseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectMode) {
                    toggleSelection(position);
                    return;
                }
                if (listener != null) {
                    listener.checkPurchase(vehicle);
                }
            }
        });
        viewHolder.detailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectMode) {
                    toggleSelection(position);
                    return;
                }
                if (listener != null) {
                    // The second argument is true only on devices that are none of Throttle, Padx
                    // or PadxPro.
                    listener.openVehicle(vehicle, !(GDApplication.isThrottle() || GDApplication.isPadx() || GDApplication.isPadxPro()));
                }
            }
        });
        // The checkbox toggles in either mode, and the listener is told after the state has
        // flipped, so it sees the new value.
        viewHolder.selectBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleSelection(position);
                listener.onSelectCheckChanged();
            }
        });

        // PadxPro rows show the checked state through the activated state; other devices swap the
        // background drawable.
        if (pad23Device) {
            viewHolder.selectBox.setActivated(isSelected(position));
        } else {
            viewHolder.selectBox
                    .setBackgroundResource(isSelected(position) ? checkedBackground
                            : R.drawable.matco_check_box_normal);
        }

        return convertView;
    }

    public void toggleSelection(final int position) {
        // Only state 0 becomes 1, and any other state becomes 0. notifyDataSetChanged then rebinds
        // the rows, so the checkbox shows the new state.
        int s = filteredVehicles.get(position).getSelectState() == 0 ? 1 : 0;
        filteredVehicles.get(position).setSelectState(s);
        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views and is stored as the row's tag, so a recycled row skips the
     * lookups.
     */
    private class VehicleViewHolder {
        private ImageView selectBox;
        private TextView timeView;
        private TextView infoView;
        private TextView vinView;
        private TextView dtcCountView;
        private TextView quickDiagnoseButton;
        private LinearLayout detailButton;
    }

}
