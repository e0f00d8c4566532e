/*
 * Shows the repair-help screen by placing RepairHelpFragment in a common container layout, and
 * lets an optional key handler consume key presses before the activity does.
 */
package com.renvenix.x431pro.activity.repairhelp;

import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.can.host.KeyHandler;

/**
 * 技术帮助
 */
public class RepairHelpActivity extends BaseActivity {
    public KeyHandler keyEventHandler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);

        // Skipped when state is restored, so recreating the activity does not add a second copy of
        // the fragment.
        if (savedInstanceState == null) {
            addFragment(RepairHelpFragment.class.getName());
        }
    }

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // A null handler, or one that returns false, leaves the key to the default activity
        // handling.
        if (keyEventHandler == null || !keyEventHandler.onKeyDown(keyCoder, event)) {
            return super.onKeyDown(keyCoder, event);
        }
        return true;
    }
}
