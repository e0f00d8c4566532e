/*
 * Opens the remote diagnosis report page and, on a fresh start, adds the web report fragment,
 * passing it the "urlkey" URL from the launch intent.
 */
package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;

public class WebRemoteDiagReportActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPage(R.string.red_type, 0, R.layout.layout_common_fragment);
		if (GDApplication.shouldHideSessionIcons()) {
			hideSessionIcons();
		}
		// On restore the saved fragment state is reused, so the fragment is added only on a fresh
		// start.
		if (savedInstanceState == null) {
			Bundle args = new Bundle();
			args.putString("urlkey", getIntent().getStringExtra("urlkey"));
			addFragment(WebRemoteDiagReportFragment.class.getName(), args);
		}
	}

}
