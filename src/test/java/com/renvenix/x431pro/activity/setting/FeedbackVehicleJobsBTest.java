package com.renvenix.x431pro.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import app.core.util.PreferenceStore;
import app.util2.CommonUtils;
import e.h.x.h.diagnose.CollectUtils;

/** One-key feedback's vehicle list: a vehicle's logs open once, a second tap within two seconds is ignored. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class FeedbackVehicleJobsBTest {

    private static final String SERIAL = "986490000007";

    private ActivityController<MainActivity> controller;

    /** The screens leave as the program closes them: the feedback page is no longer running. */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void aVehiclesLogsOpenOnceForTwoQuickTaps() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceStore.getInstance(app).putString("serialNo", SERIAL);
        File log = new File(CollectUtils.getLogDir(0), SERIAL + "/AUDI/diag_log_1.dat");
        log.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write("engine log".getBytes("US-ASCII"));
        }
        // The guard's last key and time stay from any earlier tap in this process.
        CommonUtils.lastEventKey = 0;
        // Offline, feedback opens without the sign-in check.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View tile = ((HomePageActivityNew) main.getLocalActivityManager().getCurrentActivity()).feedbackItem.getView();
        assertTrue(tile.isShown() && tile.isEnabled());
        tile.performClick();
        settle();
        Activity feedback = main.getLocalActivityManager().getCurrentActivity();
        GridView vehicles = feedback.findViewById(R.id.gridview_vehicle_log);
        assertTrue(vehicles.isShown() && vehicles.getChildAt(0).isShown());

        vehicles.performItemClick(vehicles.getChildAt(0), 0, 0);
        vehicles.performItemClick(vehicles.getChildAt(0), 0, 0);
        Intent first = Shadows.shadowOf(feedback).getNextStartedActivity();
        assertEquals(SendDiagnosticLogActivity1.class.getName(), first.getComponent().getClassName());
        assertEquals("AUDI", first.getStringExtra("softPackageId"));
        assertNull(Shadows.shadowOf(feedback).getNextStartedActivity());
    }
}
