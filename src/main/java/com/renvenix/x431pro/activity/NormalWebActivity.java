package com.renvenix.x431pro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.util5.ActivityLauncher;
import app.util5.AppUtils;

public class NormalWebActivity extends BaseWebActivity {

    public boolean findData;

    public boolean home = true;

    /**
     * 通用的url和title，都通过intent扩展参数
     */
    public static void start(Context context, String url, String title) {
        // A null context or an empty url starts nothing and fails silently.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, NormalWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // When multi-window is enabled ActivityLauncher receives the intent instead of a direct
        // startActivity call.
        if (ActivityLauncher.isMultiWindowEnabled()) {
            ActivityLauncher.startActivity(context, intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Same as start, but also passes the home flag and adds SINGLE_TOP and NEW_TASK, so a
     * non-Activity context can launch it and an instance already on top is reused.
     */
    public static void startWithHome(Context context, String url, String title, boolean home) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, NormalWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("home", home);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (ActivityLauncher.isMultiWindowEnabled()) {
            ActivityLauncher.startActivity(context, intent);
        } else {
            context.startActivity(intent);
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

    public boolean getFindData() {
        return findData;
    }

    public boolean getHome() {
        return home;
    }

    @Override
    public void addLeftSideButton() {
        // The partner left button is added only in brand edition, and its click goes to the same
        // onLeftButtonClick handler.
        if (AppUtils.isBrandEdition(context)) {
            leftSideButton = createTitleButton(true);
            leftSideButton.setTag("partner_left_button");
            titleLayout.addView(leftSideButton);
            leftSideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClick(v);
                }
            });
        }
    }

    public void setFindData(boolean findData) {
        this.findData = findData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The home and is_find_data extras are read only when present, so launches through start
        // keep the field defaults of home true and findData false.
        if (getIntent() != null && getIntent().hasExtra("home")) {
            setHome(getIntent().getBooleanExtra("home", true));
        }
        if (getIntent() != null && getIntent().hasExtra("is_find_data")) {
            setFindData(getIntent().getBooleanExtra("is_find_data", false));
        }
    }

    public void setHome(boolean home) {
        this.home = home;
    }
}
