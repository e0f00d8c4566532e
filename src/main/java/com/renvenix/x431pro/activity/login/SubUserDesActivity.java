/*
 * Hosts the sub-account screen by loading the common fragment layout and showing
 * SubUserDesFragment.
 */
package com.renvenix.x431pro.activity.login;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.login.fragment.SubUserDesFragment;

/**
 * <pre>
 *   dec: 子账号界面
 * </pre>
 */
public class SubUserDesActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        // The fragment is added only on first creation, so restoring state does not stack a second
        // copy.
        if (savedInstanceState == null) {
            showFragment(SubUserDesFragment.class.getName(), null, false);
        }
    }
}
