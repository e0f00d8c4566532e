package com.renvenix.x431pro.maxflight;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

/**
 * The black box data stream show screen: hosts BlackboxDatastreamShowFragment, which plays the
 * groups picked on the select screen.
 */
public class BlackBoxDatastreamShowActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLastActivityClass(BlackBoxDatastreamSelectActivity.class);
        setContentView(R.layout.layout_common_fragment);
        setTitle(R.string.fragment_title_datastreamshow);
        showFragment(BlackboxDatastreamShowFragment.class.getName(), getIntent().getExtras(), false);
    }
}
