/*
 * Shows a fixed list of fourteen appearance checks, each row a two-option radio group, and uploads
 * the answers as JSON. onCreateFragmentView binds the list and the next button, and
 * onActivityCreated then fills the list and creates the VehicleCheckBean that the adapter's row
 * listeners write into by position. Choosing the first option stores "0" and the second stores "1"
 * in the bean field matched to that row. Pressing next adds the plate, the serial number, a fixed
 * type and a message, serializes the bean with Gson, sends it through DiscoveryClient and moves on
 * to ManualInspectionFragment.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.NoScrollerListView;
import com.google.gson.Gson;

import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.device.model.VehicleCheckBean;
import socket.client.DiscoveryClient;

import java.util.ArrayList;
import java.util.List;

public class AppearanceCheckFragment extends BaseFragment {

    public NoScrollerListView listView;
    public Button nextButton;
    /**
     * Shared state: the row listeners fill its per-check fields, and the next-button handler adds
     * the identity fields and sends it. A new bean is created each time onActivityCreated runs.
     */
    public VehicleCheckBean checkInfo;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.appearance_check);
        
        
        // The order of this list is the contract with saveCheckStatus, because the label at index
        // i is stored through case i. Inserting or reordering an entry here needs the same change
        // there; for example, tireStatus is index 11 in both places.
        List<String> item = new ArrayList<String>();
        item.add(getString(R.string.mechanicsStatus));
        item.add(getString(R.string.epcdStatus));
        item.add(getString(R.string.burnOilOrSmokeStatus));
        item.add(getString(R.string.cvsStatus));
        item.add(getString(R.string.fscsStatus));
        item.add(getString(R.string.vehiclesInstrumentStatus));
        item.add(getString(R.string.mechanicalFaults));
        item.add(getString(R.string.VIAndESstatus));
        item.add(getString(R.string.liquidLeakageStatus));
        item.add(getString(R.string.hasOBDSystem));
        item.add(getString(R.string.tirePressureStatus));
        item.add(getString(R.string.tireStatus));
        item.add(getString(R.string.accessoryStatus));
        item.add(getString(R.string.isInterrupted));

        // listView and nextButton must already be set by onCreateFragmentView, which runs before
        // this callback.
        AppearanceAdapter adapter = new AppearanceAdapter(mContext, item);
        listView.setAdapter(adapter);

        // A check field is written only when its radio selection changes, so checks the user never
        // touches keep whatever the new bean holds by default.
        checkInfo = new VehicleCheckBean();
        nextButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// The plate and serial number are read from stored preferences at click time, not
            	// when the screen opens.
            	checkInfo.setLicensePlate(PreferenceStore.getInstance(mContext).getString("vehicle_license_plate"));
                checkInfo.setType(14);
                checkInfo.setMessage("uploadAppearanceResult");
            	checkInfo.setSerial_num(PreferenceStore.getInstance(mContext).getString("serialNo"));
                // Serializing at click time means the JSON carries every answer chosen up to this
                // moment.
                String appearanceCheckJson = new Gson().toJson(checkInfo);
                Logger.log("jdoe", "appearanceCheckJson=" + appearanceCheckJson);
                DiscoveryClient.getInstance().sendMessage(appearanceCheckJson);
                // Navigation follows directly after the send call returns.
                replaceFragment(ManualInspectionFragment.class.getName());
            }
        });
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params declared on the layout's root are not
        // applied from a container.
        View view = inflater.inflate(R.layout.appearance_check, null);
        listView = (NoScrollerListView)view.findViewById(R.id.listview);
        nextButton = (Button)view.findViewById(R.id.btn_next);
        return view;
    }
    
    public class AppearanceAdapter extends BaseAdapter {
        public Context context = null;
        public List<String> items = null;
        
        
        /**
         * Keeps the given list by reference, and rows are bound from it by position.
         */
        public AppearanceAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, which stays stable because the shown code never
            // changes the item list after it is created.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            
            final ViewHolder holder;
            // Child views are looked up once per new row and cached in a ViewHolder tag, so
            // recycled rows reuse the cached references.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView =  LayoutInflater.from(context).inflate(R.layout.appearance_listitem, null);
                holder.title = (TextView)convertView.findViewById(R.id.check_title);
                holder.radioGroup = (RadioGroup)convertView.findViewById(R.id.radiogroup);
                holder.radioButton1 = (RadioButton)convertView.findViewById(R.id.rb1);
                holder.radioButton2 = (RadioButton)convertView.findViewById(R.id.rb2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            
            String item = items.get(position);
            holder.title.setText(item);
            holder.radioGroup.setOnCheckedChangeListener(null);
            // Each bind resets the row to the first option, so a bound row always shows rb1,
            // whatever answer the bean already holds.
            holder.radioGroup.check(R.id.rb1);
            // The listener is set after check(), so the reset to rb1 above does not fire the new
            // listener; the one from a recycled row's previous position is cleared first, so it
            // cannot write to that older position.
            holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Ids other than rb1 and rb2 are ignored, such as the -1 a RadioGroup reports
                    // when its check is cleared.
                    switch (checkedId) {
                        case R.id.rb1:
                            saveCheckStatus(position, "0");
                            break;
                            
                        case R.id.rb2:
                            saveCheckStatus(position, "1");
                            break;
        
                        default:
                            break;
                    }
                }
            });
            return convertView;
        }
        /**
         * Maps a row index to its bean setter, and an index outside 0..13 writes nothing. For
         * example, position 9 with "1" calls setHasOBDSystem("1").
         */
        public final void saveCheckStatus(int position, String status){
        	switch (position) {
			case 0:
				checkInfo.setMechanicsStatus(status);
				break;
			case 1:
				checkInfo.setEpcdStatus(status);
				break;
			case 2:
				checkInfo.setBurnOilOrSmokeStatus(status);
				break;
			case 3:
				checkInfo.setCvsStatus(status);
				break;
			case 4:
				checkInfo.setFscsStatus(status);
				break;
			case 5:
				checkInfo.setVehiclesInstrumentStatus(status);
				break;
			case 6:
				checkInfo.setMechanicalFaults(status);
				break;
			case 7:
				checkInfo.setVIAndESstatus(status);
				break;
			case 8:
				checkInfo.setLiquidLeakageStatus(status);
				break;
			case 9:
				checkInfo.setHasOBDSystem(status);
				break;
			case 10:
				checkInfo.setTirePressureStatus(status);
				break;
			case 11:
				checkInfo.setTireStatus(status);
				break;
			case 12:
				checkInfo.setAccessoryStatus(status);
				break;
			case 13:
				checkInfo.setIsInterrupted(status);
			default:
				break;
			}
        
        }
        
        public final class ViewHolder {
            public TextView title;
            public RadioButton radioButton1;
            public RadioButton radioButton2;
            public RadioGroup radioGroup;
        }

    }
}
