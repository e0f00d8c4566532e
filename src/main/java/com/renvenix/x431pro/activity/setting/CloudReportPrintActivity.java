/*
 * Hosts CloudReportPrintFragment in the common fragment layout, adding it only on a fresh start so
 * that a restored activity does not get a second copy.
 */
package com.renvenix.x431pro.activity.setting;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.data.fragment.CloudReportPrintFragment;

public class CloudReportPrintActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        if (savedInstanceState == null) {
            addFragment(CloudReportPrintFragment.class.getName());

        }
    }
}
