/*
 * Hosts the tool box screen as two panes: a ToolBoxLeftFragment added to the head layout, and a
 * ToolBoxRightFragment placed through replaceFragment, with pane weights of 5 and 1. Both
 * fragments get the same bundle, which carries the "toolboxtype" extra from the launching intent.
 * The fragments are added only on a fresh start; after recreation the fragment manager restores
 * them. Key events and activity results go first to the callbacks supplied by DualPaneActivity,
 * when those are set.
 */
package com.renvenix.x431pro.activity.tools;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.core.util.PreferenceStore;
import app.home.DualPaneActivity;

public class ToolBoxSoftActivity extends DualPaneActivity {

    @Override
    public String getDefaultFragmentName() {
        return "";
    }

    @Override
    @TargetApi(18)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragmentWeights(5, 1);
        if (Build.VERSION.SDK_INT >= 18) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            String toolboxType = "";
            // A missing intent or a missing extra leaves the type empty, so the right fragment
            // chooses no tool mode.
            if (!(getIntent() == null || !getIntent().hasExtra("toolboxtype"))) {
                toolboxType = getIntent().getStringExtra("toolboxtype");
            }
            bundle.putString("toolboxtype", toolboxType);
            String fragmentName = ToolBoxLeftFragment.class.getName();
            BaseFragment fragment = (BaseFragment) Fragment.instantiate(context, fragmentName, bundle);
            // The bundle is passed both as instantiate arguments and through setBundle, because
            // the fragments read it back with getBundle.
            fragment.setBundle(bundle);
            getFragmentManager().beginTransaction().add(R.id.layout_fragment_head, fragment, fragmentName).commit();
            replaceFragment(ToolBoxRightFragment.class.getName(), bundle);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Touch is turned off while the activity is paused and turned back on in onResume.
        setTouchEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTouchEnabled(true);
        PreferenceStore.getInstance(context).putString("expand_module", "expand");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key counts as consumed only when a navigation callback exists and returns true.
        // Otherwise the default key handling runs.
        if (getNavigationCallback() == null || !getNavigationCallback().onKeyDown(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a result listener is set, it receives every result and the superclass never sees
        // them.
        if (getResultListener() != null) {
            getResultListener().handleActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
