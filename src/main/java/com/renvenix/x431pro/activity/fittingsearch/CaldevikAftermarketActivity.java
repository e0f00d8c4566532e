/*
 * Opens a landscape web screen whose page is shown by CaldevikWebFragment. start checks the
 * network and a permission, then passes title and url as intent extras. openWebFragment hands
 * those same extras to the fragment as its arguments and keeps the title for the title bar. getUrl
 * returns null, so the page address comes from the url argument the fragment reads. Backing out
 * first asks the fragment to read and upload the page's parts data, and the screen closes only
 * once that callback returns.
 */
package com.renvenix.x431pro.activity.fittingsearch;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseWebActivity;
import com.renvenix.x431pro.activity.GDApplication;

import app.config.PermissionChecker;
import app.fittings.release.VehicleInfo2;
import app.util3.ToastUtils;
import app.util5.NetworkUtils;

public class CaldevikAftermarketActivity extends BaseWebActivity {
    public String title;

    /**
     * Nothing is started when the activity is null, when no network is available (a toast is
     * shown), or when the permission check fails.
     */
    public static void start(Activity activity, String title, String url) {
        if (activity == null) return;
        if (!NetworkUtils.isNetworkAvailable(GDApplication.getAppContext())) {
            ToastUtils.showToast(GDApplication.getAppContext(), R.string.common_network_unavailable);
            return;
        }

        if (PermissionChecker.checkPermission((Context) activity, 3)) {
            Intent intent = new Intent(activity, CaldevikAftermarketActivity.class);
            Bundle extras = new Bundle();
            extras.putString("title", title);
            extras.putString("url", url);
            intent.putExtras(extras);
            activity.startActivity(intent);
        }
    }

    @Override
    public String getTitleText2() {
        return title;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public void openWebFragment() {
        Intent intent = getIntent();
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
        }
        // The title is stored here so getTitleText2 can return it; the whole extras bundle, url
        // included, becomes the fragment's arguments.
        title = bundle.getString("title");
        addFragment(CaldevikWebFragment.class.getName(), bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void goBack() {
        // If no fragment carries the class-name tag, back does nothing and the screen stays open;
        // super.goBack runs only inside the callback, after the parts data has been fetched.
        Fragment findFragmentByTag = getFragmentManager().findFragmentByTag(CaldevikWebFragment.class.getName());
        if (findFragmentByTag instanceof CaldevikWebFragment) {
            CaldevikWebFragment fragment = (CaldevikWebFragment) findFragmentByTag;
            fragment.uploadPartsData2(new CaldevikWebFragment.PartsDataCallback() {
                @Override
                public void onPartsData(VehicleInfo2 vehicleInfo2) {
                    CaldevikAftermarketActivity.super.goBack();
                }
            });
        }
    }
}
