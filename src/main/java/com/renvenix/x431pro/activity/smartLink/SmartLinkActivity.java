/*
 * Hosts SmartLinkFragment as its web page and forwards the launching intent's extras to it,
 * including the URL that start stores under "bundle_key_url". The title depends on whether
 * AppUtils reports a remote-diagnosis device or version.
 */
package com.renvenix.x431pro.activity.smartLink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseWebActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.smartLink.fragment.SmartLinkFragment;

import app.home.SwipeBackActivity;
import app.util5.AppUtils;

public class SmartLinkActivity extends BaseWebActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getUrl() {
        // Returns null because the URL reaches the fragment through the intent extras instead.
        return null;
    }

    @Override
    public void openWebFragment() {
        Intent intent = getIntent();
        Bundle data = null;
        if (intent != null) {
            data = intent.getExtras();
        }
        // When there is no intent, data stays null and the fragment is added with a null bundle.
        addFragment(SmartLinkFragment.class.getName(), data);

    }

    @Override
    public String getTitleText2() {
        if (AppUtils.isRemoteDiagDevice(context) || AppUtils.isRemoteDiagVersion(context)) {
            return getString(R.string.remote_diag_smartlink);
        }
        return getString(R.string.smartlink);
    }

    public static void start(Activity act, String url) {
        Intent intent2 = new Intent(act, SmartLinkActivity.class);
        intent2.putExtra("bundle_key_url", url);
        SwipeBackActivity.putLastActivityExtra(act, intent2);
        // Inside a parent activity, the launch goes through the parent's startSubActivity, and the
        // cast requires that parent to be a MainActivity.
        if (act.getParent() != null) {
            ((MainActivity) act.getParent()).startSubActivity(SmartLinkActivity.class, intent2);
        } else {
            act.startActivity(intent2);
        }
    }
}
