/*
 * Hosts the settings screen as a two-pane layout, with a settings list fragment in the head pane
 * and a detail fragment beside it. On first creation the detail fragment comes from the
 * "fragmentName" intent extra, or else from a default chosen by device type. The back key goes
 * first to a navigation callback, then pops the fragment back stack, and in portrait it reopens a
 * hidden head pane before falling back to the default handling.
 */
package com.renvenix.x431pro.activity.setting;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.HttSocketSettingFragment;

import app.util2.CommonUtils;
import app.home.DualPaneActivity;
import app.adas.shell.ShellControllerHolder;
import app.util5.AppUtils;
import app.util4.StringUtil2;

public class SettingActivity extends DualPaneActivity {

    @Override
    public String getDefaultFragmentName() {
        return getString(R.string.tab_menu_setting);
    }

    public PowerManager powerManager = null;
    public PowerManager.WakeLock wakeLock = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "ReplayPBLock");
        // Fragments are added only on a fresh start; after recreation the fragment manager
        // restores them itself.
        if (savedInstanceState == null) {
            String headName = SettingFragment.class.getName();
            Fragment fragment = Fragment.instantiate(context, headName);
            getFragmentManager().beginTransaction()
                    .add(R.id.layout_fragment_head, fragment, headName)
                    .commit();
            boolean isHtt = AppUtils.isHttDevice(this);
            String defaultName = isHtt ? HttSocketSettingFragment.class.getName() : PrintEditInfoFragment.class.getName();
            // An empty or absent "fragmentName" extra falls back to the device-specific default.
            String fragmentName = getIntent() != null && !StringUtil2.isEmpty(getIntent().getStringExtra("fragmentName")) ? getIntent().getStringExtra("fragmentName") : defaultName;
            showFragment(fragmentName, null, false);
        }
        // In portrait only the head pane is shown at first.
        if (!CommonUtils.isLandscape(context)) {
            setPanelVisibility(true, false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A navigation callback that consumes the key stops all further handling.
        if (getNavigationCallback() != null) {
            if (getNavigationCallback().onKeyDown(keyCode, event)) {
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
                return true;
            } else if (CommonUtils.isLandscape(context)) {
            } else if (headLayout != null && headLayout.getVisibility() == View.GONE) {
                setPanelVisibility(true, false);
                Fragment detailFragment = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
                // Only a PrintEditInfoFragment detail is refreshed through onResume when the head
                // pane comes back.
                if (detailFragment != null && detailFragment instanceof PrintEditInfoFragment) {
                    detailFragment.onResume();
                }
                setTitle(R.string.tab_menu_setting);
                if (!CommonUtils.isLandscape(context)) {
                    ShellControllerHolder.getInstance().select(0);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
