/*
 * Hosts FirmwareFixFragment in the common fragment layout under the firmware-fix title.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.mine.FirmwareFixFragment;

/**
 * 固件修复页面
 */

public class FirmwareFixActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        setTitleText(getResources().getString(R.string.mine_firmware_fix));
        // On recreation the saved state brings the fragment back, so adding it only on first
        // creation keeps a second copy from appearing.
        if (savedInstanceState == null) {
            addFragment(FirmwareFixFragment.class.getName());
        }
    }

}
