/*
 * Hosts the software-clear fragment under a title chosen by edition: the partner edition picks one
 * of two texts by isThrottle. While the activity lives, it marks the car icon list as locally
 * loaded when local mode is enabled, and it clears that mark on destroy. The back key is routed by
 * edition and by whether the activity is embedded in a parent.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.setting.SettingActivityForMacto;

import app.zenlano.CarIconListManager;
import app.util5.AppUtils;

public class DiagnosticSoftwareClearActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int titleResId = R.string.setting_onekey_clear_txt;
        if (GDApplication.isPartnerEdition()) {
            titleResId = GDApplication.isThrottle() ? R.string.matco_software_customization
                    : R.string.matco_hide_or_remove_software;
        }
        showPage(titleResId, 0, R.layout.layout_common_fragment);

        if (AppUtils.isLocalZenlaNoEnabled(context)) {
            CarIconListManager.getInstance(context).setLocalLoaded(true);
        }

        // savedInstanceState is null only on first creation, so the fragment is added once rather
        // than again after recreation.
        if (savedInstanceState == null) {
            addFragment(DiagnosticSoftwareClearFragment.class.getName(), getIntent().getExtras());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag whether or not onCreate set it.
        CarIconListManager.getInstance(context).setLocalLoaded(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Inside a parent, the partner edition destroys this embedded activity, opens the
                // settings activity in the parent and consumes the key. Without a parent it calls
                // setActivityStack and falls through to super; the other editions call
                // setActivityStack and return false without calling super.
                if (GDApplication.isPartnerEdition()) {
                    if (getParent() != null) {
                        ((MainActivity) getParent())
                                .getLocalActivityManager()
                                .destroyActivity(
                                        DiagnosticSoftwareClearActivity.class
                                                .getSimpleName(), true);
                        ((MainActivity) getParent()).startActivityWithBundle(
                                SettingActivityForMacto.class, null);
                        return true;
                    } else {
                        setActivityStack();
                    }
                } else {
                    setActivityStack();
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
