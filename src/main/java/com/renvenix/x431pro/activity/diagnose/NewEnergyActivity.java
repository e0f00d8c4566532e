/*
 * Hosts the new-energy check fragment in a common fragment container under the home tool title.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

public class NewEnergyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(com.zenmeno.core.R.string.home_tool_text, 0,
                R.layout.layout_common_fragment);
        // On recreation the fragment manager restores the fragment itself, so it is added only on
        // a fresh start to avoid a second copy.
        if (savedInstanceState == null) {
            addFragment(NewEnergyCheckFragment.class.getName());
        }
    }
    
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        return super.onKeyDown(keyCode, event);
    }

}
