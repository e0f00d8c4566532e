/*
 * Hosts WalletPointInstructionsFragment, with an empty bundle, on the shared single-fragment
 * layout and sets the how-to-get-points title.
 */
package com.renvenix.x431pro.activity.wallet;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

public class WalletPointInstructionsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        Bundle bundle = new Bundle();
        addFragment(WalletPointInstructionsFragment.class.getName(), bundle, false);
        setTitle(R.string.how_get_point);

    }
}
