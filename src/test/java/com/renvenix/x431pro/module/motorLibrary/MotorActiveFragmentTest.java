package com.renvenix.x431pro.module.motorLibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.MineModelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import app.core.util.PreferenceStore;
import app.motor.activation.MotorActivation;
import standin.cloud.CloudStandIn;

/**
 * The motor activation page, opened as the motor lookup opens it, sends the card password for the
 * serial and shows the service's answer (the stand-in cloud refuses card activations).
 */
@RunWith(RobolectricTestRunner.class)
public class MotorActiveFragmentTest {

    @Test
    public void sendsTheCardAndShowsTheAnswer() throws Exception {
        CloudStandIn cloud = CloudStandIn.start(0, Files.createTempDirectory("cloud").toFile());
        try {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("motorCardReg", cloud.address("motorCardReg") + "?").commit();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            PreferenceStore.getInstance(main).putString("login_state", "1");
            new MotorActivation(main).startActiveFragment(main, "986490000001");
            Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
            MineModelActivity page = Robolectric.buildActivity(MineModelActivity.class, intent).setup().get();

            assertEquals("986490000001", ((TextView) page.findViewById(R.id.tv_motor_serial)).getText().toString());
            page.findViewById(R.id.btn_motor_activate).performClick();
            assertEquals(page.getString(R.string.mine_hint_card_code), ShadowToast.getTextOfLatestToast());

            ((EditText) page.findViewById(R.id.edit_motor_card)).setText("1234-5678");
            page.findViewById(R.id.btn_motor_activate).performClick();
            TextView result = page.findViewById(R.id.tv_motor_result);
            for (int i = 0; i < 200 && result.getText().length() == 0; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(25);
            }
            assertTrue(result.getText().toString(), result.getText().toString()
                    .startsWith(page.getString(R.string.adas_activation_error) + "not available from the stand-in"));
        } finally {
            cloud.stop();
        }
    }
}
