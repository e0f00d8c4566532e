/*
 * Hosts ScreenShotFragment in the common fragment layout. It adds the fragment only on first
 * creation, since a recreated activity gets it back from saved state. In the custom edition it
 * also hides the session icons and disables MainActivity's menu.
 */
package com.renvenix.x431pro.activity.setting;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.setting.fragment.ScreenShotFragment;

public class ScreenShotActivity extends BaseActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_common_fragment);
		if (savedInstanceState==null) {
			addFragment(ScreenShotFragment.class.getName());
		}
		if (GDApplication.isCustomEdition()) {
			hideSessionIcons();
			MainActivity.setMenuEnabled(false);
		}
	}
}
