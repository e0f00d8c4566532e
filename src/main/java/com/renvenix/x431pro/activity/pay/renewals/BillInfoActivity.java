/*
 * Hosts the bill information screen. On first creation it adds a BillInfoFragment and passes it
 * the launching intent's extras as its arguments.
 */
package com.renvenix.x431pro.activity.pay.renewals;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.renvenix.x431.diag.R;

import app.config.ThemeHelper;

public class BillInfoActivity extends FragmentActivity {
    public Context context;

    public void onCreate(Bundle savedInstanceState) {
        this.context = this;
        // The theme is applied before super.onCreate so that it takes effect when the layout is
        // inflated.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_info);
        // When the activity is recreated, the fragment manager restores the existing fragment, so
        // adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            Bundle bundle = null;
            if (intent != null) {
                bundle = intent.getExtras();
            }
            addFragment(BillInfoFragment.class.getName(), bundle);
        }
    }

    public void addFragment(String fragmentClass, Bundle bundle) {
        // The class name doubles as the fragment tag, so the fragment can be found later by that
        // name.
        getFragmentManager().beginTransaction().add(R.id.layout_fragment_contanier, Fragment.instantiate(this.context, fragmentClass, bundle), fragmentClass).commit();
    }
}
