package com.renvenix.x431pro.maxflight;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

/**
 * The black box data stream select screen: hosts BlackBoxDatastreamSelectFragment. Opened from the
 * record list (HistoryDataActivity) or, with LastActivityFlag 1, from the segment list.
 */
public class BlackBoxDatastreamSelectActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLastActivityClass(getIntent().getIntExtra("LastActivityFlag", 0) == 1 ? SegmentedDataActivity.class : HistoryDataActivity.class);
        setContentView(R.layout.layout_common_fragment);
        setTitle(R.string.fragment_title_datastreamselect);
        showFragment(BlackBoxDatastreamSelectFragment.class.getName(), getIntent().getExtras(), false);
    }
}
