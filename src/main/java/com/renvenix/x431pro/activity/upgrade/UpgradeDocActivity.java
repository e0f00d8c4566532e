/*
 * Shows a PDF document page for the upgrade area: it marks the shared upgrade status inactive,
 * titles itself from the launching intent's extras and hosts a PDFReportFragment that receives
 * those same extras as its arguments.
 */
package com.renvenix.x431pro.activity.upgrade;

import android.content.Intent;
import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.mine.PDFReportFragment;

public class UpgradeDocActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        if (GDApplication.isBreeze()) {
            setTitleLeftVisible(false);
        }
        UpgradeFragment.upgradeStatus.setActive(false);
        Intent intent = getIntent();
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
            // docType values 0 to 3 each pick a fixed title; -1 (the extra is missing) or any
            // other value leaves the default title.
            int docType = bundle.getInt("docType", -1);
            if (docType == 0) {
                setTitle(R.string.text_updateinstruction);
            } else if (docType == 1) {
                setTitle(R.string.text_softwareintroduction);
            } else if (docType == 2) {
                setTitle(R.string.text_attentions);
            } else if (docType == 3) {
                setTitle(R.string.car_diagnose_report);
            }
            // An explicit title extra is applied after the docType title, so it wins when both are
            // present.
            if (bundle.getString("title") != null) {
                setTitleText(bundle.getString("title"));
            }
        }
        if (GDApplication.shouldHideSessionIcons()) {
            hideSessionIcons();
        }
        // On recreation the saved state is non-null, so the existing fragment is restored rather
        // than a second copy being added.
        if (savedInstanceState == null) {
            addFragment(PDFReportFragment.class.getName(), bundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
