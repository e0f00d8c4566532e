/*
 * Hosts a CourseExplanationFragment in the common fragment container and gives that fragment the
 * first chance to consume key presses before the base activity handles them.
 */
package com.renvenix.x431pro.activity.eed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

public class CourseExplanationActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one.
        if (savedInstanceState == null) {
            showFragment(CourseExplanationFragment.class.getName(), null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        if (fragment != null && fragment instanceof CourseExplanationFragment) {
            // A true result from the fragment ends handling here; otherwise the default key
            // handling runs.
            if (((CourseExplanationFragment) fragment).onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
