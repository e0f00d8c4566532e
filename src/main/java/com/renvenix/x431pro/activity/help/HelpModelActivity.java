/*
 * Chooses which help page to host from the intent action, but only on a fresh start, so nothing is
 * added again when the activity is recreated. Key presses go first to an optional interceptor,
 * then to an optional fragment handler, and only then to the activity's own back handling.
 */
package com.renvenix.x431pro.activity.help;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.info.InfoActivity;
import com.renvenix.x431pro.activity.mine.ReportPagersFragment;
import com.renvenix.x431pro.activity.repairhelp.TrainingVideoFragment;

import common.app.pro.module.shared.input.KeyDownHandler;
import common.app.pro.callback.KeyInterceptorOwner;

/**
 * Hosts the help-related page chosen by the intent action
 */
public class HelpModelActivity extends BaseActivity implements KeyInterceptorOwner {
	/**
	 * Set through setKeyInterceptor and consulted first in onKeyDown, so it can consume a key
	 * before anything else sees it.
	 */
	public KeyInterceptorOwner.KeyInterceptor keyInterceptor = null;
	/**
	 * There is no setter here; when non-null it is consulted second, after keyInterceptor.
	 */
	public KeyDownHandler fragmentKeyHandler = null;

	@Override
	public void setKeyInterceptor(KeyInterceptor interceptor) {
		keyInterceptor = interceptor;
	}

	public HelpModelActivity() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_common_fragment);

		String action = getIntent().getAction();
		// An empty or missing action matches none of the branches, so no fragment is shown.
		if(null == savedInstanceState && !TextUtils.isEmpty(action)){
			if (action.equals("OPERATION_SKILL")) {
				// Starts InfoActivity and returns before any fragment is shown.
				InfoActivity.start((Activity) this, true);
				return;
			}
			else if (action.equals("NORMAL_ANSWER")) {
				showFragment(FAQHelpFragment.class.getName());
			}
			else if(action.equals("REPORT")) {
				Bundle args = new Bundle();
				args.putBoolean("isShowTitle", true);
				showFragmentWithArgs(ReportPagersFragment.class.getName(), args);
			}
			else if(action.equals("OPERATION_VIDEO")) {
				showFragment(TrainingVideoFragment.class.getName());
			}
			else {
				showFragment(HelpFragment.class.getName());
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyInterceptor != null ){
			if(keyInterceptor.onKeyDown(keyCode,event)){
				return true;
			}
		}
		if(fragmentKeyHandler != null ){
			if(fragmentKeyHandler.onKeyDown(keyCode,event)){
				return true;
			}
		}
		// Back pops one back-stack entry if there is one, otherwise it finishes the activity. For
		// example, a count of 1 pops and a count of 0 finishes. Returning true keeps super from
		// handling the key as well.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}
}
