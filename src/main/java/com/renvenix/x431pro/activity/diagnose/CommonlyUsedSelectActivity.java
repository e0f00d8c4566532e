/*
 * Hosts vehicle selection: showPage sets the title and common fragment layout, and on first
 * creation it adds CarIconFragmentForAll. That fragment gets the traditional diagnose flag plus
 * the "CommonlyUsed", "guard_theft" and "newEnergy" string extras when the launching intent
 * carries them. It implements CallbackRegistry so a handler set through setResultHandler receives
 * activity results in place of the default dispatch.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.x431pro.activity.golo.function.GoloFunctionActivity;
import com.renvenix.x431pro.activity.GDApplication;

import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import e.h.x.h.diagnose.DiagnoseFlow;

/**
 * Description:车型选择
 */
public class CommonlyUsedSelectActivity extends GoloFunctionActivity implements CallbackRegistry {

    public ActivityResultHandler resultCallback = null;

    @Override
    public void setDelay(long delay) {

    }

    @Override
    public void setResultHandler(ActivityResultHandler callback) {
        resultCallback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Once a handler is set, results go only to it and super is skipped.
        if (resultCallback != null) {
            resultCallback.onActivityResult2(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title resource is 0 when GDApplication.isThrottle() is true, otherwise the local
        // diagnose string.
        showPage(GDApplication.isThrottle() ? 0 : com.zenmeno.core.R.string.personal_infomation_local_diagnose, 0, com.renvenix.x431.diag.R.layout.layout_common_fragment);
        // Only on first creation: on recreation the fragment manager restores the fragment, and
        // adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            Bundle bd = new Bundle();
            bd.putString("TRADITION_DIAG", DiagnoseFlow.APP_DIAG_FLAG);
            // Each extra is copied only when the intent has extras and that key holds a non-null
            // string.
            if (getIntent().getExtras() != null && getIntent().getExtras().getString("CommonlyUsed") != null)
                bd.putString("CommonlyUsed", getIntent().getExtras().getString("CommonlyUsed"));
            if (getIntent().getExtras() != null && getIntent().getExtras().getString("guard_theft") != null)
                bd.putString("guard_theft", getIntent().getExtras().getString("guard_theft"));
            if (getIntent().getExtras() != null && getIntent().getExtras().getString("newEnergy") != null)
                bd.putString("newEnergy", getIntent().getExtras().getString("newEnergy"));
            addFragment(CarIconFragmentForAll.class.getName(), bd);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
