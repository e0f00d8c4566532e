package com.renvenix.x431pro.activity.tpms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The TPMS gun's screens open with the custom font on, and show their controls. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TpmsScreensTest {

    private static Activity open(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void scanFirmwareAndTipsScreensOpen() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("should_apply_custom_font", true).commit();

        Activity scan = open(BluetoothSytevexActivity.class);
        assertEquals(scan.getString(R.string.bluetooth_scan_start), ((TextView) scan.findViewById(R.id.btn_scan)).getText().toString());
        assertNotNull(open(SytevexFirmwareUpdateActivity.class).findViewById(R.id.btn_update));
        assertNotNull(open(SytevexTipsActivity.class).findViewById(R.id.pdfView));
    }

    @Test
    public void firmwarePageOpenedDuringADiagnosisCanBeLeft() {
        MainActivity.diagnoseEntered = true;
        try {
            Activity update = open(SytevexFirmwareUpdateActivity.class);
            TextView button = update.findViewById(R.id.btn_update);
            assertTrue("the only way out is disabled", button.isEnabled());
            button.performClick();
            assertTrue(update.isFinishing());
        } finally {
            MainActivity.diagnoseEntered = false;
        }
    }
}
