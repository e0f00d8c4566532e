/*
 * Opens a web repair guide for a fault code and VIN. start packs the code, VIN, the stored user_id
 * and the theme into an intent and launches this activity. getUrl reads those extras back from
 * launchIntent and appends them to the guide URL as query parameters. onNewIntent swaps in a newer
 * intent and reloads, so one open screen can be reused for another code. After each resume, a
 * delayed check attaches this activity to RepairUtil's floating view when overlay drawing is
 * allowed, and otherwise opens the overlay permission screen once. The floating view is dismissed
 * in onDestroy and goBack.
 */
package com.renvenix.x431pro.module.IRepair;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseWebActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.NormalWebFragment;

import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.home.SwipeBackActivity;
import app.config.AppConstants;
import app.diagnose.floating.RepairUtil;
import app.util5.AppUtils;
import app.util5.NetworkUtils;

public class IRepairActivity extends BaseWebActivity {
    /**
     * Source of the extras used by getUrl. It is filled lazily from getIntent and replaced in
     * onNewIntent, so a reload uses the latest code and VIN.
     */
    public Intent launchIntent;
    /**
     * True between onResume and onPause; isRepairResumed reports it.
     */
    public boolean resumed;
    /**
     * Set when the overlay settings screen is first opened, so later resumes without permission do
     * not open it again for this instance.
     */
    private boolean overlayRequested;

    public boolean isRepairResumed() {
        return resumed;
    }

    /**
     * 启动智能维修
     */
    public static void start(BaseActivity activity, String faultCode, String vin) {

        // The extras written below are the ones getUrl reads back. user_id comes from the
        // preference store and theme from UrlBuilder.
        RepairUtil.logRepair("IRepairActivity.start---faultCode=" + faultCode + "  vin:" + vin);
        Intent intent = SwipeBackActivity.buildLastActivityIntent(activity);
        intent.putExtra("code", faultCode);
        intent.putExtra("vin", vin);
        String userToken = PreferenceStore.getInstance(activity).getString("user_id");
        intent.putExtra("user_id", userToken);
        intent.putExtra("theme", NetworkUtils.UrlBuilder.getTheme());

        // A caller hosted in MainActivity goes through AppUtils.startFromMain. Otherwise
        // SINGLE_TOP with NEW_TASK is used, so an instance already on top gets onNewIntent instead
        // of a second copy being created.
        if (activity.getParent() != null && activity.getParent() instanceof MainActivity) {
            AppUtils.startFromMain(activity, IRepairActivity.class, intent);
        } else {
            intent.setClass(activity, IRepairActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    @Override
    public String getUrl() {

        // On the first call this is null, so the starting intent is used; after onNewIntent it
        // holds the newer intent.
        if (launchIntent == null) {
            launchIntent = getIntent();
        }
        // RepairUtil.testMode selects a fixed test-server page; otherwise the guide endpoint comes
        // from UrlBuilder. The extras are then added as name/value pairs.
        String url = RepairUtil.testMode ? "http://repair.test.example:8000/repair_guide/client/dist/guide.html" : NetworkUtils.UrlBuilder.getUrl(AppConstants.Endpoints.repairRepairGuide);
        url = NetworkUtils.UrlBuilder.addParams(url,
                "code", launchIntent.getStringExtra("code"),
                "vin", launchIntent.getStringExtra("vin"),
                "user_id", launchIntent.getStringExtra("user_id"),
                "theme", launchIntent.getStringExtra("theme"));
        RepairUtil.logRepair("url=" + url);
        Logger.log("webtrace", "url=" + url);
        return url;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void openWebFragment() {
        String name = NormalWebFragment.class.getName();
        showFragment(name, NormalWebFragment.createUrlArguments(getUrl()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleHeadVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RepairUtil.dismissFloating();
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reload happens only when the page listener exists and the new intent carries a
        // non-empty code. Otherwise launchIntent and the shown page stay unchanged.
        if (urlListener != null) {
            if (TextUtils.isEmpty(intent.getStringExtra("code"))) {
                return;
            }
            Logger.log("webtrace", "IRepairActivity onNewIntent" + "url reload URL");
            launchIntent = intent;
            urlListener.loadUrl(getUrl());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // The overlay check runs 500 ms after resume. Settings.canDrawOverlays exists only from
        // API 23 (M), so earlier versions attach directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                        Settings.canDrawOverlays(mContext)) {
                    RepairUtil.attachRepairActivity(IRepairActivity.this);
                } else if (!overlayRequested) {
                    overlayRequested = true;
                    ToastUtils.show(mContext, R.string.authorization_request);

                    //启动Activity让用户授权
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    // Request code 100 is the one matched in onActivityResult.
                    startActivityForResult(intent, 100);
                }


            }
        }, 500);

    }

    @TargetApi(23)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the user returns from the settings screen, permission is checked again 1000 ms
        // later. If granted, a toast is shown and the activity attaches; if not, only a failure
        // toast is shown, and because overlayRequested stays true, later resumes do not ask again.
        if (100 == requestCode) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!Settings.canDrawOverlays(mContext)) {
                        ToastUtils.show(mContext, R.string.authorization_failure);
                    } else {
                        ToastUtils.show(mContext, R.string.authorization_success);
                        RepairUtil.attachRepairActivity(IRepairActivity.this);
                    }
                }
            }, 1000);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void goBack() {
        // The floating view is dismissed before back navigation, as it is in onDestroy.
        RepairUtil.dismissFloating();
        super.goBack();
    }
}
