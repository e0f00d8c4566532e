/*
 * Full-screen host for ADASFragment, with the shared fragment-container layout and both the title
 * and bottom bars hidden. Back closes the activity once the fragment back stack is empty;
 * otherwise the key goes to the base class.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.x431.pro3S.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.ADAS.fragment.ADASFragment;

public class ADASActivity extends BaseActivity {

    /**
     * Starts this screen on top of the caller's task, with no extras, so the fragment gets no
     * arguments.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ADASActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        setTitleHeadVisibility(View.GONE);
        setBottomVisibility(View.GONE);

        // The fragment is added only on a fresh start, because after recreation the framework
        // restores fragments it has already added.
        if (savedInstanceState == null) {
            addFragment(
                    ADASFragment.class.getName(),
                    null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsume = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is consumed here only when no fragment entries remain; with entries left, it
            // falls through to BaseActivity.
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                finish();
                isConsume = true;
            }
        }
        if (!isConsume) {
            isConsume = super.onKeyDown(keyCode, event);
        }
        return isConsume;
    }
}
