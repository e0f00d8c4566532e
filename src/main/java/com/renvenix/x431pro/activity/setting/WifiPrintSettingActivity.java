/*
 * Hosts the Wi-Fi printer settings in a single fragment, choosing WifiPrintSettingFragmentForMacto
 * for custom brands or throttle builds and WifiPrintSettingFragment otherwise. The overridden
 * hooks return fixed values that DiagBaseActivity reads to set title text, listeners, exit
 * confirmation and back navigation.
 */
package com.renvenix.x431pro.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.setting.fragment.WifiPrintSettingFragmentForMacto;

import app.home.DiagBaseActivity;
import app.util5.AppUtils;

/**
 * Wifi Printer setting.
 */
public class WifiPrintSettingActivity extends DiagBaseActivity {

    @Override
    public String getTitleText2() {
        return getString(R.string.print_launch_set);
    }

    @Override
    public boolean canSetKeyListener() {
        return true;
    }

    @Override
    public boolean canSetResultListener() {
        return true;
    }

    @Override
    public boolean needsExitConfirm(){
        return false;
    }

    @Override
    public boolean isBackToMain() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> cls;
        // Either condition is enough to pick the Macto fragment; only when both are false is the
        // standard fragment used.
        if (AppUtils.isCustomBrand(context) || GDApplication.isThrottle()) {
            cls = WifiPrintSettingFragmentForMacto.class;
        }else{
            cls = WifiPrintSettingFragment.class;
        }
        showFragment(cls.getName(), null, false);
        // In throttle builds the left title area is hidden after the fragment is shown, so that
        // section of the title bar is not displayed.
        if (GDApplication.isThrottle()){
            titleLeftLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
