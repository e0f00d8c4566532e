package com.renvenix.x431pro.activity.digitalerservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;

import app.config.ConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A valid VIN whose request fails closes the loading dialog and says so. */
@RunWith(RobolectricTestRunner.class)
public class DigitalerServiceActivityTest {

    @Test
    public void failedRequestClosesTheLoadingDialog() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A closed port on this machine: the request fails as an unreachable server does.
        ConfigStore.getInstance(main).put("get_vehicle_operation", "http://127.0.0.1:9/vehicle-operations");
        main.switchActivity(DigitalerServiceActivity.class, null);
        Activity page = main.getLocalActivityManager().getCurrentActivity();
        ShadowLooper.idleMainLooper();

        EditText vin = page.findViewById(R.id.et_vin);
        TextView confirm = page.findViewById(R.id.confirm);
        assertEquals(page.getString(R.string.vin_code), vin.getHint().toString());
        assertEquals(page.getString(R.string.btn_confirm), confirm.getText().toString());
        assertTrue(vin.isShown() && confirm.isShown() && confirm.isEnabled());
        vin.setText("LSVAA4182E2123456");
        confirm.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        String toast = null;
        for (int i = 0; i < 250 && toast == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            toast = ShadowToast.getTextOfLatestToast();
        }
        assertEquals(page.getString(R.string.vehicle_operation_error), toast);
        assertFalse(loading.isShowing());
    }
}
