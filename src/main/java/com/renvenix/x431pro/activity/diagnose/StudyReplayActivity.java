/*
 * Opens a web page for diagnosis learning. Two static launchers check the network first, then pass
 * the target URL and either a type or an id as intent extras. The type picks the title. getUrl
 * signs the id joined with the stored token, then appends that signature as sign and the stored
 * user_id as cc to the URL.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseWebActivity;
import com.renvenix.x431pro.activity.GDApplication;

import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util5.SignUtil;
import app.util3.ToastUtils;
import app.util5.NetworkUtils;

public class StudyReplayActivity extends BaseWebActivity {

    /**
     * These values are compared with the type extra in getTitleText2. Any other value, including
     * the default 0 when startWithId was used, gets the playback title.
     */
    public static int typeEmulate = 1;
    public static int typeDoWith = 2;

    public static void startWithType(Activity context, String url, int type) {
        if (context == null) {
            return;
        }
        // Without a network connection a toast is shown and no activity starts.
        if (!NetworkUtils.isNetworkAvailable(GDApplication.getAppContext())) {
            ToastUtils.showToast(GDApplication.getAppContext(), R.string.common_network_unavailable);
            return;
        }
        Intent intent = new Intent(context, StudyReplayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void startWithId(Activity context, String id, String url) {
        if (context == null || TextUtils.isEmpty(id)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(GDApplication.getAppContext())) {
            ToastUtils.showToast(GDApplication.getAppContext(), R.string.common_network_unavailable);
            return;
        }
        Intent intent = new Intent(context, StudyReplayActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public String getTitleText2() {
        int type = getIntent().getIntExtra("type", 0);
        if (type == typeEmulate) {
            return getString(R.string.stduy_diag_emulate_tip);
        } else if (type == typeDoWith) {
            return getString(R.string.diagnostic_operation_dowith_learning);
        }
        return getString(R.string.diagnostic_operation_playback_learning);
    }

    @Override
    public String getUrl() {
        String id = "";
        // A missing or empty id leaves id as "", so only the token is signed. For example, id "42"
        // with token "t" signs "42t".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
            id = getIntent().getStringExtra("id");
        }

        String sign_param = id + PreferenceStore.getInstance(context).get("token");
        String sign = SignUtil.createSign(sign_param);
        String newUrl = NetworkUtils.UrlBuilder.appendParams(getIntent().getStringExtra("url"), "sign", sign, "cc", PreferenceStore.getInstance(context).get("user_id"));
        if (Logger.isDebugEnabled()) {
            Logger.debug("StudyReplayActivity", "url =" + newUrl);
        }
        return newUrl;
    }
}
