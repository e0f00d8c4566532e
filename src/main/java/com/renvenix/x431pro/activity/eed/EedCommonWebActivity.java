/*
 * Shows a NormalWebFragment built from the launching intent's extras and uses the "title" extra as
 * the screen title. Key presses go first to a listener that the fragment registers through
 * KeyDownHost, then to hostKeyHandler, then back presses pop the fragment back stack, and only
 * after that does the default handling run. When the title equals the simulate teaching string,
 * the first two title menu items open the course manager and the simulate teaching screen.
 */
package com.renvenix.x431pro.activity.eed;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.NormalWebFragment;

import ext.diag.app.base.KeyDownHost;
import ext.diag.app.module.web.callback.OnKeyDownHandler;
import app.common.ActivityUtils;
import app.core.client.util.LogUtil;

/**
 * Describe:公共Web界面
 */
public class EedCommonWebActivity extends BaseActivity implements KeyDownHost {

    public KeyDownHost.OnKeyDownListener fragmentKeyHandler = null;
    public OnKeyDownHandler hostKeyHandler = null;

    public String title = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);

        LogUtil.d("EedCommonWebActivity", new Object[]{"onCreate"});

        Intent intent = getIntent();
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
        }
        // The title and fragment are set only on first creation and only when extras exist. After
        // recreation, title stays "", so the title check in onTitleMenuClick no longer matches.
        if (savedInstanceState == null && bundle != null) {
            title = bundle.getString("title");
            setTitleText(title);

            showFragment(NormalWebFragment.class.getName(), bundle);
        }
    }

    @Override
    public void setOnKeyDownListener(KeyDownHost.OnKeyDownListener handler) {
        // A later registration replaces the earlier listener; passing null removes it.
        fragmentKeyHandler = handler;
    }

    @Override
    public void onTitleMenuClick(int position, View view) {
        super.onTitleMenuClick(position, view);
        // Positions 0 and 1 act only under the simulate teaching title; other positions and other
        // titles do nothing beyond the base class.
        if (getResources().getString(R.string.simulate_teaching).equals(title)) {
            switch (position) {
                case 0:
                    startActivity(new Intent(context, CourseManageActivity.class));
                    break;
                case 1:
                    // The target activity is started by its name string rather than by a class
                    // reference.
                    ActivityUtils.startActivityByName(context, "SimulateTeachingActivity");
                    break;
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("EedCommonWebActivity", new Object[]{"onResume"});
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A handler that returns true stops the chain at that point.
        if (fragmentKeyHandler != null) {
            if (fragmentKeyHandler.onKeyDown(keyCode, event)) {
                return true;
            }

        }
        if (hostKeyHandler != null) {
            if (hostKeyHandler.onKeyDown(keyCode, event)) {
                return true;
            }

        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A back press with fragments on the back stack pops one entry instead of leaving the
            // activity.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
