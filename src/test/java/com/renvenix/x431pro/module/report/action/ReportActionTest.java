package com.renvenix.x431pro.module.report.action;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.ConfigStore;
import app.core.util.PreferenceStore;
import app.report.bean.UpLoadReportInfo;

/** An uploaded diagnose report carries the fields the user filled in. */
@RunWith(RobolectricTestRunner.class)
public class ReportActionTest {

    @Test
    public void aReportWithoutDiagnosisPathKeepsItsCustomerTesterRemarkAndRepairType() throws Exception {
        AtomicReference<String> received = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            received.set(body.toString("UTF-8"));
            byte[] answer = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ConfigStore.getInstance(app).put("uploadDiagnosticReport", "http://127.0.0.1:" + server.getAddress().getPort() + "/uploadDiagnosticReport");
            PreferenceStore.getInstance(app).putString("user_id", "1001");
            PreferenceStore.getInstance(app).putString("token", "t0k3n");
            UpLoadReportInfo report = new UpLoadReportInfo();
            report.setLanguage("EN");
            report.setType("1");
            report.setSerial_no("986490000001");
            report.setReport_customer("Jane Doe");
            report.setReport_tester("Tom");
            report.setReport_remark("Brakes squeal");
            report.setRepair_type("2");

            new ReportAction(app).uploadDiagnoseReport(report);

            Map<String, String> form = new HashMap<>();
            for (String pair : received.get().split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            assertEquals("986490000001", form.get("serial_no"));
            assertEquals("Jane Doe", form.get("customer"));
            assertEquals("Tom", form.get("tester"));
            assertEquals("Brakes squeal", form.get("remark"));
            assertEquals("2", form.get("repair_type"));
        } finally {
            server.stop(0);
        }
    }
}
