/*
 * Standalone activity that shows the fragment named by the "fragmentName" extra, defaulting to
 * WebRemoteDiagReportFragment, under the "title" extra, defaulting to the diagnosis-report string.
 * All extras are passed on to the fragment. Key presses go first to the current fragment when it
 * implements KeyHandler.
 */
package com.renvenix.x431pro.activity.wallet;

import android.content.Intent;
import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.mine.WebRemoteDiagReportFragment;

import app.can.host.KeyHandler;

/**
 * 报告浏览Activity
 */
public class WebReportActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        String fragmentName = WebRemoteDiagReportFragment.class.getName();
        String title = getString(R.string.mine_tv_diagnosis_report);
        if (extras != null) {
            if (extras.containsKey("fragmentName")) {
                fragmentName = extras.getString("fragmentName");
            }
            if (extras.containsKey("title")) {
                title = extras.getString("title");
            }
        }
        setTitleText(title);
        // The fragment is added only on first creation; after a recreation the fragment manager
        // restores it, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            showFragment(fragmentName, extras);
        }
    }

    @Override
    public boolean isStandalonePage() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        android.app.Fragment currentFragment = fragmentManager.findFragmentById(R.id.layout_fragment_contanier);
        // A fragment that handles the key returns true and stops it; otherwise the activity's
        // default handling runs.
        if (currentFragment != null && currentFragment instanceof KeyHandler) {
            if (((KeyHandler) currentFragment).onKeyDown(keyCode, event)) return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
