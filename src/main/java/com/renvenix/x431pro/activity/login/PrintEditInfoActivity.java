/*
 * Hosts the print-info registration step: it shows PrintEditInfoFragment below a step indicator
 * built by RegistStepViews, and goToActivateJoint moves on to ActivateJointActivity with the same
 * extras.
 */
package com.renvenix.x431pro.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.setting.PrintEditInfoFragment;

import app.diagnose.ItemLongClickListener;
import app.userinfo.account.RegistStepViews;

/**
 * @ClassName PrintEditInfoActivity
 */
public class PrintEditInfoActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_regist_print_info);
		setTitle(R.string.regist_print_info);
		// Session icons are hidden only in the partner edition.
		if (GDApplication.isPartnerEdition()) {
			hideSessionIcons();
		}
		setOnItemLongClickListener(new ItemLongClickListener() {

			@Override
			public void onItemLongClick(int viewId, View view) {
				openMainActivityHome();
			}
		});
		// The fragment is added only on first creation; after a recreation the restored fragment
		// is kept, so no second copy is added.
		if (savedInstanceState == null) {
			showFragment(PrintEditInfoFragment.class.getName(), null, false);
		}
		LinearLayout registStepLayout = (LinearLayout) findViewById(R.id.layout_regist_step);
		RegistStepViews.buildSteps(context, registStepLayout, this);
	}

	public void goToActivateJoint() {
		Intent intent = new Intent(this, ActivateJointActivity.class);
		// All incoming extras are forwarded, and finishing takes this step off the back stack.
		intent.putExtras(getIntent().getExtras());
		startActivity(intent);
		finish();
	}
}
