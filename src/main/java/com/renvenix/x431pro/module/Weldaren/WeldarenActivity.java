/*
 * Shows a web page in an activity with its title bar hidden, hosted by WeldarenWebFragment.
 * Whenever the activity pauses, it puts back the requested screen orientation recorded at start.
 */
package com.renvenix.x431pro.module.Weldaren;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseWebActivity;
import com.renvenix.x431pro.activity.NormalWebFragment;

import app.util5.ActivityLauncher;
import app.util5.NetworkUtils;

public class WeldarenActivity extends BaseWebActivity {
    public static void start(BaseActivity context, String url) {
        // A null activity or an empty url does nothing. Otherwise a theme parameter is appended to
        // the url, and launch goes through ActivityLauncher when multi-window is enabled.
        if (context == null || TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(context, WeldarenActivity.class);
        intent.putExtra("url", NetworkUtils.UrlBuilder.appendParam(url, "theme", NetworkUtils.UrlBuilder.currentTheme()));
        if (ActivityLauncher.isMultiWindowEnabled()) ActivityLauncher.startActivity(context, intent);
        else context.startActivity(intent);
    }

    public int originalOrientation;

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public void openWebFragment() {
        setTitleHeadVisibility(View.GONE);
        addFragment(WeldarenWebFragment.class.getName(), NormalWebFragment.createArguments(getUrl(), getPostData(), needsAuth()));
    }

    @Override
    public String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public void onPause() {
        super.onPause();
        // This undoes any orientation requested while the page was showing; onStart runs before
        // onPause, so the saved value is set by then.
        setRequestedOrientation(originalOrientation);
    }

    @Override
    public void onStart() {
        super.onStart();
        originalOrientation = getRequestedOrientation();
    }
}
