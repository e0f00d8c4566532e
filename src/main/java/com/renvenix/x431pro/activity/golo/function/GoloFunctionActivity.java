package com.renvenix.x431pro.activity.golo.function;

import android.view.KeyEvent;

import com.renvenix.x431pro.activity.BaseActivity;

import common.lib.pro.callback.KeyHandlerHost;

/** The golo business screen: hosts the diagnosis and report fragments; its key presses go first to the fragment that asked for them. */
public class GoloFunctionActivity extends BaseActivity implements KeyHandlerHost {
    public KeyHandlerHost.KeyHandler keyHandler;

    @Override
    public void setKeyHandler(KeyHandlerHost.KeyHandler handler) {
        keyHandler = handler;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyHandler != null && keyHandler.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
