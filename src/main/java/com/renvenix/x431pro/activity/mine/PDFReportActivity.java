/*
 * Full-screen host for PDFReportFragment, which receives the launching Intent's extras unchanged
 * as its arguments. Back is always consumed here: it pops one fragment back-stack entry if there
 * is one, and otherwise finishes the activity.
 */
package com.renvenix.x431pro.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.x431.pro3S.R;
import com.renvenix.x431pro.activity.BaseActivity;

public class PDFReportActivity extends BaseActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        setTitleHeadVisibility(View.GONE);
        setBottomVisibility(View.GONE);
        Intent intent = getIntent();
        Bundle bundle = null;
        // A missing Intent leaves the bundle null, so the fragment is then added without
        // arguments.
        if (null != intent) {
            bundle = intent.getExtras();
        }
        // The fragment is added only on a fresh start, so recreation does not stack a second copy
        // over the restored one.
        if (savedInstanceState == null) {
            addFragment(PDFReportFragment.class.getName(),
                    bundle);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsume = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Unlike other Back handling, this never reaches BaseActivity for the Back key,
            // because isConsume is set in both branches.
            if(getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                finish();
            }
            isConsume = true;
        }
        if(!isConsume) {
            isConsume = super.onKeyDown(keyCode, event);
        }
        return isConsume;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
