/*
 * Shows a single fragment named by the launching intent's "fragment_name" extra, passes all intent
 * extras to it, and uses the "title" extra as the title when present. Key presses go first to a
 * registered handler. If the handler does not consume the key and this activity is embedded in
 * MainActivity, the back key destroys it by its simple class name before default handling.
 */
package com.renvenix.x431pro.activity.data;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.MainActivity;

import app.config.FragmentCallback;

public class ReportSigleActivity extends BaseActivity implements FragmentCallback {

    /**
     * Set through setFragmentListener; while null, keys go straight to the checks below.
     */
    public FragmentCallback.KeyHandler fragmentListener = null;
    /**
     * Records the fragment already added; it is null on a new instance, so any non-empty name is
     * added.
     */
    public String fragmentName;

    @Override
    public void setFragmentListener(FragmentCallback.KeyHandler listener) {
        this.fragmentListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        String fragName = getIntent().getStringExtra(
                "fragment_name");
        String arg_title = getIntent().getStringExtra(
                "title");
        // With a missing or empty name nothing is added and the title is left unchanged.
        if (!TextUtils.isEmpty(fragName) && !fragName.equals(fragmentName)) {
            fragmentName = fragName;
            Bundle bundle = getIntent().getExtras();
            addFragment(fragName, bundle, false);
            if (!TextUtils.isEmpty(arg_title)) {
                setTitleText(arg_title);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A handler returning true consumes the key, so neither the back-key destroy nor the
        // default handling runs.
        if (getFragmentListener() != null) {
            if (getFragmentListener().onKeyDown(keyCode, event)) {
                return true;
            }
        }
        // When this activity is embedded in MainActivity, the back key destroys it by its simple
        // class name before the key reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && getParent() != null) {
            if (getParent() instanceof MainActivity) {
                ((MainActivity) getParent()).getLocalActivityManager()
                        .destroyActivity(
                                ReportSigleActivity.class.getSimpleName(),
                                true);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public FragmentCallback.KeyHandler getFragmentListener() {
        return fragmentListener;
    }

}
