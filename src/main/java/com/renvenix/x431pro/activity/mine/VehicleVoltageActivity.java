/*
 * Hosts VehicleVoltageFragment in a common container layout titled with the vehicle voltage
 * string. It passes back-key presses to the fragment when the fragment implements KeyHandler, is
 * marked running between onResume and onPause, and saves a screenshot on each pause. For custom
 * editions it hides the session icons and marks the sub page closed on destroy.
 */
package com.renvenix.x431pro.activity.mine;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;

import app.config.FragmentCallback;
import app.report.bitmap.BitmapUtils;

/**
 * 车辆电压--activity
 */
@SuppressWarnings("deprecation")
public class VehicleVoltageActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.showPage(Integer.valueOf(R.string.mine_vehicle_voltage), 0, R.layout.layout_common_fragment, new int[0]);
		// Added only on first creation; after recreation the fragment manager restores the
		// fragment itself.
		if (savedInstanceState == null) {
			addFragment(VehicleVoltageFragment.class.getName());
		}
		if (GDApplication.isCustomEdition()) {
			hideSessionIcons();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (GDApplication.isCustomEdition()) {
			MainActivity.setSubPageClosed(true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Fragment content = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
			// The fragment gets the key first; returning true consumes it, otherwise the
			// activity's default handling runs.
			if (content != null && (content instanceof FragmentCallback.KeyHandler) && ((FragmentCallback.KeyHandler) content).onKeyDown(keyCode, event)) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		BitmapUtils.saveActivityScreenshot(this, "VehicleVoltageActivity");
		setRunning(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		setRunning(true);
	}
}
