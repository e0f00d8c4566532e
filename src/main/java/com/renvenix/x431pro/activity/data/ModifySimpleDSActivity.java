/*
 * Shows ModifySampleDSFragmentForSetting in a page without the standard title, passing it the
 * launching Intent's extras unchanged. On customized builds it hides the session icons and the
 * main navigation while open, and shows the navigation again in onDestroy. The back key first
 * unwinds the fragment back stack and only reaches the base class when that stack is empty.
 */
package com.renvenix.x431pro.activity.data;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.mine.ModifySampleDSFragmentForSetting;

/**
 * 通用数据流
 */
public class ModifySimpleDSActivity extends BaseActivity {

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
            MainActivity.setNavigationVisible(false);
        }
        // The fragment is added only on first creation, not when the activity is recreated from
        // saved state; the extras bundle may be null and is passed on as is.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            String fragmentName =
                    ModifySampleDSFragmentForSetting.class.getName();
            addFragment(fragmentName, bundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (GDApplication.isCustomizedVersion()) {
            MainActivity.setNavigationVisible(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
