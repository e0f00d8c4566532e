/*
 * Shows DiagnosisPlaybackFragment for the report named in the launching Intent, in a page without
 * the standard title. Most of the logic is in the back key, which first unwinds the fragment back
 * stack unless the fragment's static skipBackStack flag is set, and otherwise leaves the page in a
 * way that depends on whether it runs inside a parent MainActivity and where it was opened from.
 */
package com.renvenix.x431pro.activity.data;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.im.IMActivity;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.mine.replay.DiagnosisPlaybackFragment;

/**
 * 诊断回放
 */
public class ReplayActivity extends BaseActivity {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleVisible(false);
        showPage(com.zenmeno.core.R.string.mine_tv_diagnosis_playback, 0, com.renvenix.x431.diag.R.layout.layout_common_fragment, new int[0]);
        if (GDApplication.isCustomizedVersion()) {
            // 隐藏右侧按钮
            hideSessionIcons();
            // Navigation is hidden here; the back paths that finish this page or return to the
            // report page show it again.
            MainActivity.setNavigationVisible(false);
        }
        if (savedInstanceState == null) {
            // Only the report_name and report_title extras are copied into the fragment's
            // arguments; other extras are not passed on.
            Bundle bundle = new Bundle();
            bundle.putString("report_name", getIntent().getStringExtra("report_name"));
            bundle.putString("report_title", getIntent().getStringExtra("report_title"));
            addFragment(DiagnosisPlaybackFragment.class.getName(), bundle);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getFragmentManager().getBackStackEntryCount() > 0 && !DiagnosisPlaybackFragment.skipBackStack) {
                getFragmentManager().popBackStack();
            } else if (getParent() == null) {
                if (GDApplication.isCustomizedVersion()) {
                    MainActivity.setNavigationVisible(true);
                }
                finish();
            } else if (GDApplication.isCustomizedVersion() && !"im".equals(getIntent().getStringExtra("from"))) {
                ((MainActivity) getParent()).switchToActivity(ReportActivity.class, null);
                MainActivity.setNavigationVisible(true);
            } else {
                ((MainActivity) getParent()).switchToActivity(IMActivity.class, null);
            }
            // Back is always consumed here, so the base class never handles it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
