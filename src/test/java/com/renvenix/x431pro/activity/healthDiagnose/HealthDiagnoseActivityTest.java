package com.renvenix.x431pro.activity.healthDiagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renvenix.x431pro.activity.healthDiagnose.fragment.HealthVehicleInfoFragment;

import app.diagnose.report.HealthReportDataManager;
import app.util5.CarInfo;
import e.h.x.h.diagnose.DensoHealthManager;
import e.h.x.h.diagnose.DiagnoseFlow;

import host.Tablet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Health diagnosis opens its vehicle page, which takes the screen's keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class HealthDiagnoseActivityTest {

    @Test
    public void vehicleInfoPageOpens() {
        Tablet.freshStart();
        // screens other tests started and left unread
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        DensoHealthManager.getInstance(RuntimeEnvironment.getApplication()).setHybridFlag(false);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        HealthDiagnoseActivity health = Robolectric.buildActivity(HealthDiagnoseActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(health.keyHandler instanceof HealthVehicleInfoFragment);
    }

    /** The first report of a session keeps the fuel type the diagnosis found. */
    @Test
    public void vehicleInfoKeepsTheSessionFuelType() {
        DensoHealthManager health = DensoHealthManager.getInstance(RuntimeEnvironment.getApplication());
        HealthReportDataManager manager = health.reportDataManager;
        CarInfo report = DiagnoseFlow.getInstance().diagReport;
        try {
            health.reportDataManager = new HealthReportDataManager(RuntimeEnvironment.getApplication(), 1000L);
            CarInfo session = new CarInfo();
            session.setFuel_type(2);
            DiagnoseFlow.getInstance().diagReport = session;
            assertEquals(2, health.buildVehicleInfo().getFuel_type());
        } finally {
            health.reportDataManager = manager;
            DiagnoseFlow.getInstance().diagReport = report;
        }
    }
}
