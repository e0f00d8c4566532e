/*
 * Opens a web page for one fault and vehicle. start checks the required arguments and the network,
 * packs the values as intent extras and launches this activity. getUrl later reads those same
 * extras back and appends them as query parameters, and openWebFragment loads that url in a
 * NormalWebFragment. The extra keys written in start must match the keys read in getUrl.
 */
package com.renvenix.x431pro.activity.fittingsearch;

import android.content.Intent;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseWebActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.NormalWebFragment;

import app.util3.ToastUtils;
import app.home.SwipeBackActivity;
import app.util5.AppUtils;
import app.util5.NetworkUtils;

public class JingdongActivity extends BaseWebActivity {
    public static void start(BaseActivity baseActivity, String url, String token, String troubleId, String troubleMessage, String vinCode, String carModelBrand, String longitude, String latitude) {
        // troubleMessage, longitude and latitude are optional
        if (baseActivity == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(token) || TextUtils.isEmpty(troubleId) || TextUtils.isEmpty(vinCode) || TextUtils.isEmpty(carModelBrand)) {
            // A missing required value aborts silently: nothing is launched and no message is
            // shown.
            return;
        }
        // Checked before the intent is built, so an offline device gets a toast instead of a page
        // that cannot load.
        if (!NetworkUtils.isNetworkAvailable(GDApplication.getAppContext())) {
            ToastUtils.show(GDApplication.getAppContext(), com.renvenix.x431.diag.R.string.common_network_unavailable);
            return;
        }
        Intent buildLastActivityIntent = SwipeBackActivity.buildLastActivityIntent(baseActivity);
        buildLastActivityIntent.putExtra("url", url);
        buildLastActivityIntent.putExtra("token", token);
        // Stored under "troubleID", not "troubleId"; getUrl reads this exact key.
        buildLastActivityIntent.putExtra("troubleID", troubleId);
        // The optional values may be null or empty here; they are still put and still passed on by
        // getUrl.
        buildLastActivityIntent.putExtra("troubleMessage", troubleMessage);
        buildLastActivityIntent.putExtra("vinCode", vinCode);
        buildLastActivityIntent.putExtra("carModelBrand", carModelBrand);
        buildLastActivityIntent.putExtra("longitude", longitude);
        buildLastActivityIntent.putExtra("latitude", latitude);
        AppUtils.startActivity(baseActivity, JingdongActivity.class, buildLastActivityIntent);
    }

    @Override
    public String getPageTitle() {
        // No page title is supplied by this activity.
        return null;
    }

    @Override
    public String getUrl() {
        // Appends the key/value pairs as query parameters to the base url
        return NetworkUtils.UrlBuilder.buildUrl(getIntent().getStringExtra("url"),
                "token", getIntent().getStringExtra("token"),
                "troubleID", getIntent().getStringExtra("troubleID"),
                "vinCode", getIntent().getStringExtra("vinCode"),
                "carModelBrand", getIntent().getStringExtra("carModelBrand"),
                "clientId", "YOUR_CLIENT_ID",
                "clientSecret", "YOUR_CLIENT_SECRET",
                "troubleMessage", getIntent().getStringExtra("troubleMessage"),
                "latitude", getIntent().getStringExtra("latitude"),
                "longitude", getIntent().getStringExtra("longitude"));
    }

    @Override
    public void openWebFragment() {
        // The fragment gets the url built by getUrl plus the base class's post data and auth flag,
        // so a change to getUrl changes what is loaded here.
        addFragment(NormalWebFragment.class.getName(), NormalWebFragment.createArguments(getUrl(), getPostData(), needsAuth()));
    }
}
