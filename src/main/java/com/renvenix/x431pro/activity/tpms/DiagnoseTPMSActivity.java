/*
 * Shows the tire-pressure diagnosis entry page as a single fragment container. On a fresh start it
 * adds TpmsSoftinfoFragment with the launching intent's extras, and it sets the title on every
 * creation.
 */
package com.renvenix.x431pro.activity.tpms;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.tpms.fragment.TpmsSoftinfoFragment;

/**
 * <p>Description: 打开设备入口页面,展示胎压平板基本信息 状态.<br/>
 */
public class DiagnoseTPMSActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_common_fragment);
		// Only on a fresh start, so that recreation from saved state does not add a second
		// fragment.
		if (savedInstanceState == null) {
			Bundle bundle = getIntent().getExtras();
			addFragment(TpmsSoftinfoFragment.class.getName(), bundle);
		}
		int resId = R.string.tire_pressure_diag;
		setTitle(resId);
	}

	@Override
	public boolean isStandalonePage() {
		return true;
	}

}
