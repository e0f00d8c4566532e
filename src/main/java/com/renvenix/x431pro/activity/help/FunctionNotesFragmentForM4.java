/*
 * Shows a tutorial page with three tappable rows, for battery, scope and sensor. Tapping a row
 * resolves that tool's APK path and display name, then asks AppUtils to open the app. Any
 * exception during opening is turned into a "feature not supported" toast instead of a crash.
 */
package com.renvenix.x431pro.activity.help;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.util3.ToastUtils;
import e.h.x.a.help.HelpConstants;
import app.util5.AppUtils;
import app.util5.PathUtils;

public class FunctionNotesFragmentForM4 extends BaseFragment implements View.OnClickListener {
    
    public View batteryLayout;
    
    public View scopeLayout;
    
    public View sensorLayout;

    /**
     * Views are looked up in mContentView, so this runs from onActivityCreated once the content
     * view exists.
     */
    public final void initViews() {
        setTitle(R.string.help_function_display);
        resetTitleRightMenu(new int[]{0});
        
        batteryLayout = mContentView.findViewById(R.id.layout_batter);
        batteryLayout.setOnClickListener(this);
        
        scopeLayout = mContentView.findViewById(R.id.layout_scope);
        scopeLayout.setOnClickListener(this);
        
        sensorLayout = mContentView.findViewById(R.id.layout_sensor);
        sensorLayout.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_faqhelp_for_m4, container,false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(final View v) {
        // Only the three row layouts are registered with this listener, so each click matches one
        // case. The empty defaults remain only for an unexpected id.
        String apkPath = "";
        String appName = "";
        
        switch(v.getId()) {
        case R.id.layout_batter:
            apkPath = PathUtils.getApkPath(mContext, HelpConstants.BATTERY_APK, true);
            appName = getString(R.string.tool_item_name_matco_maxbattery);
            break;
        case R.id.layout_scope:
            apkPath = PathUtils.getApkPath(mContext, HelpConstants.SCOPE_APK, true);
            appName = getString(R.string.tool_item_name_matco_max4cscope);
            break;
        case R.id.layout_sensor:
            apkPath = PathUtils.getApkPath(mContext, HelpConstants.SENSOR_APK, true);
            appName = getString(R.string.tool_item_name_matco_maxsensor);
            break;
        }
        
        try {
            // Any Exception thrown by openApp is caught here, so a missing or broken APK shows a
            // toast instead of ending the activity.
            AppUtils.openApp(mContext, apkPath, appName);
        } catch(Exception e) {
            ToastUtils.show(mContext, R.string.feature_nonsupport);
        }
    }
}
