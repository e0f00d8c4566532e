/*
 * Shows a web page inside the BaseWebActivity frame, loading the URL carried in the launching
 * intent or, failing that, CommunityUtil.getServiceUrl(). openWebFragment hands that URL and
 * getPostData() to DiagnosticCommunityWebFragment. The static start() builds the launch intent
 * through createIntent and then either calls AppUtils.showActivityInMain or does a plain
 * startActivity.
 */
package com.renvenix.x431pro.module.diagnosticCommunity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseWebActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.NormalWebFragment;

import app.home.SwipeBackActivity;
import app.diagnose.community.CommunityUtil;
import app.util5.AppUtils;

/**
 * 诊断社区
 */
public class DiagnosticCommunityActivity extends BaseWebActivity {

	@Override
	public String getPageTitle() {
		return null;
	}

	@Override
	public String getUrl() {
		Intent intent = getIntent();
		// A missing or empty "intent_extra_key_url" extra falls through to the service URL, so
		// both null and "" select the default page.
		if (intent != null){
			String url = intent.getStringExtra("intent_extra_key_url");
			if (!TextUtils.isEmpty(url)){
				return url;
			}
		}
		return CommunityUtil.getServiceUrl();
	}

	@Override
	public void openWebFragment() {
		showFragment(DiagnosticCommunityWebFragment.class.getName(), NormalWebFragment.createArguments(getUrl(), getPostData()));
	}


	public static Intent createIntent(Activity from, String url, String filepath, Intent intent) {
		Intent maintenanceIntent = SwipeBackActivity.putLastActivityExtra(from, intent);
		maintenanceIntent.putExtra("intent_extra_key_url", url);
		maintenanceIntent.putExtra("intent_extra_key_filepath", filepath);
		return maintenanceIntent;
	}
	public static void start(Activity from, String url, String filepath) {
		// A BaseActivity that has a parent, or a MainActivity, goes through showActivityInMain
		// with no base intent. A null from fails both instanceof tests and is then skipped by the
		// null check below, so nothing starts.
		if ((from instanceof BaseActivity && from.getParent() != null) || from instanceof MainActivity) {
			AppUtils.showActivityInMain(from,DiagnosticCommunityActivity.class, createIntent(from, url, filepath,null));
		} else {
			if (from != null) {
				from.startActivity(createIntent(from, url, filepath,new Intent(from, DiagnosticCommunityActivity.class)));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!GDApplication.isPadxPro()){
			setTitleHeadVisibility(View.GONE);
		}
	}
}
