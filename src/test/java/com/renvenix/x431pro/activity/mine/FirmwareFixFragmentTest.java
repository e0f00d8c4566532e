package com.renvenix.x431pro.activity.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.FirmwareFixActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.core.util.PreferenceStore;

/** The firmware fix page of the home tools: without a downloaded firmware package, fixing offers the upgrade page. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareFixFragmentTest {

    @Test
    public void fixWithoutAPackageSaysSo() {
        // a running flag left by an earlier test in this JVM
        BaseActivity.isRunning = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PreferenceStore.getInstance(main).putString("serialNo", "986490000001");
        main.switchActivity(FirmwareFixActivity.class, null);
        Activity page = main.getLocalActivityManager().getCurrentActivity();
        ShadowLooper.idleMainLooper();
        assertTrue(((TextView) page.findViewById(R.id.tv_fix_serial)).getText().toString().equals("986490000001"));

        page.findViewById(R.id.btn_fix).performClick();
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(holdsText(dialog.getWindow().getDecorView(), page.getString(R.string.scp_upgrade_no_software)));
        assertFalse(BaseActivity.isRunning);
        assertTrue(page.findViewById(R.id.btn_fix).isEnabled());
    }

    private static boolean holdsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holdsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
