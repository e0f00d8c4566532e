/*
 * Opens the diagnose community web page. `start` checks the caller and a permission, then packs
 * user and app values into an Intent for this activity. `getUrl` later reads those same extras
 * back, so the extra keys in both methods must stay identical. It adds the device serial number, a
 * theme and a fixed device name, then signs the query string and returns the full page URL.
 */
package com.renvenix.x431pro.module.techTrain;

import android.content.Context;
import android.content.Intent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseWebActivity;

import app.util5.SignUtil;
import app.home.SwipeBackActivity;
import app.config.AppConstants;
import app.config.PermissionChecker;
import app.core.pro.module.techtrain.TechTrainLauncher;
import app.util5.ActivityLauncher;
import app.util5.AppUtils;
import app.util5.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 诊断社区(维修案例)
 */
public class DiagnoseCommunityActivity extends BaseWebActivity {

    /**
     * Returns without doing anything when the activity is null or the permission check fails. The
     * token is masked in the log, while the other values are logged as given.
     */
    public static void start(BaseActivity activity, String user_id, String ver, String app_id, String lan, String golo_token) {
        if (activity == null) {
            return;
        }

        TechTrainLauncher.log("MaintenanceCaseActivity.start---user_id=" + user_id
                + ",ver=" + ver
                + ",app_id=" + app_id
                + ",lan=" + lan
                + ",token=***"
        );

        // The check runs before the Intent is built, so a failed check launches nothing.
        if (!PermissionChecker.check((Context) activity, 3)) {
            return;
        }

        Intent intent = new Intent(activity, DiagnoseCommunityActivity.class);
        intent.putExtra("user_id", user_id);
        intent.putExtra("ver", ver);
        intent.putExtra("app_id", app_id);
        intent.putExtra("lan", lan);
        intent.putExtra("golo_token", golo_token);

        // In multi-window mode the Intent is started as built. Otherwise
        // `SwipeBackActivity.putLastActivityExtra` adds the caller's details to it first.
        if (ActivityLauncher.isMultiWindowEnabled()) {
            ActivityLauncher.startActivity(activity, intent);
        } else {
            AppUtils.startActivity(activity, DiagnoseCommunityActivity.class, SwipeBackActivity.putLastActivityExtra(activity, intent));
        }
    }

    @Override
    public String getTitleText2() {
        return getString(R.string.diagnose_community);
    }

    @Override
    public String getUrl() {

        String host = NetworkUtils.UrlBuilder.build(AppConstants.Endpoints.maintenanceCase);

        Intent intent = getIntent();
        String user_id = intent.getStringExtra("user_id");
        String ver = intent.getStringExtra("ver");
        String sn = AppUtils.getSerialNumber(context);

        try {
            // Encoding keeps a literal plus sign from being read as a space, so "1.0+2" becomes
            // "1.0%2B2". If encoding throws, `ver` keeps its raw value.
            ver = URLEncoder.encode(ver, "utf-8");//防止+号传递被去除
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String app_id = intent.getStringExtra("app_id");
        String lan = intent.getStringExtra("lan");
        String golo_token = intent.getStringExtra("golo_token");

        String device = "x431";
        // Pairs are name followed by value, and their order fixes the query string that gets
        // signed. `golo_token` is sent in the query and also appended for the signature.
        String params = NetworkUtils.UrlBuilder.build(new String[]{"app_id", app_id, "ver", ver, "user_id", user_id, "lan", lan, "theme", NetworkUtils.UrlBuilder.getTheme(), "sn", sn, "golo_token", golo_token, "device", device});
        // The signature covers the exact params text followed by the token. Reordering, adding or
        // re-encoding any pair changes the signature.
        String signStringEncodeMD5 = SignUtil.sign(params + golo_token);
        String sign = "&sign=" + signStringEncodeMD5;

        // The `#/index/new` fragment follows the signature, so it is not part of the signed text.
        return host + "?" + params + sign + "#/index/new";
    }

}
