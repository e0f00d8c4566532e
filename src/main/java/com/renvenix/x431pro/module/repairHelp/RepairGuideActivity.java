/*
 * Web activity for the repair guide: its title is the repair_guide string, and when it is created
 * it registers RepairInfoActivity as the previous activity.
 */
package com.renvenix.x431pro.module.repairHelp;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseWebActivity;
import com.renvenix.x431pro.activity.info.RepairInfoActivity;

import app.device.DeviceIdHelper;

public class RepairGuideActivity extends BaseWebActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLastActivityClass(RepairInfoActivity.class);
	}
	
	public RepairGuideActivity() {
		super();
	}
	@Override
	public String getTitleText2() {
		return getString(R.string.repair_guide);
	}
	
	@Override
	public String getUrl() {
		// Supplies the device number from DeviceIdHelper as this activity's URL value.
		return DeviceIdHelper.getDeviceNo(this);
	}
}
