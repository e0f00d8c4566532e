/*
 * Backs the VCI management list: each row shows a device serial number and buttons that pass
 * pairing, firmware repair and connection-mode actions to VCIManagementFragment. getView inflates
 * or reuses a row, wires listeners for the current position and sets the pair button from the
 * fragment's paired state. It then calls bindView, which reads the saved car, heavy-duty and
 * combined serial numbers from PreferenceStore and marks the row selected only when one of them
 * matches. The pair button is hidden afterwards on Maxlite builds or when pairing is unsupported.
 */
package app.adas.shell.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.mine.VCIManagementFragment;

import app.car.SerialRecord;
import app.core.util.PreferenceStore;
import app.ethernet.util.DeviceUtils2;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.config.DeviceModelUtils;

import java.util.List;

public class VciManagementAdapter extends BaseAdapter {

    public Context context;
    public List<SerialRecord> items;
    public LayoutInflater inflater;
    public VCIManagementFragment fragment;
    /**
     * Shown at the connection-mode button by the serial-text click handler.
     */
    public NetworkUtils.SerialSelection store;
    /**
     * These three are re-read from PreferenceStore on every bind and every serial click, so they
     * hold the last values read, not a cached choice.
     */
    public String carSerialNo;
    public String heavydutySerialNo;
    public String carAndHeavydutySerialNo;

