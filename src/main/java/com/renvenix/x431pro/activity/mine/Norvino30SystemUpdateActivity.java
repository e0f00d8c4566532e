/*
 * Hosts the firmware update screen. onCreate copies the update options from the launching intent
 * into a bundle and picks the header title from the update type. It then shows a
 * FirmwareFixFragment with that bundle in the fragment_navigation container. While the inherited
 * isRunning flag is set, the back key is consumed with a wait notice instead of closing the
 * screen.
 */
package com.renvenix.x431pro.activity.mine;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.util3.ToastUtils;
import app.ethernet.util.DebugLog;

public class Norvino30SystemUpdateActivity extends BaseActivity {
	public final String logTag = "Smartbox30SystemUpdateActivity";
	
	@Override
	public void replaceFragment(String tag, Bundle args) {
		Context context = getApplicationContext();
		Fragment f = Fragment.instantiate(context, tag, args);
		FragmentManager manager = this.getFragmentManager();
		FragmentTransaction trans = manager.beginTransaction();
		trans.replace(R.id.fragment_navigation, f, logTag);
		trans.commitAllowingStateLoss();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_norvino30_system_update);
		
		Intent intent = getIntent();
		if(DebugLog.enabled) {
			DebugLog.log(logTag, "getIntent()=" + intent);
		}
		
		// Stays null when there is no intent, so the fragment then gets no arguments.
		Bundle data = null;
		if(intent != null) {
			data = new Bundle();
			boolean isNeedAutoDoNorvino30Update = intent.getBooleanExtra(
					"is_need_auto_do_norvino30_update", false);
			data.putBoolean("is_need_auto_do_norvino30_update", 
					isNeedAutoDoNorvino30Update);
			
			int norvino30UpdateType = intent.getIntExtra(
					"norvino30_update_type", 0);
			data.putInt("norvino30_update_type", 
					norvino30UpdateType);
			
			TextView tv = (TextView) this.findViewById(R.id.tv_norvino30_update_title);
			// Type 2 shows the generic tips title. Any other value, including the default 0 for a
			// missing extra, shows the auto update title.
			if(norvino30UpdateType == 2) {
				if(tv != null) {
					tv.setText(getString(R.string.common_title_tips));
				}
			}else {
				if(tv != null) {
					tv.setText(getString(R.string.norvino30_auto_update_title));
				}
			}
			
			String logoPath = intent.getStringExtra(
					"norvino30_update_logo_path");
			data.putString("norvino30_update_logo_path",
					logoPath);
			
			String newVersionTips = intent.getStringExtra("norvino30_auto_update_new_version_tips");
			data.putString("norvino30_auto_update_new_version_tips", newVersionTips);
		}
		replaceFragment(FirmwareFixFragment.class.getName(), data);
		setTitleHeadVisibility(View.GONE);
		
		if(DebugLog.enabled) {
			DebugLog.log(logTag, "onCreate");
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Pressing back while an update runs keeps the activity open and only shows a toast.
			// Otherwise back closes the screen, and the event is consumed either way.
			if(isRunning && keyCode == KeyEvent.KEYCODE_BACK){
			  	ToastUtils.show(context, R.string.norvino30_or_downloadbin_updating_with_wait);
			  	return true;
			}
			finish();
		    return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
