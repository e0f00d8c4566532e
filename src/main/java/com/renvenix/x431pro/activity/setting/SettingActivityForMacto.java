/*
 * Hosts the settings screen in a two-pane layout, with a list fragment in the head pane and a
 * detail fragment beside it. On a fresh start, onCreate adds the head fragment and shows the
 * detail fragment named by the launching intent. onKeyDown handles the back key in a fixed order.
 * In single-pane layouts it brings the head pane back before leaving the activity. It also
 * forwards results from request 10001 to the DownloadEvent singleton. Touch input is turned on in
 * onResume and off in onPause.
 */
package com.renvenix.x431pro.activity.setting;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.setting.fragment.GeneralFragmentForMacto;
import com.renvenix.x431pro.activity.setting.fragment.SettingFragmentForMacto;
import com.renvenix.x431pro.activity.setting.fragment.SettingFragmentNew;
import com.renvenix.x431pro.activity.setting.fragment.SettingLeftFragment;

import app.util2.CommonUtils;
import app.util4.Logger;
import app.event.DownloadEvent;
import app.home.DualPaneActivity;
import app.util4.StringUtil2;
import app.util5.AppUtils;
import app.util4.Singleton;
import app.adas.shell.ShellControllerHolder;

/**
 * SettingActivity.
 */
public class SettingActivityForMacto extends DualPaneActivity {

    @Override
    public String getDefaultFragmentName() {
        return getString(R.string.tab_menu_setting);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 10001 is handled here, and only the presence of a returned URI decides
        // whether to post it; the result code is not checked. The URI is wrapped in a one-element
        // array for event 2452, and every other request code goes to the superclass.
        if (requestCode == 10001) {
            if (data != null && data.getData() != null) {
                Singleton.getInstance(DownloadEvent.class).post(2452, new Object[] {data.getData()});
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    @TargetApi(18)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int sdk_int = android.os.Build.VERSION.SDK_INT;
        if (sdk_int >= 18) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        // A restored instance skips this block because the fragment manager brings back the
        // fragments it already added; adding them again would create duplicates.
        if (savedInstanceState == null) {
            Class<?> headClass = null;
            // The head fragment is chosen in priority order: the tablet check wins over
            // GDApplication.isThrottle(), which wins over the default SettingFragmentForMacto.
            if (AppUtils.isTablet(context)) {
                headClass = SettingLeftFragment.class;
            } else if (GDApplication.isThrottle()) {
                headClass = SettingFragmentNew.class;
            } else {
                headClass = SettingFragmentForMacto.class;
            }
            Fragment headFrg = Fragment.instantiate(context, headClass.getName());
            // The class name doubles as the fragment tag, so the head fragment can be found later
            // by tag as well as by container id.
            getFragmentManager().beginTransaction().add(R.id.layout_fragment_head, headFrg, headClass.getName()).commit();

            String fragmentName = GeneralFragmentForMacto.class.getName();
            // The "fragmentName" extra overrides the default GeneralFragmentForMacto only when it
            // is non-empty, so a missing or blank extra opens the general page.
            if (getIntent() != null && !StringUtil2.isEmpty(getIntent().getStringExtra("fragmentName"))) {
                fragmentName = getIntent().getStringExtra("fragmentName");
            }
            Logger.info("jsmith", "fragmentName : " + fragmentName);
            showFragment(fragmentName, null, false);
        }
        // 默认竖屏 显示左边view
        if (!CommonUtils.isLandscape(context)) {
            // Portrait shows only one pane. The "showRight" extra opens the detail pane directly;
            // otherwise the head list is shown and the detail pane is hidden.
            if (getIntent() != null && getIntent().getBooleanExtra("showRight", false)) {
                setPanelVisibility(false, true);
            } else {
                setPanelVisibility(true, false);
            }
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // The current navigation callback gets the key first; if it consumes the key, no handling
        // below runs.
        if (getNavigationCallback() != null) {
            if (getNavigationCallback().onKeyDown(keyCode, event)) {
                return true;
            }
        }
        // While BaseActivity.isRunning is set, back is swallowed with a toast instead of closing
        // the screen, even with fragments on the back stack.
        if (BaseActivity.isRunning && keyCode == KeyEvent.KEYCODE_BACK) {
            NToast.shortToast(context, R.string.downloadbin_exit_hit);
            return true;
        }
        // 返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back-stack entries are popped one at a time before any pane switching happens.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
                return true;
            }
            // 小屏: 返回
            if (!(CommonUtils.isLandscape(context) && getWindowPercent() > 50)) {
                // The layout counts as single-pane unless it is landscape and getWindowPercent()
                // is over 50. For example, landscape at 60 keeps both panes and falls through to
                // super, while landscape at 40 behaves like portrait. If the head pane is hidden,
                // back reveals it and consumes the key instead of closing the activity.
                if (headLayout != null && headLayout.getVisibility() == View.GONE) {
                    setPanelVisibility(true, false);
                    setTitle(R.string.tab_menu_setting);
                    Fragment headFragment = getFragmentManager().findFragmentById(R.id.layout_fragment_head);
                    if (headFragment != null) {
                        // A blank Configuration is passed so the head fragment refreshes its
                        // layout after being shown again.
                        headFragment.onConfigurationChanged(new Configuration());
                    }
                    if (!CommonUtils.isLandscape(context)) {
                        ShellControllerHolder.getInstance().setState(0);
                    }
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Touch is disabled while paused and re-enabled in onResume, so input is accepted only
        // while the activity is in the foreground.
        setTouchEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTouchEnabled(true);
    }
}
