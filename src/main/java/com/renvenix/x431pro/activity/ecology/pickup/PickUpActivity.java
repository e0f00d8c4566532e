/*
 * Hosts the pick-up flow: on first creation it shows ScanVinPlateFragment with the launching
 * intent's extras as arguments. It relays activity results and key presses to whichever handlers a
 * fragment registers through the CallbackRegistry setters. Only one result handler and one key
 * handler are held at a time, and each set call replaces the last.
 */
package com.renvenix.x431pro.activity.ecology.pickup;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.ecology.pickup.fragment.ScanVinPlateFragment;

import app.config.FragmentCallback;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.can.host.KeyHandler;

/**
 * 取车activity入口
 */
public class PickUpActivity extends BaseActivity implements CallbackRegistry,
        FragmentCallback {

    public ActivityResultHandler resultHandler = null;
    public KeyHandler keyEventListener = null;

    @Override
    public void setDelay(long delay) {

    }

    @Override
    public void setResultHandler(ActivityResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public void setKeyHandler(KeyHandler keyEventListener) {
        this.keyEventListener = keyEventListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the registered handler only after the base class has seen them; with no
        // handler set they stop here.
        if (resultHandler != null)
            resultHandler.onActivityResult2(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);


        if (GDApplication.shouldHideSessionIcons() == true) {
            hideSessionIcons();
        }

        Intent intet = getIntent();
        Bundle args = null;
        if (null != intet) {
            args = intet.getExtras();
        }
        // On recreation the framework restores the fragment itself, so adding it again here would
        // stack a second copy.
        if (savedInstanceState == null) {
            showFragment(
                    ScanVinPlateFragment.class.getName(),
                    args);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A registered handler that returns true consumes the key; otherwise the default handling
        // applies.
        if (keyEventListener != null && keyEventListener.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
