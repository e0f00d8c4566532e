/*
 * Hosts PayTypeFragment in a shared fragment layout and passes the intent extras to it unchanged.
 * It hides the title's left area when GDApplication.isThrottle() is true.
 */
package com.renvenix.x431pro.activity.upgrade;

import android.os.Bundle;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.mine.PayTypeFragment;

import app.util5.NetworkUtils;

public class PayTypeActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        setTitle(Integer.valueOf(R.string.mine_pay));
        if (GDApplication.isThrottle()) {
            titleLeftLayout.setVisibility(View.GONE);
        }
        Bundle bundle = getIntent().getExtras();
        showFragment(PayTypeFragment.class.getName(), bundle);
        // The fragment is requested first, and the activity then finishes at once if no network is
        // available.
        if (!NetworkUtils.isNetworkAvailable()) {
            finish();
        }
    }
}
