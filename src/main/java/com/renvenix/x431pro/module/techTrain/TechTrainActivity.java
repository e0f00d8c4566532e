/*
 * Opens the technical training web page. `start` checks the caller and a permission, then stores
 * user and app values as Intent extras, which `getUrl` reads back by the same keys. `getUrl`
 * builds a signed query string from those extras and the theme, logs it, and returns the URL.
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
 * 技术培训
 */
public class TechTrainActivity extends BaseWebActivity {

    /**
     * Returns without doing anything when the activity is null or the permission check fails. The
     * token is masked in the log.
     */
    public static void start(BaseActivity activity, String user_id, String ver, String app_id, String lan, String golo_token) {
        if (activity == null) {
            return;
        }

        TechTrainLauncher.log("TechTrainActivity.start---user_id=" + user_id
                        + ",ver=" + ver
                        + ",app_id=" + app_id
                        + ",lan=" + lan
                        + ",token=***"
        );

        if (!PermissionChecker.check((Context) activity, 3)) {
            return;
        }

        Intent intent = new Intent(activity, TechTrainActivity.class);

        intent.putExtra("user_id", user_id);
        intent.putExtra("ver", ver);
        intent.putExtra("app_id", app_id);
        intent.putExtra("lan", lan);
        intent.putExtra("golo_token", golo_token);

        // In multi-window mode the Intent is started as built. Otherwise the caller's details are
        // added to it through `SwipeBackActivity.putLastActivityExtra` first.
        if (ActivityLauncher.isMultiWindowEnabled()) {
            ActivityLauncher.startActivity(activity, intent);
        } else {
            AppUtils.startActivity(activity, TechTrainActivity.class, SwipeBackActivity.putLastActivityExtra(activity, intent));
        }
    }

    @Override
    public String getTitleText2() {
        return getString(R.string.tech_train);
    }


    @Override
    public String getUrl() {

        String host = NetworkUtils.UrlBuilder.build(AppConstants.Endpoints.techTrain);

        Intent intent = getIntent();
        String user_id = intent.getStringExtra("user_id");
        String ver = intent.getStringExtra("ver");

        try {
            // Encoding keeps a plus sign intact, so "2.1+3" is sent as "2.1%2B3". On failure `ver`
            // stays raw.
            ver = URLEncoder.encode(ver, "utf-8");//防止+号传递被去除
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String app_id = intent.getStringExtra("app_id");
        String lan = intent.getStringExtra("lan");
        String golo_token = intent.getStringExtra("golo_token");

        // Unlike the query sent by the community page, this one carries no token, serial number or
        // device. The pair order fixes the signed text.
        String params = NetworkUtils.UrlBuilder.build(new String[]{"app_id", app_id, "lan", lan, "theme", NetworkUtils.UrlBuilder.getTheme(), "user_id", user_id, "ver", ver});
        TechTrainLauncher.log("params=" + params);
        // The token is not in the query but is appended here, so it takes part in the signature
        // without being sent.
        String signStringEncodeMD5 = SignUtil.sign(params + golo_token);
        String sign = "&sign=" + signStringEncodeMD5;

        String url = host + "?" + params + sign;

        // The logged URL includes the signature.
        TechTrainLauncher.log("getUrl---" + url);

        return url;
    }

}