    public VciManagementAdapter(List<SerialRecord> items, Context context, VCIManagementFragment fragment) {
        this.items = items;
        this.context = context;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
        store = new NetworkUtils.SerialSelection();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final VciHolder itemHolder;
        if (null == convertView) {
            itemHolder = new VciHolder();

            // Both layouts must contain every id looked up below; a missing id leaves that holder
            // field null.
            convertView = inflater.inflate(GDApplication.isMaxlite() ? R.layout.mine_vci_management_item_maxlite
                    : R.layout.mine_vci_management_item, null);
            itemHolder.serialText = (TextView) convertView.findViewById(R.id.tv_serial_number);
            itemHolder.checkBox = (CheckBox) convertView.findViewById(R.id.iv_checkbox);
            itemHolder.itemRoot = (RelativeLayout) convertView.findViewById(R.id.rl_item_root);
            itemHolder.pairButton = (Button) convertView.findViewById(R.id.btn_vci_management_pair);
            itemHolder.firmwareFixButton = (Button) convertView.findViewById(R.id.btn_vci_management_firmware_fix);
            // Setting the tag before the last two lookups does no harm, since the tag holds this
            // same holder object, which is filled in afterwards.
            convertView.setTag(itemHolder);
            itemHolder.spinnerDown = (LinearLayout) convertView.findViewById(R.id.btn_spinner_down);
            itemHolder.connectModeButton = (Button) convertView.findViewById(R.id.btn_vci_connect_mode);
        } else {
            itemHolder = (VciHolder) convertView.getTag();
        }

        // Listeners are set again on every bind because rows are recycled and each listener must
        // act on the current position.
        itemHolder.spinnerDown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fragment.bindSerialItem(itemHolder.itemRoot, items.get(position));
            }
        });

        // the tag holds 1 when the device is paired, 0 otherwise
        if (fragment.isSerialPaired(items.get(position).getSerialNo())) {
            itemHolder.pairButton.setText(R.string.text_vci_paired);
            itemHolder.pairButton.setTag(1);
        } else {
            itemHolder.pairButton.setText(R.string.pair_dialog_title);
            itemHolder.pairButton.setTag(0);
        }
        itemHolder.pairButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While a diagnosis runs, pairing changes are refused with a centered toast.
                if (MainActivity.isDiagnosing()) {
                    ToastUtils.showToast(context,
                            R.string.terminate_diag, Gravity.CENTER);
                    return;
                }

                // The state comes from the button tag. Unpairing flips the button here at once;
                // pairing is left to confirmAndConnect, and the label changes only on a later
                // bind.
                if (itemHolder.pairButton.getTag().equals(1)) {
                    fragment.unpairDevice(items.get(position).getSerialNo());
                    itemHolder.pairButton.setText(R.string.pair_dialog_title);
                    itemHolder.pairButton.setTag(0);
                    ToastUtils.showToast(context,
                            R.string.text_vci_remove_pair);

                } else {
                    fragment.confirmAndConnect(items.get(position).getSerialNo());
                }


            }
        });

        itemHolder.firmwareFixButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fragment.openFirmwareFix();
            }
        });


        itemHolder.connectModeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fragment.openDpuLinkManager(items.get(position).getSerialNo());
            }
        });

        // The serial text gets a click handler only in multi-tester mode or in the Pad IX app.
        if (AppUtils.isMultiTesterMode(context) || DeviceModelUtils.isX431PadIxApp(context)) {
            itemHolder.serialText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // only react when the clicked serial number is one of the saved selections
                    carSerialNo = PreferenceStore.getInstance(context).getString("carSerialNo");
                    heavydutySerialNo = PreferenceStore.getInstance(context).getString("heavydutySerialNo");
                    carAndHeavydutySerialNo = PreferenceStore.getInstance(context).getString("carAndHeavydutySerialNo");
                    String termsn = items.get(position).getSerialNo();
                    // The record's serial is the receiver of equals, so the saved values may be
                    // null but the serial must not be.
                    if (termsn.equals(carSerialNo) || termsn.equals(heavydutySerialNo) || termsn.equals(carAndHeavydutySerialNo)) {
                        store.showAt(itemHolder.connectModeButton, null);
                    }
                }
            });
        }

        bindView(position, convertView, parent, itemHolder);
        // This runs after bindView because bindView can make the pair button visible for a
        // selected row.
        if (GDApplication.isMaxlite() || DeviceUtils2.isPairUnsupported(context)) {
            itemHolder.pairButton.setVisibility(View.GONE);
        }


        return convertView;
    }

    // Marks the row whose serial number matches a saved selection and shows its buttons
    public final void bindView(int position, View view, ViewGroup parent, VciHolder itemHolder) {
        SerialRecord record = items.get(position);
        if (null != record) {
            if (!TextUtils.isEmpty(record.getSerialNo())) {
                itemHolder.serialText.setText(record.getSerialNo());
            }
        }

        // Read on every bind, so a selection saved elsewhere shows at the next redraw.
        carSerialNo = PreferenceStore.getInstance(context).getString("carSerialNo");
        heavydutySerialNo = PreferenceStore.getInstance(context).getString("heavydutySerialNo");
        carAndHeavydutySerialNo = PreferenceStore.getInstance(context).getString("carAndHeavydutySerialNo");

        // A serial that AppUtils classes as car-and-heavy-duty is matched only against the
        // combined setting; any other serial is tried against the car setting first, then the
        // heavy-duty one. E.g. with carSerialNo A and heavydutySerialNo B, a row for B fails the
        // car test and passes the heavy-duty test.
        if (record != null && AppUtils.isCarAndHeavydutySerialNo(record.getSerialNo(), context)) {
            if (!TextUtils.isEmpty(carAndHeavydutySerialNo)) {
                if (carAndHeavydutySerialNo.equals(record.getSerialNo())) {
                    // A matching row is checked, activated, and shows its drop-down, pair and
                    // firmware buttons. In multi-tester or Pad IX mode the check box is hidden.
                    // The return then skips the reset at the end.
                    itemHolder.checkBox.setChecked(true);
                    view.setActivated(true);
                    itemHolder.spinnerDown.setVisibility(View.VISIBLE);
                    itemHolder.pairButton.setVisibility(View.VISIBLE);
                    itemHolder.firmwareFixButton.setVisibility(View.VISIBLE);
                    if (AppUtils.isMultiTesterMode(context) || DeviceModelUtils.isX431PadIxApp(context)) {
                        itemHolder.checkBox.setVisibility(View.GONE);
                    }
                    return;
                }
            }
        } else {
            if (!TextUtils.isEmpty(carSerialNo)) {
                if (carSerialNo.equals(record.getSerialNo())) {
                    itemHolder.checkBox.setChecked(true);
                    view.setActivated(true);
                    itemHolder.spinnerDown.setVisibility(View.VISIBLE);
                    itemHolder.pairButton.setVisibility(View.VISIBLE);
                    itemHolder.firmwareFixButton.setVisibility(View.VISIBLE);
                    if (AppUtils.isMultiTesterMode(context) || DeviceModelUtils.isX431PadIxApp(context)) {
                        itemHolder.checkBox.setVisibility(View.GONE);
                    }
                    return;
                }
            }
            if (!TextUtils.isEmpty(heavydutySerialNo)) {
                if (heavydutySerialNo.equals(record.getSerialNo())) {
                    itemHolder.checkBox.setChecked(true);
                    view.setActivated(true);
                    itemHolder.spinnerDown.setVisibility(View.VISIBLE);
                    itemHolder.pairButton.setVisibility(View.VISIBLE);
                    itemHolder.firmwareFixButton.setVisibility(View.VISIBLE);
                    if (AppUtils.isMultiTesterMode(context) || DeviceModelUtils.isX431PadIxApp(context)) {
                        itemHolder.checkBox.setVisibility(View.GONE);
                    }
                    return;
                }
            }
        }
        // Reached only when no saved serial matches; it clears the checked, activated and button
        // states that a match sets, since the row may be recycled from a selected one.
        itemHolder.checkBox.setChecked(false);
        view.setActivated(false);
        itemHolder.spinnerDown.setVisibility(View.GONE);
        itemHolder.pairButton.setVisibility(View.GONE);
        itemHolder.firmwareFixButton.setVisibility(View.GONE);
    }

    /**
     * Cached as the row tag, so recycled rows skip the findViewById lookups.
     */
    public class VciHolder {
        public TextView serialText;
        public CheckBox checkBox;
        public RelativeLayout itemRoot;
        public LinearLayout spinnerDown;
        public Button pairButton;
        public Button firmwareFixButton;
        public Button connectModeButton;
    }


}
