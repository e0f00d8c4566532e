/*
 * Hosts one fragment chosen by the launching intent inside the common fragment layout. It forwards
 * activity results and key presses to whatever handlers were registered through setResultHandler
 * and setKeyHandler. Only one handler of each kind is kept, so setting a new one replaces the old
 * one.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;

import app.config.FragmentCallback;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.can.host.KeyHandler;

public class CircuitActivity extends BaseActivity implements CallbackRegistry, FragmentCallback {
    public ActivityResultHandler activityResultListener = null;
    public FragmentCallback.KeyHandler keyDownListener = null;

    @Override
    public void setResultHandler(ActivityResultHandler listener) {
        activityResultListener = listener;
    }

    @Override
    public void setKeyHandler(KeyHandler listener) {
        keyDownListener = listener;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded after the base handling, and only when a handler is registered.
        if (activityResultListener != null) {
            activityResultListener.onActivityResult2(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.renvenix.x431.diag.R.layout.layout_common_fragment);

        if (GDApplication.isOemEdition()) {
            hideSessionIcons();
        }

        Bundle bundle = null;
        Intent it = getIntent();
        if (it != null) {
            bundle = it.getExtras();
        }

        String name = null;
        // Without intent extras no fragment is shown and the title is left unset; with extras,
        // fragmentName and title come from the same bundle, which is also handed to the fragment.
        if (bundle != null) {
            name = bundle.getString("fragmentName");
            setTitleText(bundle.getString("title"));
            showFragment(name, bundle, false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean event_handle = false;
        if (keyDownListener != null) {
            event_handle = keyDownListener.onKeyDown(keyCode, event);
        }
        // A handler that returns true consumes the key; otherwise, or when no handler is set, the
        // base activity handles it, for example the back key.
        if (event_handle) {
            return event_handle;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setDelay(long delay) {

    }

}
