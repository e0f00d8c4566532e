/*
 * Hosts ExpiredSoftFragment and passes it the launching intent's extras. While the activity is
 * alive, a broadcast receiver closes it when a "CreateOrderSuccess" broadcast arrives. The back
 * key only pops fragment back stack entries and never closes the screen.
 */
package com.renvenix.x431pro.activity.pay.renewals;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.renvenix.x431.diag.R;

import app.config.ThemeHelper;

public class ExpiredWarningActivity extends FragmentActivity {
    public Context context;

    /**
     * Receives only the "CreateOrderSuccess" action, because that is the single action in its
     * filter.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("CreateOrderSuccess")) {
                ExpiredWarningActivity.this.finish();
            }
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        this.context = this;
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expired_warning);
        Intent intent = getIntent();
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
        }
        // The fragment is added only on first creation, because a recreated activity gets it back
        // from the fragment manager.
        if (savedInstanceState == null) {
            addFragment(ExpiredSoftFragment.class.getName(), bundle);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("CreateOrderSuccess");
        // Registered on every onCreate and unregistered in onDestroy, so each registration is
        // paired with exactly one release.
        registerReceiver(this.receiver, filter);
    }

    public void addFragment(String fragmentClass, Bundle bundle) {
        getFragmentManager().beginTransaction().add(R.id.layout_fragment_contanier, Fragment.instantiate(this.context, fragmentClass, bundle), fragmentClass).commit();
    }

    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.receiver);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is back and action 0 is a press. The event is consumed even when there is
        // nothing to pop.
        if (keyCode == 4 && event.getAction() == 0) {
            int count = getFragmentManager().getBackStackEntryCount();
            if (count > 0) {
                getFragmentManager().popBackStack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
