/*
 * Web screen whose URL is a fixed questionnaire login address, with the device serial number,
 * Build.MODEL and the SDK level appended by NetworkUtils.UrlBuilder.buildUrl as serialNo, padModel
 * and sdkVer.
 */
package com.renvenix.x431pro.module.factoryChannel;

import android.app.Activity;
import android.os.Build;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseWebActivity;
import com.renvenix.x431pro.activity.MainActivity;

import app.home.SwipeBackActivity;
import app.util5.AppUtils;
import app.util5.NetworkUtils;

public class FactoryChannelActivity extends BaseWebActivity {

    @Override
    public String getPageTitle() {
        return getString(R.string.factory_channel);
    }

    @Override
    public String getUrl() {
        return NetworkUtils.UrlBuilder.buildUrl("https://survey.example/questionnaire/login", "serialNo", AppUtils.getSerialNo(this),
                "padModel", Build.MODEL, "sdkVer", String.valueOf(Build.VERSION.SDK_INT));
    }



    public static void start(Activity from) {

        // A launch happens only from a BaseActivity or MainActivity. Any other caller, including
        // null, gets no screen and no error.
        if (from instanceof BaseActivity || from instanceof MainActivity) {
            AppUtils.startActivityInMain(from, FactoryChannelActivity.class,
                    SwipeBackActivity.buildLastActivityIntent(from));
        }
    }

}
