package com.renvenix.x431pro.activity.upgrade;

import android.os.Bundle;

import com.renvenix.x431pro.activity.BaseActivity;

/**
 * The upgrade tab that MainActivity hosts: it holds UpgradeFragmentForPro, and the DownloadFragment
 * that fragment opens, under their class names, where the home, the upgrade reminder and the about
 * page look them up. The intent's extras (softPackageId) go to the fragment.
 */
public class UpgradeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            addFragment(UpgradeFragmentForPro.class.getName(), getIntent().getExtras());
        }
    }
}
