/*
 * Shows a help screen on how to get the joint verification code, and hides the session icons in
 * the OEM edition. Tablets and special regions see the single general image instead of the two
 * step images shown on other devices.
 */
package com.renvenix.x431pro.activity.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;

import app.util5.AppUtils;

public class HowToGetJointVerifyCodeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_how_to_get_joint_verify_code);
        setTitle(R.string.get_identify_code_head);
        if (GDApplication.isOemEdition()) {
            hideSessionIcons();
        }
        // Exactly one of the two layouts is visible, so both branches set all three views.
        if (AppUtils.isTabletDevice(this)
                || AppUtils.isSpecialRegion(context)) {
            findViewById(R.id.img1).setVisibility(View.GONE);
            findViewById(R.id.img2).setVisibility(View.GONE);
            findViewById(R.id.general_image).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.img1).setVisibility(View.VISIBLE);
            findViewById(R.id.img2).setVisibility(View.VISIBLE);
            findViewById(R.id.general_image).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen on key down, so the base class's back handling is never reached.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
