/*
 * Binds diagnosis history records to list rows, each showing a display name, an optional plate and
 * VIN, the record time, a system and fault-code count, and several category labels. Selection
 * lives on the records themselves as a select state. selectAll, clearSelection and toggleSelection
 * rewrite those states, and getView reads them back for the check box and, outside the alternate
 * style, the row background. Check box clicks, and row and button clicks outside selectionMode, go
 * to the HistoryRecordsBase listener. While selectionMode is true, row and button clicks only flip
 * the selection. Locale, device and network settings are read once in the constructor and cached
 * in fields.
 */
package app.diag.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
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
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.module.history.model.VehicleInfo;

import app.util3.locale.LocaleUtils;
import app.util4.DensityUtil;
import app.config.DeviceModelUtils;
import app.diagnose.data.VehicleBrandCodes;
import app.history.ui.HistoryRecordsBase;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.ResetNameResolver;
import app.util5.StringUtils;

import java.util.List;

/**
 *
 * @ClassName: HistoryVehicleAdapter
 * @Description: 诊断历史记录adapter
 */
public class HistoryVehicleAdapter extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;
	public List<VehicleInfo> vehicles;
	/**
	 * Receives the open, diagnose and check-change callbacks; it is set through setListener.
	 */
	public HistoryRecordsBase listener;

	/**
	 * Reassigned on every getView call to the row being bound, so it is only a scratch reference,
	 * not per-row state.
	 */
	public VehicleViewHolder holder;
	/**
	 * This class never changes it, so the owner sets it directly to enter or leave selection mode.
	 */
	public boolean selectionMode = false;
	public boolean hidePlate;
	public boolean iconBgEnabled = false;
	public boolean customNames = false;

	public HistoryVehicleAdapter(Context context, List<VehicleInfo> vehicles) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.vehicles = vehicles;
		// 简体中文版显示车牌,其他语言不显示车牌
		hidePlate = (LocaleUtils.getLanguage().equalsIgnoreCase(
				"zh") && !AppUtils.isInternationalVersion(context)) ? false : true;
		// hidePlate, set just above, is false only when the language is Chinese and the build is
		// not international. It also gates the new-energy and diesel labels and the reset-name
		// lookup in getView.
		iconBgEnabled = DeviceModelUtils.isLargeIconMode();
		customNames = NetworkUtils.isCustomNameEnabled();
	}

	public void selectAll() {
		if (vehicles == null || vehicles.size() <= 0) {
			return;
		}
		// Every record gets state 1, the value isSelected tests for.
		for (int i = 0; i < vehicles.size(); i++) {
			vehicles.get(i).setSelectState(1);
		}
		notifyDataSetChanged();
	}

	public void setListener(HistoryRecordsBase listener) {
		this.listener = listener;
	}

	public void setVehicles(List<VehicleInfo> vehicles) {
		// Unlike selectAll, this does not redraw; the caller must notify the adapter after
		// swapping the list.
		this.vehicles = vehicles;
	}

	// 判断是否选中
	public final boolean isSelected(int position) {
		boolean flag = false;
		if (null != vehicles && vehicles.size() > 0) {
			// Only a state of exactly 1 counts as selected; any other value reads as unselected.
			if (vehicles.get(position).getSelectState() == 1 ) {
				flag = true;
			}
		}
		return flag;
	}

	// 清除选择
	public void clearSelection() {
		if (null != vehicles && vehicles.size() > 0) {
			for (int i = 0; i < vehicles.size(); i++) {
				// Null entries in the list are skipped.
				if(vehicles.get(i)!=null){
					vehicles.get(i).setSelectState(0);  
				}

			}

			notifyDataSetChanged();
		}
	}

	public void onItemClicked(int position) {

	}

	public void toggleSelection(int position) {
		VehicleInfo uuid;
		uuid = vehicles.get(position);
		int selectState;
		// A state of 0 becomes 1 and any other value becomes 0, so two toggles take a record from
		// 0 to 1 and back to 0.
		selectState = uuid.getSelectState() == 0 ? 1 : 0;
		uuid.setSelectState(selectState);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (vehicles != null) {
			return vehicles.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return vehicles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final VehicleInfo data = (VehicleInfo) getItem(position);
		if (data == null) {
			return null;
		}
		if (convertView == null) {
			holder = new VehicleViewHolder();
			if (AppUtils.isAlternateStyle(context)) {
				convertView = inflater.inflate(
						R.layout.history_diagnose_record_item_foraudatexnew,
						null);
			} else {
				convertView = inflater.inflate(
						R.layout.history_diagnose_record_item, null);

			}
			// 是否选中
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.cb_item_select);
			// 车型图标
			holder.carIcon = (ImageView) convertView
					.findViewById(R.id.image_history_car_icon);
			// 诊断按钮
			holder.diagnoseButton = (Button) convertView
					.findViewById(R.id.btn_diagnose);
			// 车辆包名
			holder.packageText = (TextView) convertView
					.findViewById(R.id.tv_package_id);
			// 车牌号
			holder.plateText = (TextView) convertView
					.findViewById(R.id.tv_history_plate);
			// VIN码
			holder.vinText = (TextView) convertView
					.findViewById(R.id.tv_history_vin);
			// 盘点信息
			holder.sysInfoText = (TextView) convertView
					.findViewById(R.id.tv_history_sys_info);
			// 诊断日期
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_diagnose_time);
			holder.iconTitleTip = (TextView) convertView
					.findViewById(R.id.tv_icon_title_tip);
			holder.iconBottomTip = (TextView) convertView
					.findViewById(R.id.tv_icon_bottom_tip);
			holder.itemBg = (LinearLayout) convertView
					.findViewById(R.id.view_history_item_bg);
			holder.iconBg = (RelativeLayout) convertView
					.findViewById(R.id.view_car_icon_bg);

			holder.heavyTruckLabel = (TextView) convertView.findViewById(R.id.heavy_truck_label);
			holder.newEnergyLabel = (TextView) convertView.findViewById(R.id.new_energy_label);
			holder.dieselLabel = (TextView) convertView.findViewById(R.id.diesel_car_label);
			holder.mtLabel = (TextView) convertView.findViewById(R.id.mt_label);
			holder.bmsLabel = (TextView) convertView.findViewById(R.id.bms_car_label);
			// The car icon is hidden once at inflation and is not shown anywhere in this adapter.
			holder.carIcon.setVisibility(View.GONE);
			if(AppUtils.useGreyIconTip(context)){
				holder.iconBottomTip.setTextColor(context.getResources().getColor(R.color.grey_700));
			}

			if (iconBgEnabled) {
				// In large-icon mode the icon container becomes a fixed 110 by 110 dp square,
				// converted to pixels.
				holder.iconBg.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp2px(110.0F), DensityUtil.dp2px(110.0F)));
			}

			convertView.setTag(holder);
		} else {
			holder = (VehicleViewHolder) convertView.getTag();
		}


		// Listeners are reattached on every bind because a recycled row may now stand for a
		// different position. Each one captures the final position of this call.
		holder.diagnoseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectionMode) {
					toggleSelection(position);
				} else {
					if (listener != null) {
						listener.onItemClick(position);
					}

				}
			}
		});
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleSelection(position);
				// onSelectCheckChanged is called after the flip, so the listener sees the new
				// state.
				listener.onSelectCheckChanged();
			}
		});
		holder.itemBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectionMode) {
					toggleSelection(position);
				} else {
					if (listener != null) {
						listener.openVehicleAt(position);
					}

				}
			}
		});
		// The check box mirrors the record's state, so a recycled row does not keep the previous
		// record's tick.
		holder.checkBox.setChecked(isSelected(position));

		if (data != null) {

			if(!AppUtils.isAlternateStyle(context)){
				if (data.getSelectState() == 1) {
					holder.itemBg.setBackgroundResource(R.drawable.bg_item_shadow_check);
				} else {
					holder.itemBg.setBackgroundResource(R.drawable.bg_item_shadow);
				}
			}
			// VIN码
			String vinNo = "";
			// 车牌号
			String plateNo = "";
			// 显示名称
			String displayName = "";

			plateNo = data.getLicenseNumber();
			vinNo = data.getVIN();
			// The plate is shown only when it is non-empty and plates are not hidden. The VIN is
			// shown only when non-empty, prefixed by the localised VIN label and a space.
			if (plateNo != null && !TextUtils.isEmpty(plateNo) && !hidePlate) {
				holder.plateText.setText(plateNo);
				holder.plateText.setVisibility(View.VISIBLE);
			} else {
				holder.plateText.setVisibility(View.GONE);
			}
			if (null != vinNo && !"".equals(vinNo)) {
				holder.vinText.setText(vinNo);
				String vinname = context.getResources().getString(
						R.string.vin_code)
						+ " " + vinNo;
				holder.vinText.setText(vinname);

				holder.vinText.setVisibility(View.VISIBLE);
			} else {
				holder.vinText.setVisibility(View.GONE);
			}
			// The display name comes from the first rule that applies. Two specific vehicle IDs
			// use a mark-based name when mark names are enabled. Otherwise, custom-name mode
			// starts from the trimmed ID and swaps in a localised string when a resource ID is
			// found. Failing that, the record's car name is used if non-empty, and otherwise the
			// trimmed ID.
			if (AppUtils.isMarkNameEnabled(context) && ("CHANGCHENGZY"
					.equalsIgnoreCase(data.getVehicleUID()) ||
					("CHANGCHENGNRJZY"
							.equalsIgnoreCase(data.getVehicleUID())))) {
				displayName = StringUtils.getNameByMark(
						data.getVehicleUID(), data.getMark(), context);
			} else {

				if (customNames) {
					displayName = data.getVehicleUID().trim();
					int stringId = NetworkUtils.getVehicleNameResId(data.getVehicleUID(), context);
					if (stringId != 0) {
						try {
							// A failed string lookup is printed, and the trimmed ID stays as the
							// name.
							displayName = context.getString(stringId);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if (!TextUtils.isEmpty(data.getCar_name())) {
					displayName = data.getCar_name();

				} else {
					displayName = data.getVehicleUID().trim();
				}
			}
			// BENZ in any case becomes MERCEDES. The reset-name lookup runs only when plates are
			// hidden and the name contains RESET. Either way the name is shown upper-cased.
			if ("BENZ".equalsIgnoreCase(displayName)) {
				displayName = "MERCEDES";
			} else if (hidePlate && !TextUtils.isEmpty(displayName) && displayName.contains("RESET")) {
				displayName = ResetNameResolver.resolve(context, displayName,displayName );
			}
			holder.packageText.setText(displayName.toUpperCase());

			holder.timeText.setText(data.getTimeStamp());
			// With a system count of 3 and a DTC count of 5 this gives the system label, " 3 ",
			// the code label, then "5" with no space before it.
			String makeStr = context.getResources().getString(
					R.string.diag_sys_number)
					+ " "
					+ data.getSys_number()
					+ " "
					+ context.getResources().getString(
					R.string.code_number)
					+ data.getNumDTC();
			holder.sysInfoText.setText(makeStr);
			if(AppUtils.shouldHideIconTips(context)){
				holder.iconTitleTip.setVisibility(View.GONE);
				holder.iconBottomTip.setVisibility(View.GONE);
			}
			// Dark card or list styles force white, multi-line name text and hide both icon tips.
			if(AppUtils.isDarkCardStyle(context) ||AppUtils.isDarkListStyle(context)){
				holder.packageText.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
				holder.packageText.setSingleLine(false);
				holder.iconTitleTip.setVisibility(View.GONE);
				holder.iconBottomTip.setVisibility(View.GONE);
			}

			// Each label below is set to visible or gone on every bind, so recycled rows do not
			// carry another record's labels. The heavy truck label needs a default area code and
			// isThrottle to be false.
			if(VehicleBrandCodes.isDefaultCode(data.getAreaId()) && !GDApplication.isThrottle()){ //是默认车型id,显示是否是重卡，中国版不显示
				holder.heavyTruckLabel.setVisibility(View.VISIBLE);
			}
			else{
				holder.heavyTruckLabel.setVisibility(View.GONE);
			}

			// Module test records are recognised by the MT_ prefix on the vehicle ID, and BMS
			// records by the BMS_ prefix.
			if(!TextUtils.isEmpty(data.getVehicleUID()) && data.getVehicleUID().startsWith("MT_")){//是模块测试
				holder.mtLabel.setVisibility(View.VISIBLE);
			}
			else {
				holder.mtLabel.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(data.getVehicleUID()) && data.getVehicleUID().startsWith("BMS_")){//BMS车型
				holder.bmsLabel.setVisibility(View.VISIBLE);
			}
			else {
				holder.bmsLabel.setVisibility(View.GONE);
			}

			// The new-energy and diesel labels need plates to be shown as well as a brand match.
			if (VehicleBrandCodes.isEvBrand(data.getVehicleUID()) && !hidePlate) {
				holder.newEnergyLabel.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.newEnergyLabel.setVisibility(View.GONE);
			}
			if(!hidePlate && VehicleBrandCodes.isDsBrand(data.getVehicleUID())){
				holder.dieselLabel.setVisibility(View.VISIBLE);
			}
			else {
				holder.dieselLabel.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public class VehicleViewHolder {
		public CheckBox checkBox;
		public TextView packageText;
		public TextView plateText;
		public TextView timeText;
		public TextView vinText;
		public TextView sysInfoText;
		// 车型图标
		public ImageView carIcon;
		// 诊断按钮
		public Button diagnoseButton;
		public TextView iconTitleTip;
		public TextView iconBottomTip;
		public LinearLayout itemBg;
		public TextView heavyTruckLabel;
        public TextView newEnergyLabel;	//新能源标签
		public TextView dieselLabel;
		public TextView mtLabel;
		public TextView bmsLabel;
		public RelativeLayout iconBg;
	}
}
