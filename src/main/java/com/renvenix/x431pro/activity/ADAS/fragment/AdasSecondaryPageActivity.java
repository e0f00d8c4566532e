/*
 * Hosts the ADAS secondary page by loading the common fragment layout and placing
 * AdasSecondaryPageFragment with the launching intent's extras. Key presses go first to any
 * handler a fragment registers through setListener, and only keys it leaves unconsumed reach the
 * back-key cleanup and default handling.
 */
package com.renvenix.x431pro.activity.ADAS.fragment;

import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.MainActivity;

import app.config.FragmentCallback;
import app.can.host.KeyHandler;

public class AdasSecondaryPageActivity extends BaseActivity implements FragmentCallback {
    public KeyHandler listener = null;

    @Override
    public void setListener(KeyHandler listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_common_fragment);

        setTitle(R.string.adas);

        replaceFragment(AdasSecondaryPageFragment.class.getName(), getIntent().getExtras(), false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A registered handler that returns true consumes the key, so the cleanup and default
        // handling below are skipped.
        if (getListener() != null) {
            if (getListener().onKeyDown(keyCode, event))
                return true;
        }
        // When embedded in a MainActivity parent, back removes this child from the parent's local
        // activity manager under the class's simple name before default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && getParent() != null && getParent() instanceof MainActivity) {
            ((MainActivity) getParent()).getLocalActivityManager().destroyActivity(AdasSecondaryPageActivity.class.getSimpleName(), true);
        }
        return super.onKeyDown(keyCode, event);
    }

    public KeyHandler getListener() {
        return listener;
    }
}
