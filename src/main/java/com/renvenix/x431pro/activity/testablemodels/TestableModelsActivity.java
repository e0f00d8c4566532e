/*
 * Shows a web page of testable vehicle models, with its address taken from intent extras. An
 * explicit "url" extra wins; otherwise the configured models address is used, with "serialNo"
 * appended when that extra is set. The three static launchers share one rule: when multi-window is
 * enabled the intent goes through ActivityLauncher, else through the caller's startActivity.
 * startChecked adds network, access and serial-number gates before launching. Lifecycle callbacks
 * set the running flag true on resume and false on pause.
 */
package com.renvenix.x431pro.activity.testablemodels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseWebActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;

import app.core.framework.utils.ToastUtil;
import ext.common.pro.check.AccessChecker;
import app.util5.ActivityLauncher;
import app.util5.AppUtils;
import app.util5.ConfigReader;
import app.report.bitmap.BitmapUtils;

public class TestableModelsActivity extends BaseWebActivity {

    public static void startWithUrl(Activity activity, String url) {
        Intent intent = new Intent(activity, TestableModelsActivity.class);
        intent.putExtra("url", url);
        if(ActivityLauncher.isMultiWindowEnabled()) {
        	ActivityLauncher.startActivity(activity, intent);
        } else {
        	activity.startActivity(intent);
        }
    }

    /** Opens the page for the given serial number (a tool's own serial), passed on to the page's address. */
    public static void start(Activity activity, String serialNo) {
        Intent intent = new Intent(activity, TestableModelsActivity.class);
        intent.putExtra("serialNo", serialNo);
        if (ActivityLauncher.isMultiWindowEnabled()) {
            ActivityLauncher.startActivity(activity, intent);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void startChecked(Activity activity) {
        if (!ConfigReader.isNetworkConnected(activity)) {
            ToastUtil.show(activity, R.string.network);
        } else {
        	
            // The access check runs only when a serial number or an access check is required; if
            // it fails, nothing starts and no toast is shown here.
            if ((AppUtils.needsSerialNo() || AppUtils.needsAccessCheck(activity))
                    && !AccessChecker.check((Context)activity, 1)) {
            	// access check failed: nothing is started
            } else if (AppUtils.needsSerialNo() && !AppUtils.hasSerialNo(activity)) {
                ToastUtil.show(activity, R.string.serial_empty);
            } else {
            	if(ActivityLauncher.isMultiWindowEnabled()) {
            		ActivityLauncher.startActivity(activity, new Intent(activity, TestableModelsActivity.class));
            	} else if (activity instanceof BaseActivity || activity instanceof MainActivity) {
                    activity.startActivity(new Intent(activity, TestableModelsActivity.class));
            	}
            }
        }
    }

    @Override
    public String getTitleText2() {
        return getString(AppUtils.useMeasurableTitle(this) ? com.zenmeno.core.R.string.text_measurabecar : R.string.test_car_model);
    }

    @Override
    public String getUrl() {
        // An empty or absent "url" extra falls back to the serial-number path. For example, with
        // no url and serialNo "ABC", the configured models address is returned with serialNo=ABC
        // added as a parameter.
        if(TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            String serialNo = getIntent().getStringExtra("serialNo");
            return TextUtils.isEmpty(serialNo) ? AppUtils.getTestableModelsUrl(this)
                    : app.util5.NetworkUtils.UrlBuilder.appendParams(AppUtils.getTestableModelsUrl(this), "serialNo", serialNo);
        }
        else {
            return getIntent().getStringExtra("url");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(GDApplication.isPortraitLocked()){
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The screenshot is saved under this class's name before the running flag is cleared.
        BitmapUtils.saveActivityScreenshot(this, "TestableModelsActivity");
        setRunning(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setRunning(true);
    }

}
