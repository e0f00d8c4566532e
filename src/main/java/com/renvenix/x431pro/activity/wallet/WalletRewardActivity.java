/*
 * Hosts WalletRewardFragment in the common fragment layout, passing it an empty bundle, and sets
 * the reward screen title.
 */
package com.renvenix.x431pro.activity.wallet;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

/**
 * 完善奖励
 */
public class WalletRewardActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        addFragment(WalletRewardFragment.class.getName(), new Bundle(), false);
        setTitle(R.string.prefect_reward);
    }
}
