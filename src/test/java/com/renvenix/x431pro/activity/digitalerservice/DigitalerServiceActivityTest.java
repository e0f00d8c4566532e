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

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A VIN the service knows opens its record form, whose confirm sends the record; a failed request closes the loading dialog. */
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

    @Test
    public void allowedVinOpensTheRecordFormAndConfirmSendsIt() throws Exception {
        AtomicReference<String> sent = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean create = exchange.getRequestURI().getPath().endsWith("create");
            if (create) {
                try (InputStream in = exchange.getRequestBody()) {
                    sent.set(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
            byte[] answer = (create ? "{\"url\":\"http://127.0.0.1/record/1\"}"
                    : "{\"create_service_record\":true,\"request_service_record_history\":true}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            String address = "http://127.0.0.1:" + server.getAddress().getPort();
            ConfigStore.getInstance(main).put("get_vehicle_operation", address + "/operations");
            ConfigStore.getInstance(main).put("create_service_record", address + "/create");
            main.switchActivity(DigitalerServiceActivity.class, null);
            Activity page = main.getLocalActivityManager().getCurrentActivity();
            ShadowLooper.idleMainLooper();
            ((EditText) page.findViewById(R.id.et_vin)).setText("LSVAA4182E2123456");
            page.findViewById(R.id.confirm).performClick();
            for (int i = 0; i < 250 && page.findViewById(R.id.edit_mileage) == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }

            EditText plate = page.findViewById(R.id.edit_licence_plate);
            EditText mileage = page.findViewById(R.id.edit_mileage);
            TextView confirm = page.findViewById(R.id.confirm);
            TextView query = page.findViewById(R.id.tv_query_record);
            assertEquals(page.getString(R.string.input_license_plate), plate.getHint().toString());
            assertEquals(page.getString(R.string.service_record_mileage), mileage.getHint().toString());
            assertEquals(page.getString(R.string.service_record_notes), ((EditText) page.findViewById(R.id.edit_notes)).getHint().toString());
            assertEquals(page.getString(R.string.Historical_records_txt), query.getText().toString());
            for (TextView shown : new TextView[]{plate, mileage, confirm, query}) {
                assertTrue(shown.isShown() && shown.getHeight() >= shown.getTextSize());
            }
            plate.setText("B-AB 123");
            mileage.setText("12000");
            assertTrue(confirm.isEnabled());
            confirm.performClick();
            for (int i = 0; i < 250 && Shadows.shadowOf(main).peekNextStartedActivity() == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }

            assertTrue(sent.get().contains("vin=LSVAA4182E2123456") && sent.get().contains("licence_plate=B-AB%20123")
                    && sent.get().contains("mileage=12000"));
            assertEquals("http://127.0.0.1/record/1", Shadows.shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        } finally {
            server.stop(0);
        }
    }
}
