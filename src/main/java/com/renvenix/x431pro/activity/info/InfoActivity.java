/*
 * Shows the repair-information web page. start opens it, getUrl builds its address from the
 * language code and either the stored user id or the local IP, and onPause and onResume save a
 * screenshot and toggle the running state.
 */
package com.renvenix.x431pro.activity.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseWebActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;

import app.core.util.PreferenceStore;
import app.util2.CommonUtils;
import app.home.SwipeBackActivity;
import app.config.AppConstants;
import app.config.PermissionChecker;
import app.util5.ActivityLauncher;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.report.bitmap.BitmapUtils;

/**
 * 维修资料
 */
public class InfoActivity extends BaseWebActivity {

	public static void start(Activity activity, boolean cloud) {
		// Uses the plain launch unless multi-window is on and cloud is true; on that path only
		// BaseActivity or MainActivity callers open the page, and any other caller does nothing.
		if (!ActivityLauncher.isMultiWindowEnabled() || !cloud) {
			if (activity instanceof BaseActivity || activity instanceof MainActivity) {
				AppUtils.launchActivity(activity, InfoActivity.class,
						SwipeBackActivity.buildLastActivityIntent(activity));
			}
		} else {
			ActivityLauncher.startActivity(activity, new Intent(activity, InfoActivity.class));
		}

	}

	@Override
	public String getTitleText2() {
		return getString(AppUtils.isOperatingSkillsRegion(context) ?
				R.string.operating_skills : com.zenmeno.core.R.string.repair_info_tittle);
	}

	@Override
	public String getUrl() {
		String url = NetworkUtils.UrlBuilder.buildUrl(
				NetworkUtils.UrlBuilder.getBaseUrl(AppConstants.Endpoints.diagnosisAndRepair),
				"style", "" + NetworkUtils.UrlBuilder.getLanguageCode(context),
				"theme", "1");
		// When checkPermission with 2 passes, "&user_id=" and the stored id are appended;
		// otherwise "&ip=" and the local address, giving for example ...&theme=1&ip=... .
		url += PermissionChecker.checkPermission((Context) this, 2) ? "&user_id=" +
				PreferenceStore.getInstance(GDApplication.getAppContext()).getString("user_id")
				: "&ip=" + CommonUtils.getLocalIpAddress();
		return url;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The screenshot is saved under the tag "InfoActivity" before the running flag is cleared.
		BitmapUtils.saveActivityScreenshot(this,"InfoActivity");
		setRunning(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		setRunning(true);
		if (GDApplication.isThrottle()) {
			// When GDApplication reports throttling, the right title menu is set to a single-entry
			// array.
			setTitleRightMenus(new int[] { 0 });
		}
	}
}
