/*
 * Hosts the product consultation screen: sets a common fragment container layout and adds
 * ProductNewsFragment only when there is no saved state.
 */
package com.renvenix.x431pro.activity.other;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.other.fragment.ProductNewsFragment;

/**
 * 产品咨询
 *
 */
public class ProductNewsActivity extends BaseActivity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_common_fragment);
		if (null == savedInstanceState) {
			addFragment(ProductNewsFragment.class.getName());
		}
    }

}
