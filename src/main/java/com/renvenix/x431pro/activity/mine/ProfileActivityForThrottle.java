/*
 * Hosts the personal center in a dual-pane layout: the profile fragment fills the head pane, and
 * if permission check 1 passes, the detail pane opens the fragment named by the intent's
 * "fragmentName" extra, or AboutFragment when that is empty. The back key first goes to the
 * navigation callback, is then blocked with a toast while BaseActivity.isRunning is set, and
 * otherwise pops a fragment or, in portrait, brings the hidden head pane back. Pausing disables
 * touch input, or records foreground state and a screenshot when GDApplication.isThrottle() is
 * true; resuming re-enables touch.
 */
package com.renvenix.x431pro.activity.mine;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.setting.AboutFragment;

import app.util2.CommonUtils;
import app.home.DualPaneActivity;
import app.config.PermissionChecker;
import app.util5.HomePageSettings;
import app.util4.StringUtil2;
import app.report.bitmap.BitmapUtils;

public class ProfileActivityForThrottle extends DualPaneActivity {
	
	@Override
	public String getDefaultFragmentName() {
		return getString(com.zenmeno.core.R.string.personal_center);
	}

	@Override
	@TargetApi(18)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }

        // Fragments are added only on first creation; after recreation the fragment manager
        // restores them, and adding again would create duplicates.
        if (savedInstanceState == null) {
			final String fn1 = ProfileFragmentForThrottle.class.getName();
			Fragment f = Fragment.instantiate(context, fn1);
			getFragmentManager().beginTransaction().add(com.renvenix.x431.diag.R.id.layout_fragment_head, f, fn1).commit();

			if (PermissionChecker.checkPermission(context, 1)) {
				// 进入个人中心时默认显示关于页面
				final String fn2 = AboutFragment.class.getName();
				final String targetFragment = (getIntent() != null && !StringUtil2.isEmpty(getIntent().getStringExtra("fragmentName"))) ?
						getIntent().getStringExtra("fragmentName") : fn2;
				showFragment(targetFragment, null, false);
			}
			
		}

		// In portrait the panel starts with only the head pane visible.
		if (!CommonUtils.isLandscape(context)) {
			setPanelVisibility(true, false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (getNavigationCallback() != null && getNavigationCallback().onKeyDown(keyCode, event)) {
			return true;
		}
		
		if(BaseActivity.isRunning && keyCode == KeyEvent.KEYCODE_BACK) {
			NToast.shortToast(context, com.renvenix.x431.diag.R.string.downloadbin_exit_hit);
			return true;
		}

		// Only ACTION_DOWN is handled here, so a back key-up goes on to super.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();
				return true;
			} else if(!CommonUtils.isLandscape(context) && headLayout != null && headLayout.getVisibility() == View.GONE) {
				setPanelVisibility(true, false);
				setTitle(com.zenmeno.core.R.string.personal_center);
				Fragment fragment = getFragmentManager().findFragmentById(com.renvenix.x431.diag.R.id.layout_fragment_head);
				if(fragment != null) {
					fragment.onConfigurationChanged(new Configuration());
				}
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		if(GDApplication.isThrottle()){
			HomePageSettings.setHomeForeground(context, false);
			BitmapUtils.saveActivityScreenshot(ProfileActivityForThrottle.this, "ProfileFragmentForThrottle");
		} else {
			// Touch stays disabled until onResume re-enables it, which happens on every resume.
			setTouchEnabled(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setTouchEnabled(true);
	}
}
