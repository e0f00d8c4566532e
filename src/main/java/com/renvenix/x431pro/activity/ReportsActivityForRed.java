/*
 * Shows the report pager fragment in the common container and routes key presses through a
 * registered handler, then the fragment back stack and, when embedded in MainActivity, the local
 * activity manager.
 */
package com.renvenix.x431pro.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.ReportPagersFragment;

import app.config.FragmentCallback;
import app.can.host.KeyHandler;

public class ReportsActivityForRed extends BaseActivity implements FragmentCallback {
    public KeyHandler keyListener = null;

    @Override
    public void setKeyListener(KeyHandler handler) {
        keyListener = handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        // Skipped on recreation so the restored pager fragment is not added a second time.
        if (savedInstanceState == null) {
            showFragment(ReportPagersFragment.class.getName());
        }
        setTitle(R.string.btn_report);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Order matters: the handler set through setKeyListener may consume any key, then back
        // pops one fragment level, then back with an empty stack inside MainActivity destroys this
        // embedded activity by its simple class name, after which the default handling still runs.
        if (getKeyListener() != null && getKeyListener().onKeyDown(keyCode, event)) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                && (getParent() != null) && (getParent() instanceof MainActivity)) {
            ((MainActivity) getParent())
                    .getLocalActivityManager()
                    .destroyActivity(ReportsActivityForRed.class.getSimpleName(),
                            true);
        }

        return super.onKeyDown(keyCode, event);
    }

    public KeyHandler getKeyListener() {
        return this.keyListener;
    }
}
