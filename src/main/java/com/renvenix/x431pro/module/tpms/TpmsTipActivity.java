/*
 * Shows a tip screen before an action, unless the user has asked not to see it again.
 * `showIfNeeded` either runs the action at once or keeps it in `pendingAction` and starts this
 * activity. `finish` saves the checkbox state and then runs the kept action, so the action follows
 * the closing of the tip.
 */
package com.renvenix.x431pro.module.tpms;

import abbi.io.abbisdk.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import app.core.util.PreferenceStore;

public class TpmsTipActivity extends Activity {

    /**
     * This is a static slot that holds one action at a time, so a second call to `showIfNeeded`
     * before `finish` replaces the first action.
     */
    public static Runnable pendingAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.renvenix.x431.diag.R.layout.activity_tpms_tip);

        findViewById(com.renvenix.x431.diag.R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // The checkbox state is saved on every finish, including the close button. When it is
        // checked, later calls to `showIfNeeded` skip the tip.
        PreferenceStore.getInstance(this).putBoolean("tpms_no_tip",
                ((CheckBox)findViewById(R.id.checkbox)).isChecked());
        if (pendingAction != null) {
            pendingAction.run();
        }
        // Cleared after running, so the same action runs at most once.
        pendingAction = null;
        super.finish();
    }
    
    public static void showIfNeeded(Context context, Runnable runnable) {
        if (PreferenceStore.getInstance(context).getBoolean("tpms_no_tip", false)) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            pendingAction = runnable;
            context.startActivity(new Intent(context, TpmsTipActivity.class));
        }
    }
}
