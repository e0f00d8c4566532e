/*
 * Hosts the bind reward info fragment in the shared single-fragment layout. It forwards back-key
 * presses to the fragment currently in the container when that fragment implements the key handler
 * interface. The fragment can consume the key; otherwise the base activity's normal back handling
 * runs.
 */
package com.renvenix.x431pro.activity.setting;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.config.FragmentCallback;

public class BindRewardInfoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        // Passing false as the third argument, with null arguments, shows the info fragment as the
        // first screen.
        showFragment(BindRewardInfoFragment.class.getName(), null, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Fragment fragment = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
            // Only the fragment in the container gets the key, and only a true return stops the
            // default back behaviour.
            if (null != fragment && fragment instanceof FragmentCallback.KeyHandler) {
                FragmentCallback.KeyHandler masterHandler = (FragmentCallback.KeyHandler) fragment;
                if (masterHandler.onKeyDown(keyCode, event)) return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
