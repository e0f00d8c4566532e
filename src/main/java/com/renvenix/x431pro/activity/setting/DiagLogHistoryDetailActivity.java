/*
 * Hosts DiagLogHistoryDetailFragment in a shared single-fragment layout with the title bar hidden,
 * and passes the launching intent's extras as the fragment's arguments. The back key closes the
 * activity directly.
 */
package com.renvenix.x431pro.activity.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;

public class DiagLogHistoryDetailActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleViewVisibility(View.GONE);
        setContentView(R.layout.layout_common_fragment);
        // Custom-brand builds hide the session icons and the main activity's icons.
        if (GDApplication.isCustomBrand()) {
            hideSessionIcons();
            MainActivity.setIconsVisible(false);
        }
        // The fragment is added only on first creation, because on recreation the framework
        // restores it from saved state and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            showFragment(DiagLogHistoryDetailFragment.class.getName(), getIntent().getExtras(), false);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the activity and consumes the event, so the base class's back
        // handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
