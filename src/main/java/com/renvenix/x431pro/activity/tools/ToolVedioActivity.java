/*
 * Opens a tool video in a web page activity. launchVideo checks the network and a permission, then
 * builds the page URL from a configured base plus query parameters: the video id, the app name,
 * and the stored user id and token. It passes that URL to startVideoActivity, which starts this
 * activity with url and title extras. BaseWebActivity then reads the page through getUrl and
 * getPageTitle, and the screen is fixed to landscape.
 */
package com.renvenix.x431pro.activity.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseWebActivity;

import app.util4.Logger;
import app.util3.ToastUtils;
import app.download.exception.RequestException;
import app.core.http.RequestParams;
import app.core.util.PreferenceStore;
import app.config.PermissionChecker;
import app.config.ConfigStore;
import app.util5.ActivityLauncher;
import app.util5.AppUtils;
import app.util5.NetworkUtils;

public class ToolVedioActivity extends BaseWebActivity {
    /**
     * This flag is static, so once set it affects every later launchVideo call in the process:
     * they use a different base URL and fixed uid and token values.
     */
    public static boolean useTestServer;

    public static void launchVideo(Activity activity, String vedio, String name) {
        // With no network a toast is shown and nothing starts. If PermissionChecker.check with 1
        // fails, nothing starts either.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            ToastUtils.show(activity, R.string.network);
        } else if (PermissionChecker.check((Context) activity, 1)) {
            String uid = PreferenceStore.getInstance(activity).getString("user_id");
            String token = PreferenceStore.getInstance(activity).getString("token");
            String url = "";
            // A RequestException from the config store is only printed. url stays empty, so the
            // built-in base below is used.
            try {
                url = ConfigStore.getInstance(activity).getValue("vedio_4_tool_model");
            } catch (RequestException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(url)) {
                url = "https://video.vendor.example/diag_video/video?";
            }
            if (useTestServer) {
                url = "http://test.vendor.example/diag_video/video?";
                uid = "YOUR_USER_ID";
                token = "YOUR_TOKEN";
            }
            RequestParams requestParams = new RequestParams();
            requestParams.put("t", vedio);
            requestParams.put("app", "tool");
            requestParams.put("uid", uid);
            requestParams.put("token", token);
            // Only spaces in the base URL are encoded here; the parameter string comes as built by
            // getParamString.
            url = url.replace(" ", "%20");
            String params = requestParams.getParamString();
            // If the base already contains '?', the parameters are joined with '&'. Otherwise '?'
            // is added first, so a base of "…/video" becomes "…/video?t=…".
            if (url.contains("?")) {
                url = url + "&" + params;
            } else {
                url = url + "?" + params;
            }
            // the query carries uid and token, so only the part before it is logged
            Logger.debug("ToolVedioActivity", "url=" + url.substring(0, url.indexOf('?')) + " title=" + name);
            startVideoActivity(activity, url, name);
        }
    }

    public static void startVideoActivity(Activity activity, String url, String title) {
        // A null activity or an empty url does nothing, with no message shown.
        if (activity != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(activity, ToolVedioActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            // When multi-window is enabled, the start goes through ActivityLauncher instead of the
            // activity's own startActivity.
            if (ActivityLauncher.isMultiWindowEnabled()) {
                ActivityLauncher.startActivity(activity, intent);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void addLeftSideButton() {
        // The left title button is added only in the OEM edition, and clicking it calls
        // onBackClick.
        if (AppUtils.isOemEdition(context)) {
            this.leftSideButton = createTitleButton(true);
            this.leftSideButton.setTag("matco_left_button");
            this.titleLayout.addView(this.leftSideButton);
            this.leftSideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolVedioActivity.this.onBackClick(v);
                }
            });
        }
    }

    @Override
    public String getPageTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    public String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A value of 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so the video page always
        // shows in landscape.
        setRequestedOrientation(0);
    }
}
