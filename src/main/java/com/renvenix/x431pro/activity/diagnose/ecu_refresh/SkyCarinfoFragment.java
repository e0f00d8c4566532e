/*
 * Shows vehicle or ECU details from a CarInfoResponse passed in the fragment arguments.
 * onActivityCreated reads the response, a type string and a list position, sets the title from
 * type, then calls populateCarInfo. That method fills three header text views and builds a map
 * from localized label to value, taken either from one ECU entry chosen by position or from
 * vehicle-level fields. CarInfoAdapter then shows each map entry as a title/content cell in the
 * grid. Views are looked up through the host activity, so the fragment layout must already be
 * attached when populateCarInfo runs.
 */
package com.renvenix.x431pro.activity.diagnose.ecu_refresh;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import sky.offline.model.CarInfoResponse;
import sky.offline.model.EcuInfo;
import sky.offline.model.VehicleModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 车辆/ECU信息
 * 
 */
public class SkyCarinfoFragment extends BaseFragment {

	/**
	 * Response read from the arguments; when it or its result is null, populateCarInfo sets no
	 * text and installs no adapter.
	 */
	public CarInfoResponse diagResult;
	public TextView carModelView;
	public TextView carBrandView;
	public TextView carVinView;
	public GridView gridView;
	public CarInfoAdapter infoAdapter;
	/**
	 * type decides both the title and which branch fills the grid; position is only used as an
	 * index into the ECU list in the ECU branch.
	 */
	public String type;
	public int position;

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_sky_carinfo, container, false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			diagResult = (CarInfoResponse) bundle.getSerializable("");
			type = bundle.getString("type");
			position = bundle.getInt("position");
		}
		// A non-empty type that matches the compared value selects the ECU title; every other
		// case, including a missing or null type, selects the car title.
		setTitle(getString(
				!TextUtils.isEmpty(type)
						? type.equals("") ? R.string.sky_ecu_detail_title
								: R.string.sky_car_detail_title : R.string.sky_car_detail_title));
		populateCarInfo();
	}
	
	public final void populateCarInfo(){
		// Views are found through getActivity() rather than the fragment's own root, which works
		// only once the fragment view is in the activity's hierarchy, as it is by
		// onActivityCreated.
		carModelView = (TextView) getActivity().findViewById(R.id.tv_car_model);
		carBrandView = (TextView) getActivity().findViewById(R.id.tv_car_brand);
		carVinView = (TextView) getActivity().findViewById(R.id.tv_car_vin);
		gridView = (GridView) getActivity().findViewById(R.id.gridView);
		new ArrayList<>();
		if (null != diagResult) {
			if (null != diagResult.getResult()) {
				if (null != diagResult.getResult().getVehicleModel()) {
					// The model view shows the brand's nick name and the brand view shows the
					// brand's name; both are skipped when there is no vehicle model.
					carModelView.setText(diagResult.getResult().getVehicleModel().getVehicleBrand().getNickName());
					carBrandView.setText(diagResult.getResult().getVehicleModel().getVehicleBrand().getName());
				}
				// The VIN is set whether or not a vehicle model is present.
				carVinView.setText(diagResult.getResult().getVin());
				// HashMap keeps no insertion order, so grid cells appear in hash order of the
				// labels, and two equal labels would leave only the last value.
				HashMap<String, String> map = new HashMap<String, String>();
				if (!TextUtils.isEmpty(type) && type.equals("")) {
					// position must be a valid index into the ECU list, otherwise get() throws; a
					// null entry at that index leaves the map empty and the grid shows no cells.
					EcuInfo ecuInfo = diagResult.getResult().getEcuList().get(position);
					if (ecuInfo!=null) {
						map.put(getString(R.string.sky_ecu_id), ecuInfo.getEcuId());
						map.put(getString(R.string.sky_ecu_soft_version), ecuInfo.getSwVersion());
						map.put(getString(R.string.sky_ecu_supply_name), ecuInfo.getSupplierName());
						map.put(getString(R.string.sky_ecu_hard_version), ecuInfo.getHwVersion());
						map.put(getString(R.string.sky_ecu_supply_id), ecuInfo.getSupplierNo());
						map.put(getString(R.string.sky_ecu_part_no), ecuInfo.getPartNo());
					}
				} else {
					if (null != diagResult.getResult().getVehicleModel()) {
						VehicleModel vehicleModel = diagResult.getResult().getVehicleModel();
						map.put(getString(R.string.sky_carinfo_cfg), vehicleModel.getCfgName());
						map.put(getString(R.string.sky_carinfo_notice_type), vehicleModel.getNoticeType());
					}
					// String concatenation turns the production date into text; the other values
					// are stored exactly as returned.
					map.put(getString(R.string.sky_carinfo_create_time), diagResult.getResult().getProductionDate() + "");
					map.put(getString(R.string.sky_carinfo_battery_num), diagResult.getResult().getBatteryPackNum());
					map.put(getString(R.string.sky_carinfo_motor_num), diagResult.getResult().getMotorNum());
					map.put(getString(R.string.sky_carinfo_cell), diagResult.getResult().getAccessNumber());
					map.put(getString(R.string.sky_carinfo_vcu), diagResult.getResult().getVcuNum());
				}
				
				// A new adapter is built on each call, capturing the map's keys at that moment.
				infoAdapter = new CarInfoAdapter(mContext, map);
				gridView.setAdapter(infoAdapter);
				
			}
		}
	}
	
	/**
	 * Adapter over a label-to-value map: the keys are copied into an array once, and cell n shows
	 * keys[n] as its title and that key's value as its content.
	 */
	public class CarInfoAdapter extends BaseAdapter {
		public LayoutInflater inflater;
		public ViewHolder holder;
		public HashMap<String, String> dataMap = new HashMap<String, String>();
		public Context context;
		public String[] keys;

		public CarInfoAdapter(Context context, HashMap<String, String> dataMap) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.dataMap = dataMap;
			// getCount reads the live map size while getItem and getView index this fixed array,
			// so the map must not gain entries after construction.
			keys = dataMap.keySet().toArray(new String[dataMap.size()]);
		}

		@Override
		public CharSequence[] getAutofillOptions() {
			return new CharSequence[0];
		}

		@Override
		public int getCount() {
			if (null != dataMap) {
				return dataMap.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// A key whose value is null shows as an empty string, which keeps toString() in
			// getView from failing.
			if (null != dataMap && null != dataMap.get(keys[position])) {
				return dataMap.get(keys[position]);
			} else {
				return "";
			}
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row gets a ViewHolder stored in its tag; a recycled row reuses that holder, so
			// findViewById runs only once per row view.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.sky_carinfo_gridview_item, null);
				holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (null != dataMap) {
				holder.titleView.setText(keys[position]);
				holder.contentView.setText(getItem(position).toString());
			}
			return convertView;
		}

		public class ViewHolder {
			public TextView titleView;
			public TextView contentView;
		}

	}
}
