/*
 * Hosts the remote diagnosis and assistance screen as a RemoteSmartLinkFragment inside the common
 * fragment layout, hiding the session icons when one build flag is set.
 */
package com.renvenix.x431pro.activity.WebRemote;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.WebRemote.fragment.RemoteSmartLinkFragment;

/**
 * 远程诊断&远程协助
 *
 */
public class RemoteSmartLinkActivity2 extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        if (GDApplication.isMatco()) {// matco隐藏顶部控件
            hideSessionIcons();
        }
        // After recreation the fragment manager restores the fragment, so adding it again would
        // create a duplicate.
        if (savedInstanceState == null) {
            addFragment(RemoteSmartLinkFragment.class.getName());
        }
    }

}
