/*
 * Shows the bind reward claim instructions in the shared web page fragment, only setting its title
 * and clearing the right-hand title menu.
 */
package com.renvenix.x431pro.activity.setting;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.NormalWebFragment;

/**
 * 绑定信息领取说明
 */
public class BindRewardClaimFragment extends NormalWebFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.bind_reward_claim);
        // A single 0 entry leaves the right-hand title menu without an icon.
        resetTitleRightMenu(new int[]{0});
    }

}
