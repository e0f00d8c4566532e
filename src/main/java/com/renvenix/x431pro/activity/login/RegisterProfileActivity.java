/*
 * Shows the register_profile layout with the title header visibility set to 8, the value of
 * View.GONE. Every request, success and failure is passed unchanged to BaseActivity, and pressing
 * back finishes the screen and consumes the key.
 */
package com.renvenix.x431pro.activity.login;

import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.download.exception.RequestException;

public class RegisterProfileActivity extends BaseActivity {
    @Override
    public Object doInBackground(int code) throws RequestException {
        switch (code) {
            default:
                return super.doInBackground(code);
        }
    }

    @Override
    public void onFailure(int code, int arg1, Object arg2) {

        super.onFailure(code, arg1, arg2);
    }

    @Override
    public void onSuccess(int code, Object result) {

        super.onSuccess(code, result);
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.register_profile);
        setTitleHeadVisibility(8);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
