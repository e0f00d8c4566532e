/*
 * Opens a standalone activity that hosts InfoEuroFragment, started through startHaynes only when
 * function 1 is enabled. Intent extras become the fragment's arguments, and back and other keys go
 * to the fragment first.
 */
package com.renvenix.x431pro.activity.info;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.config.PermissionChecker;
import app.core.pro.activity.ActivityHelper;
import app.host.KeyDownListener;

/**
 * Haynes maintenance information
 */
public class InfoHaynesActivity extends BaseActivity {

    /**
     * open Haynes fragment
     */
    public static void startHaynes(Activity context, Bundle bundle) {
        // When the function is disabled the call does nothing and the user gets no message.
        if (PermissionChecker.isFunctionEnabled((Context) context, 1)) {
            Intent intents = new Intent(context, InfoHaynesActivity.class);
            if (bundle != null) {
                intents.putExtras(bundle);
            }
            ActivityHelper.prepareIntent(context, intents);
            context.startActivity(intents);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        // After recreation the FragmentManager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            addFragment(InfoEuroFragment.class.getName(), getIntent().getExtras());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 把按键传递给子fragment
        Fragment fragment = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        // The fragment's WebView gets the first chance at the key; returning true means it went
        // back a page, so the activity skips its own handling.
        if (fragment != null && fragment instanceof KeyDownListener) {
            boolean handle = ((KeyDownListener) fragment).onKeyDown(keyCode, event);
            if (handle) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isStandalone() {
        return true;
    }
}
