/*
 * Hosts a single fragment in a container and hides the title bar. On creation it shows the VCI
 * management fragment when GDApplication.isThrottle() is true, and the DPU link manager fragment
 * otherwise. A back key press finishes the activity directly.
 */
package com.renvenix.x431pro.activity.setting.wifi;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.mine.DPULinkManagerFragment;
import com.renvenix.x431pro.activity.mine.VCIManagementFragment;

import app.ethernet.util.DebugLog;

public class DPUWiFiLinkModeSettingsActivity extends BaseActivity {

    /**
     * Used both as the fragment tag and as the log tag.
     */
    public final String tabIndex = "DPUWiFiLinkModeSettingsActivity";
    @Override
    public void showFragment(String className, Bundle args) {
        Fragment fragment = Fragment.instantiate(this.getApplicationContext(), className, args);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // replace drops whatever the container held before. commitAllowingStateLoss commits even
        // after the activity state was saved, instead of throwing.
        ft.replace(R.id.fragment_navigation, fragment, tabIndex);
        ft.commitAllowingStateLoss();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dpu_wifi_link_mode_settings);
        showFragment((GDApplication.isThrottle() ? VCIManagementFragment.class : DPULinkManagerFragment.class).getName(), null);
        setTitleHeadVisibility(View.GONE);
        DebugLog.log(tabIndex, "onCreate");
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and finishes the activity, so it never reaches the base class
		// handler.
		boolean isKeyBack = keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
		if (isKeyBack) {
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
