package com.renvenix.x431pro.activity.diagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import app.brandlist.AreaConstants;
import app.core.util.PreferenceStore;
import app.db.session.DatabaseManager;
import app.user.model.UserInfo;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import e.h.x.h.diagnose.DiagnoseFlow;

/**
 * Entering diagnosis from the home page: heavy-duty auto diagnosis opens once a tap, the work
 * order's auto search needs its AUTOSEARCH package, and the inspection's lamp answers are kept and
 * its diagnosis needs a login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DiagnoseEntryJobsATest {

    private static final String SERIAL = "987654321012";

    private Context context;
    private MainActivity main;
    private BaseActivity home;

    @Before
    public void start() {
        context = RuntimeEnvironment.getApplication();
        DatabaseManager.instance = null;
        DiagnoseFlow.instance = null;
        MainActivity.setDiagnoseEntered(false);
        PreferenceStore.getInstance(context).putString("serialNo", SERIAL);
        PreferenceStore.getInstance(context).putString("carSerialNo", SERIAL);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = (BaseActivity) main.getLocalActivityManager().getActivity(HomePageActivityNew.class.getSimpleName());
    }

    @After
    public void forgetTheDiagnosis() {
        DiagnoseFlow.instance = null;
        MainActivity.setDiagnoseEntered(false);
    }

    private Activity diagnosis() {
        ShadowLooper.idleMainLooper();
        return main.getLocalActivityManager().getActivity(MainActivity.DIAGNOSE_ACTIVITY);
    }

    @Test
    public void heavyDutyAutoDiagnosisOpensOnceATap() {
        assertEquals(160, DiagnoseFlow.getInstance().openDiagnoseWithMode(home, 0, 0, 41, true));
        assertNotNull(diagnosis());
        // A second tap at once is refused.
        assertEquals(164, DiagnoseFlow.getInstance().openDiagnoseWithMode(home, 0, 0, 41, true));
    }

    @Test
    public void workOrderAutoSearchNeedsItsPackage() throws Exception {
        PreferenceStore.getInstance(context).putString("login_state", "1");
        PreferenceStore.getInstance(context).save(new UserInfo());
        assertEquals(164, home.startAutoSearch("0", 0, 0));

        File version = new File(context.getFilesDir(), SERIAL + "/vehicles/AUTOSEARCH/V10.20");
        version.mkdirs();
        FileWriter out = new FileWriter(new File(version, "AUTOSEARCH.ini"));
        out.write("[Version]\nVersion=V10.20\n");
        out.close();
        // The package list is read again, as after a download.
        AreaConstants.getInstance(context).loadSerial(SERIAL, true);
        assertEquals(160, home.startAutoSearch("0", 0, 0));
        // No ecology app is installed here: the flow says so.
        assertEquals(home.getString(R.string.small_ecology_app), ShadowToast.getTextOfLatestToast());
    }

    /** Taps the radio, shown with its word, and gives back what the page stored under key. */
    private int answer(Activity page, int radio, String word, String key) {
        RadioButton button = page.findViewById(radio);
        assertEquals(word, button.getText().toString());
        assertTrue(button.isShown() && button.isEnabled() && button.getHeight() >= button.getTextSize());
        button.performClick();
        assertTrue(button.isChecked());
        return PreferenceStore.getInstance(context).getInt(key, -1);
    }

    @Test
    public void inspectionDiagnosisNeedsALogin() {
        main.switchActivity(HttAppreanceCheckActivity.class, null);
        Activity check = main.getLocalActivityManager().getCurrentActivity();
        ShadowLooper.idleMainLooper();
        ((EditText) check.findViewById(R.id.input_plate)).setText("B12345");
        check.findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();
        View next = check.findViewById(R.id.btn_next);
        assertTrue(next.isShown() && next.isEnabled());

        // The manual inspection: each lamp's "off" and "on" set the state the program reads.
        String on = check.getString(R.string.lamp_on);
        String off = check.getString(R.string.lamp_off);
        assertEquals(1, answer(check, R.id.extinction_of_lamp, off, "mil_lamp_light"));
        assertFalse(((RadioButton) check.findViewById(R.id.lamp_light)).isChecked());
        assertEquals(1, answer(check, R.id.extinction_of_lamp2, off, "engine_fault_lamp"));
        assertFalse(((RadioButton) check.findViewById(R.id.lamp_light2)).isChecked());
        assertEquals(0, answer(check, R.id.lamp_light, on, "mil_lamp_light"));
        assertEquals(0, answer(check, R.id.lamp_light2, on, "engine_fault_lamp"));

        PreferenceStore.getInstance(context).putString("login_state", "0");
        next.performClick();
        assertEquals(check.getString(R.string.login_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(MainActivity.isDiagnosing());

        PreferenceStore.getInstance(context).putString("login_state", "1");
        next.performClick();
        assertTrue(MainActivity.isDiagnosing());
    }
}
