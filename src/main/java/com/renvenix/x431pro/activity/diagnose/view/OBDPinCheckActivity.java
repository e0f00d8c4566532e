package com.renvenix.x431pro.activity.diagnose.view;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

/**
 * The OBD pin check screen: hosts OBDPinCheckFragment, which drives the pin check view.
 * OBD 引脚检测界面。
 */
public class OBDPinCheckActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before showFragment places the fragment into it.
        setContentView(R.layout.layout_common_fragment);
        showFragment(OBDPinCheckFragment.class.getName(), getIntent().getExtras(), false);
    }
}
