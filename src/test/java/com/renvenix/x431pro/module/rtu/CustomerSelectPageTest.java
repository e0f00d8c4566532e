package com.renvenix.x431pro.module.rtu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.renvenix.x431.diag.R;

import app.core.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The first-run guide's customer page: its third button, "Start trial", shows only on a first run with a device. */
@RunWith(RobolectricTestRunner.class)
public class CustomerSelectPageTest {

    private static HomeStartActivity customerPage(boolean firstRun, boolean noDevice) {
        PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        store.putBoolean("isFirstRun", firstRun);
        store.putBoolean("NoDeviceWithIsFirstRun", noDevice);
        HomeStartActivity guide = Robolectric.buildActivity(HomeStartActivity.class).setup().get();
        Button cable = guide.findViewById(R.id.button2);
        assertTrue(cable.isShown() && cable.isEnabled());
        assertEquals(guide.getString(R.string.cable), cable.getText().toString());
        cable.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(guide.getString(R.string.new_customer), ((Button) guide.findViewById(R.id.button1)).getText().toString());
        assertEquals(guide.getString(R.string.existing_customer), ((Button) guide.findViewById(R.id.button2)).getText().toString());
        return guide;
    }

    @Test
    public void trialButtonShowsLabelledOnAFirstRunAndNoneOtherwise() {
        assertFalse(customerPage(false, false).findViewById(R.id.button3).isShown());
        // A first run without a device offers no trial either.
        assertFalse(customerPage(true, true).findViewById(R.id.button3).isShown());

        HomeStartActivity guide = customerPage(true, false);
        Button trial = guide.findViewById(R.id.button3);
        assertTrue(trial.isShown() && trial.isEnabled());
        assertEquals(guide.getString(R.string.start_trial), trial.getText().toString());
        trial.performClick();
        assertTrue(guide.isFinishing());
    }
}
