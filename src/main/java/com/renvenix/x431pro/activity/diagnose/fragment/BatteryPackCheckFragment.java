/*
 * Shows a battery pack check as a grid of battery groups and a scrolling text panel. onAttach
 * reads the pack info from "checkData", and onActivityCreated disables printing, adds the bottom
 * button, builds the check items and sets the grid columns. Group 0's readings go to the text
 * panel, and each other group becomes a grid cell with status 1 if any of its readings is flagged.
 * The back key, a tap on a non-empty cell and bottom button 0 each send feedback "82" with an
 * empty payload.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BatData.BatDataDsBaseData;
import com.renvenix.diagnosemodule.bean.BatData.BatGroupData;
import com.renvenix.diagnosemodule.bean.BatData.BatPackageInfo;
import com.renvenix.x431.diag.R;

import app.device.model.BatteryPackCheckBean;
import e.h.x.h.diagnose.DataUnits;
import maxdrive.download.adapter.BatteryCheckAdapter;

import java.util.ArrayList;
import java.util.List;

public class BatteryPackCheckFragment extends BaseDiagnoseFragment implements
		AdapterView.OnItemClickListener {
	public BatteryCheckAdapter adapter = null;
	public GridView gridView;
	public BatPackageInfo packageInfo;
	public List<BatteryPackCheckBean> checkItems;
	public TextView dataView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle aBundle = getArguments();
		// Without fragment arguments, the bundle from getBundle is used instead.
		if (aBundle == null) {
			aBundle = getBundle();
		}
		this.packageInfo = (BatPackageInfo) aBundle.getSerializable("checkData");

	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_batterybox_check, container, false);
		this.gridView = (GridView) view.findViewById(R.id.battery_grid);
		this.dataView = (TextView) view.findViewById(R.id.batteryboxdata);
		this.dataView.setMovementMethod(ScrollingMovementMethod.getInstance());
		return view;
	}

	@Override
	public String getTitle() {
		return getString(R.string.batteryTest);
	}

	/**
	 * 初始化检查项数据
	 */
	public final void initCheckItems() {
		// Without pack info, or without any groups, no adapter is set and the grid stays empty.
		if (this.packageInfo == null)
			return;
		this.checkItems = new ArrayList<BatteryPackCheckBean>();
		ArrayList<BatGroupData> arrBatGroupInfo = this.packageInfo
				.getArrBatGroupInfo();
		if (arrBatGroupInfo == null || arrBatGroupInfo.isEmpty())
			return;
		boolean hasFirstGroup = false;
		for (BatGroupData groupData : arrBatGroupInfo) {
			List<BatDataDsBaseData> arrDataStream = groupData.getArrDataStream();
			BatteryPackCheckBean checkBean = new BatteryPackCheckBean();
			checkBean.setBatterySn(groupData.getGroupNumber());
			if (arrDataStream != null && !arrDataStream.isEmpty()) {
				StringBuffer checkItemBuff = new StringBuffer();
				int status = 0;
				for (BatDataDsBaseData bNode : arrDataStream) {
					// The label comes from DataUnits by stream type and falls back to the stream
					// id. The unit likewise falls back to the stream's own unit.
					String unitName = DataUnits.getUnitName(mContext,
							bNode.getDsType());
					if (TextUtils.isEmpty(unitName)) {
						unitName = bNode.getDsID();
					}

					String unit = DataUnits.getUnit(bNode.getDsType());
					if (TextUtils.isEmpty(unit)) {
						unit = bNode.getUnit();
					}
					// Each reading adds one line of the form label:value+unit; a value 3.7 with
					// unit V gives "label:3.7V".
					checkItemBuff.append(unitName).append(":")
							.append(bNode.getDsValue()).append(unit)
							.append("\n");
					// A single flagged reading is enough to mark the whole group with status 1.
					if (bNode.getDsValueStatus() != 0) {
						status = 1;
					}
				}
				// Drops the final newline. The buffer holds at least one line here because the
				// stream list is not empty.
				String checkItem = checkItemBuff.substring(0,
						checkItemBuff.length() - 1).toString();
				checkBean.setCheckItem(checkItem);
				checkBean.setStatus(status);
			}
			// Group 0 is shown only in the text panel and is never added to the grid.
			if (groupData.getGroupNumber() == 0) {
				hasFirstGroup = true;
				dataView.setText(checkBean.getCheckItem());
			} else {
				checkItems.add(checkBean);
			}
		}
		// The adapter and click listener are set only when the grid has at least one cell.
		if (!checkItems.isEmpty()) {
			if (!hasFirstGroup) {
				// Clears the text panel when no group 0 was present.
				dataView.setText("");
			}
			adapter = new BatteryCheckAdapter(mContext, checkItems);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);
		}
	}

	public final void initBottomButtons() {
		initBottomView(new String[]{}, R.string.more_information);
	}

	/* 调整列数 */
	public final void setGridColumns(int percent) {
		// A window percent of 100 or 67 gives 3 columns, 50 gives 2 and 33 gives 1. Any other
		// value leaves the current count.
		switch (percent) {
			case 100:
			case 67:
				gridView.setNumColumns(3);
				break;
			case 50:
				gridView.setNumColumns(2);
				break;
			case 33:
				gridView.setNumColumns(1);
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		resetRightEnable(PRINT_BUTTON, false);
		initBottomButtons();
		initCheckItems();
		setGridColumns(getWindowPercent());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {// 返回键
			getDiagnoseController().sendFeedback("82", new byte[]{});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onMultiWindowChange(int percent, int leftOrRight) {
		super.onMultiWindowChange(percent, leftOrRight);
		setGridColumns(percent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Gives the grid focus so key navigation starts there.
		this.gridView.requestFocus();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// Ignores taps on cells whose group had no readings, since their check item was never set.
		if (TextUtils.isEmpty(adapter.getItems().get(position)
				.getCheckItem()))
			return;
		final int batterySn = adapter.getItems().get(position)
				.getBatterySn();
		getDiagnoseController().sendFeedback("82", new byte[]{});
	}

	@Override
	public void rightBottomClickEvent(int itemid, View view) {
		super.rightBottomClickEvent(itemid, view);
		switch (itemid) {
			case 0:
				getDiagnoseController().sendFeedback("82", new byte[]{});
				break;
		}
	}
}
