/*
 * Hosts BuyerInfoFragment as a standalone screen: it passes the launch intent's extras to the
 * fragment, supplies the title and host flags the base activity asks for, and sends a broadcast
 * when it is destroyed.
 */
package com.renvenix.x431pro.module.buyerInfo;

import android.content.Intent;
import android.os.Bundle;

import com.renvenix.x431.diag.R;

import app.home.DiagBaseActivity;

public class BuyerInfoActivity extends DiagBaseActivity {

    @Override
    public boolean needsExitConfirm() {
        return false;
    }

    @Override
    public boolean canSetKeyListener() {
        return true;
    }

    @Override
    public boolean canSetResultListener() {
        return true;
    }

    @Override
    public String getTitleText2() {
        return getString(R.string.buyer_info_manage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing intent gives null extras rather than a crash, and the fragment is then shown
        // without arguments.
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        showFragment(BuyerInfoFragment.class.getName(), extras);
    }

    @Override
    public void onDestroy() {
        sendBroadcast(new Intent("ACTION_MODIFY_FINISHED"));
        super.onDestroy();
    }

    @Override
    public boolean isBackToMain() {
        return true;
    }
}
