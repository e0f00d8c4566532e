/*
 * Activity that starts the digital after-service flow. It uses the common fragment container
 * layout, sets its title and adds ConfirmVinFragment as the first step.
 */
package com.renvenix.x431pro.activity.digitalerservice;

import android.os.Bundle;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.digitalerservice.fragment.ConfirmVinFragment;

/**
 * 数字化后服务Activity
 */
public class DigitalerServiceActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.renvenix.x431.diag.R.layout.layout_common_fragment);
        setTitle(com.renvenix.x431.diag.R.string.digitaler_service);
        // The fragment is added only on first creation. After the activity is recreated, the
        // restored fragment is kept and no second copy is added.
        if (savedInstanceState == null) {
            addFragment(ConfirmVinFragment.class.getName());
        }
    }
}
