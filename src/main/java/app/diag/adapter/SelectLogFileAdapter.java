/*
 * Lists diagnostic log files, each with a check box and a line of car details. The brand key in
 * names is replaced with a localized, upper-cased brand name that the constructor resolves once.
 * Check box changes are written straight into each LogFile's checked flag, and getCheckedItems
 * later reads those flags back in list order.
 */
package app.diag.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.StringUtils2;
import e.h.x.h.diagnose.CollectUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectLogFileAdapter extends GenericListAdapter<SelectLogFileAdapter.LogFileHolder, CollectUtils.LogFile> {
    public final String brandKey = "BENZ";
    public String brandName = "";

    public SelectLogFileAdapter(Context context, List<CollectUtils.LogFile> items) {
        super(context, items);
        // The string resource id is looked up by the key's name; 0 means none was found, and
        // brandName then stays empty.
        int id = NetworkUtils.getStringResId(brandKey, context);
        if (id != 0) {
            try {
                brandName = context.getString(id);
            } catch (Exception e) {
                // If reading the string throws, a fixed English brand name is used instead; it is
                // still upper-cased below.
                brandName = "Mercedes-Benz";
                e.printStackTrace();
            }
            brandName = brandName.toUpperCase();
        }
    }

    @Override
    public LogFileHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_select_log_file, parent);
        return new LogFileHolder(view);
    }

    @Override
    public void bindViewHolder(LogFileHolder logFileHolder, final int position) {
        final CollectUtils.LogFile logFileItem = this.getItems().get(position);
        if (logFileItem != null) {
            String name = logFileItem.getFilename();
            int site = logFileItem.getFilename().indexOf(".");
            // The name is cut at its first dot. For example, "BENZ_W211.log" becomes "BENZ_W211",
            // and with a brand name of "XYZ" the next step turns it into "XYZ_W211".
            if (site != -1) {
                name = logFileItem.getFilename().substring(0, site);
            }
            String tempVehicleName = "--";
            boolean flag = StringUtils2.isEmpty(logFileItem.getVehicleSoftname());
            if (!flag) {
                tempVehicleName = logFileItem.getVehicleSoftname();
            }
            if (!TextUtils.isEmpty(name)) {
                if (name.contains(brandKey)) {
                    // String.replace changes every occurrence; with an empty brandName the key is
                    // removed.
                    name = name.replace(brandKey, brandName);
                }
            }
            if (!TextUtils.isEmpty(tempVehicleName)) {
                if (tempVehicleName.contains(brandKey)) {
                    tempVehicleName = tempVehicleName.replace(brandKey, brandName);
                }
            }
            logFileHolder.fileNameView.setText(name);
            // Builds a single line: the brand label and vehicle name, then model and year only
            // outside simple mode, then the VIN. Any missing value is shown as "--", and fields
            // are separated by two spaces.
            StringBuilder builder = new StringBuilder();
            builder.append(getContext().getString(R.string.my_customer_car_brand)).
                    append(tempVehicleName).append("  ");
            if (!AppUtils.isSimpleMode(getContext())) {
                builder.append(getContext().getString(R.string.my_customer_car_model)).
                        append(StringUtils2.isEmpty(logFileItem.getModel()) ? "--" : logFileItem.getModel()).
                        append("  ").append(getContext().getString(R.string.my_customer_car_year)).
                        append(StringUtils2.isEmpty(logFileItem.getYear()) ? "--" : logFileItem.getYear()).
                        append("  ");
            }

            builder.append(getContext().getString(R.string.my_customer_car_vin)).
                    append(!StringUtils2.isEmpty(logFileItem.getVIN()) ? logFileItem.getVIN() : "--");
            logFileHolder.carInfoView.setText(builder.toString());
            // Clearing the listener first stops the listener left by a previous item on this
            // recycled holder from receiving this item's state.
            logFileHolder.checkBox.setOnCheckedChangeListener(null);
            logFileHolder.checkBox.setChecked(logFileItem.isChecked());

            logFileHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes into the bound item object rather than a position, so the flag stays
                    // with its file.
                    logFileItem.setChecked(isChecked);
                }
            });
        }
    }

    /**
     * Returns null when there is no backing list; otherwise returns a new list, possibly empty, of
     * the checked files in list order.
     */
    public List<CollectUtils.LogFile> getCheckedItems() {
        if (getItems() == null)
            return null;
        List<CollectUtils.LogFile> selectedItems = new ArrayList<>();
        for (int i = 0; i < getItems().size(); i++) {
            if (getItems().get(i).isChecked()) {
                selectedItems.add(getItems().get(i));
            }
        }
        return selectedItems;
    }

    /**
     * Looks up the check box, name and car info views once, when the row is created.
     */
    public static class LogFileHolder extends GenericListAdapter.BaseViewHolder2 {
        public CheckBox checkBox;
        public TextView fileNameView, carInfoView;

        public LogFileHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_feedback_logfile_choice);
            fileNameView = (TextView) itemView.findViewById(R.id.tv_feedback_log_filename);
            carInfoView = (TextView) itemView.findViewById(R.id.tv_feedback_car_info);
        }
    }
}
