/*
 * Hosts CaldevikWebFragment as the fitting search screen, in the default orientation.
 * startFittingSearch packs VIN, fault code, memo, vehicle data and system into a URL bundle
 * through buildFittingBundle. startDefault launches with no extras, so the fragment falls back to
 * its own home URL. Both go through startWithIntent, which checks the network and a permission
 * first. The title comes from a title extra or a string resource, and back navigation waits for
 * the fragment's parts upload callback.
 */
package com.renvenix.x431pro.activity.fittingsearch;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseWebActivity;
import com.renvenix.x431pro.activity.GDApplication;

import app.caldevik.CaldevikUtil;
import app.config.PermissionChecker;
import app.fittings.release.VehicleInfo2;
import app.util3.ToastUtils;
import app.util5.ActivityLauncher;
import app.util5.NetworkUtils;
import app.vehicle.model.VehicleListResponse;

public class FittingSearchActivity extends BaseWebActivity {

    /**
     * Opens the fitting search with vehicle and fault data.
     */
    public static void startFittingSearch(BaseActivity aActivity, String vin, String code, String memo,
                                          VehicleListResponse.VehicleInfo2 vehicleInfo, String system) {
        if (aActivity == null) return;
        CaldevikUtil.logDebug("FittingSearchActivity.start---vin=" + vin + ",code=" + code + ",memo=" + memo +
                ",data=" + vehicleInfo + ",system=" + system);
        Intent intent = new Intent(aActivity, FittingSearchActivity.class);
        // If buildFittingBundle fails it returns an empty Bundle, and the screen then opens the
        // default home page.
        intent.putExtras(CaldevikWebFragment.buildFittingBundle(aActivity, vin, code, memo, vehicleInfo, system));
        startWithIntent(aActivity, intent);
    }

    public static void startDefault(Activity activity) {
        startWithIntent(activity, null);
    }

    public static void startWithIntent(Activity activity, Intent intent) {
        if (activity == null) return;

        if (!NetworkUtils.isNetworkAvailable(GDApplication.getAppContext())) {
            ToastUtils.showToast(GDApplication.getAppContext(), R.string.common_network_unavailable);
            return;
        }

        if (PermissionChecker.checkPermission((Context) activity, 3)) {
            // The intent is built here only when none was passed, as with startDefault; with
            // multi-window enabled, ActivityLauncher starts it instead of startActivity.
            if (intent == null) {
                intent = new Intent(activity, FittingSearchActivity.class);
            }
            if (ActivityLauncher.isMultiWindowEnabled()) {
                ActivityLauncher.startActivity(activity, intent);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public String getTitleText2() {
        Intent intent = getIntent();
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
        }

        // containsKey is checked rather than null, so a title extra stored as null returns null
        // instead of the default string.
        if (bundle != null && bundle.containsKey("title")) {
            return bundle.getString("title");
        }

        return getString(R.string.homepage_smalleco_fittings_search);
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
        // Extras go to the fragment unchanged; no title field is kept because getTitleText2 reads
        // the intent each time.
        addFragment(CaldevikWebFragment.class.getName(), bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void goBack() {
        // The screen closes only after uploadPartsData2 reports back; if no fragment carries the
        // class-name tag, back does nothing.
        Fragment findFragmentByTag = getFragmentManager().findFragmentByTag(CaldevikWebFragment.class.getName());
        if (findFragmentByTag instanceof CaldevikWebFragment) {
            CaldevikWebFragment fragment = (CaldevikWebFragment) findFragmentByTag;
            fragment.uploadPartsData2(new CaldevikWebFragment.PartsDataCallback() {
                @Override
                public void onPartsData(VehicleInfo2 vehicleInfo2) {
                    FittingSearchActivity.super.goBack();
                }
            });
        }
    }
}
