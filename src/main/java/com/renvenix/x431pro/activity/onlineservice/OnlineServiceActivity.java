/*
 * Web screen for the online service page. getUrl gives its web base class a URL built from the
 * configured online-service endpoint, and the title comes from the customer service string. The
 * static helper starts this screen from another activity.
 */
package com.renvenix.x431pro.activity.onlineservice;

import android.app.Activity;
import android.content.Intent;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseWebActivity;
import com.renvenix.x431pro.activity.MainActivity;

import app.home.SwipeBackActivity;
import app.config.AppConstants;
import app.util5.AppUtils;
import app.util5.NetworkUtils;

public class OnlineServiceActivity extends BaseWebActivity {
    @Override
    public String getUrl() {
        return NetworkUtils.UrlBuilder.build(AppConstants.Endpoints.onlineService);
    }

    /**
     * 启动该activity
     */
    public static void startOnlineService(Activity activity) {
        // Base and main activities go through the shared launcher with an intent that records the
        // last activity for swipe-back. Any other non-null activity uses a plain intent, and a
        // null activity starts nothing.
        if (activity instanceof BaseActivity || activity instanceof MainActivity) {
            AppUtils.startActivity(activity, OnlineServiceActivity.class, SwipeBackActivity.buildLastActivityIntent(activity));
        } else if (activity != null) {
            activity.startActivity(new Intent(activity, OnlineServiceActivity.class));
        }
    }

    @Override
    public String getTitleText2() {
        return getString(com.renvenix.x431.diag.R.string.mine_customer_service_title);
    }
}
