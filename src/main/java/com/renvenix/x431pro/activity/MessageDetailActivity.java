package com.renvenix.x431pro.activity;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.MyLatestMessageFragment;

/**
 * The latest pushed message in full: the home page's latest-message dialog opens it with the
 * message's "title" and "detailId", and MyLatestMessageFragment shows the message's page.
 */
public class MessageDetailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(getIntent().getStringExtra("title"), 0, R.layout.layout_common_fragment);
        if (savedInstanceState == null) {
            addFragment(MyLatestMessageFragment.class.getName(), getIntent().getExtras());
        }
    }
}
