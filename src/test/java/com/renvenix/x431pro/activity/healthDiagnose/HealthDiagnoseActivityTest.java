package com.renvenix.x431pro.activity.healthDiagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import com.renvenix.x431pro.activity.healthDiagnose.fragment.HealthVehicleInfoFragment;

import app.car.model.DiagnoseUploadData;
import app.diagnose.report.HealthDataUploader;
import app.diagnose.report.HealthReportDataManager;
import app.net.DataCallback;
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

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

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

    /** A health upload the server refuses is sent once more three seconds later, and the screen goes on meanwhile. */
    @Test
    public void aRefusedHealthUploadIsRetriedWithoutHoldingTheScreen() throws Exception {
        final AtomicInteger uploads = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload_data", exchange -> {
            uploads.incrementAndGet();
            byte[] body = "{\"code\":1,\"msg\":\"busy\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(
                "health_diagnose_upload_data", "http://127.0.0.1:" + server.getAddress().getPort() + "/upload_data").commit();
        try {
            DiagnoseUploadData data = new DiagnoseUploadData();
            data.setType("1");
            data.setContent("{}");
            final List<Integer> codes = new ArrayList<Integer>();
            new HealthDataUploader(RuntimeEnvironment.getApplication()).uploadHealthData(data, new DataCallback() {
                @Override
                public void onCode(int code) {
                    codes.add(code);
                }
            });
            long longest = 0;
            for (int i = 0; i < 200 && codes.isEmpty(); i++) {
                long start = System.nanoTime();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                longest = Math.max(longest, (System.nanoTime() - start) / 1000000);
                Thread.sleep(20);
            }
            assertEquals(2, uploads.get());
            assertEquals(1, codes.size());
            assertTrue("the screen was held " + longest + " ms", longest < 1000);
        } finally {
            server.stop(0);
        }
    }
}
