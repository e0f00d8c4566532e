/*
 * Hosts the online shop fragment in the common fragment layout and reports that back navigation
 * returns to the main screen.
 */
package com.renvenix.x431pro.activity.onlineshop;

import android.os.Bundle;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.onlineshop.fragment.OnlineShopFragment;

public class OnlineShopActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.renvenix.x431.diag.R.layout.layout_common_fragment);
        // On first creation savedInstanceState is null and the fragment is requested. On
        // recreation this is skipped and the fragment is not requested a second time.
        if(savedInstanceState == null){
            showFragment(OnlineShopFragment.class.getName());
        }
    }

    @Override
    public boolean isBackToMain() {
        return true;
    }
}
