package com.renvenix.x431pro.activity.ADAS;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.ADAS.fragment.ADASFragment;
import com.renvenix.x431pro.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.core.util.PreferenceStore;
import app.util5.AdasManager;

/** The ADAS page follows a login with another serial: a new heavy-duty serial turns it to HD, the kept car serial changes nothing. */
@RunWith(RobolectricTestRunner.class)
public class AdasSerialJobsBTest {

    private static Activity openAdas() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchActivity(AdasActivityNew.class, null);
        ShadowLooper.idleMainLooper();
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /** Logs in with the serial while the ADAS page is open, and opens the page anew. */
    private static String loginAndReopen(String serialNo) {
        Activity page = openAdas();
        PreferenceStore.getInstance(page).putString("serialNo", serialNo);
        page.sendBroadcast(new Intent("login_change_serialno"));
        ShadowLooper.idleMainLooper();
        page = openAdas();
        ADASFragment adas = (ADASFragment) page.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        return adas.diagButton.textView.getText().toString();
    }

    @Test
    public void loginWithAHeavyDutySerialTurnsThePageToHd() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("serialNo_Prefix", "98649").putString("heavyduty_serialNo_Prefix", "98645").commit();
        PreferenceStore.getInstance(app).putString("carSerialNo", "986490000001");
        PreferenceStore.getInstance(app).putString("serialNo", "986490000001");
        AdasManager.setAdasType(0);

        assertEquals(app.getString(R.string.adas_diag), loginAndReopen("986490000001"));
        assertEquals(app.getString(R.string.adas_hd_diag), loginAndReopen("986450000002"));
    }
}
