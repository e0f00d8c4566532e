/*
 * Shows the appearance-check page in the shared fragment layout and, only on a fresh start, adds
 * InputLicensePlateFragment with an empty bundle.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.os.Bundle;

import com.renvenix.x431pro.activity.BaseActivity;

public class HttAppreanceCheckActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(Integer.valueOf(com.renvenix.x431.diag.R.string.appearance_check), 0, com.renvenix.x431.diag.R.layout.layout_common_fragment, new int[0]);
        // After a restore, Android re-creates the saved fragment, so adding it again here would
        // duplicate it.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            addFragment(InputLicensePlateFragment.class.getName(),bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
