/*
 * Opens a web screen for a technical-data page. launch packs the given sub-URL into the intent
 * under bundle_key_url; the activity then reads it back as its URL and passes the same extras to
 * TechDataFragment, which shows the page under the tech_data title.
 */
package com.renvenix.x431pro.activity.info.techdata;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseWebActivity;

import app.util5.ActivityLauncher;

public class TechDataActivity extends BaseWebActivity {

    public static void launch(final Activity context, String subUrl) {

        // A null context or an empty sub-URL starts nothing.
        if (context == null || TextUtils.isEmpty(subUrl)) {
            return;
        }

        final Intent intent = new Intent(context, TechDataActivity.class);
        intent.putExtra("bundle_key_url", subUrl);

        if (ActivityLauncher.isMultiWindowEnabled()) {
            ActivityLauncher.startActivity(context, intent);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void openWebFragment() {
        addFragment(TechDataFragment.class.getName(),
                getIntent().getExtras());
    }

    @Override
    public String getTitleText2() {
        return getString(R.string.tech_data);
    }

    @Override
    public String getUrl() {
        return getIntent().getStringExtra("bundle_key_url");
    }
}
