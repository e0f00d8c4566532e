package com.renvenix.x431pro.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import e.h.x.h.diagnose.CollectUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** One-key feedback: the picked log is zipped and sent to the address of the log upload. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class FeedbackUploadTest {

    @Test
    public void pickedLogIsZippedAndHandedToTheUpload() throws Exception {
        // The test's own receiver of the upload, on a free loopback port.
        AtomicReference<String> received = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            byte[] answer = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
            received.set(body.toString("ISO-8859-1"));
        });
        server.start();
        try {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("uploadDiagLog", "http://127.0.0.1:" + server.getAddress().getPort() + "/uploadDiagLog").commit();
            File log = new File(Files.createTempDirectory("logs").toFile(), "986490000001/AUDI/diag_log_1.txt");
            log.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(log)) {
                out.write("engine log".getBytes(StandardCharsets.US_ASCII));
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ArrayList<CollectUtils.LogFile> picked = new ArrayList<>();
            picked.add(CollectUtils.collect(log.getPath()));
            CollectUtils.openLogDetail(main, picked, false, "986490000001", "AUDI", "Audi");
            Intent started = Shadows.shadowOf(main).getNextStartedActivity();
            SendDiagnosticLogActivity1 feedback = Robolectric.buildActivity(SendDiagnosticLogActivity1.class, started).setup().get();

            feedback.findViewById(R.id.cb_other).performClick();
            ShadowLooper.idleMainLooper();
            // The form as laid out: the picked log's list, the chosen box's word and panel, the submit button.
            assertTrue(feedback.findViewById(R.id.list_files).getHeight() > 0);
            assertEquals(feedback.getString(R.string.other), ((TextView) feedback.findViewById(R.id.cb_other)).getText().toString());
            assertTrue(feedback.findViewById(R.id.edit_question_description_others).getHeight() > 0);
            assertTrue(((TextView) feedback.findViewById(R.id.btn_submit_log)).getText().length() > 0);
            ((EditText) feedback.findViewById(R.id.edit_contact_others)).setText("me@example.test");
            feedback.findViewById(R.id.btn_submit_log).performClick();
            for (int i = 0; i < 200 && received.get() == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(25);
            }

            String upload = received.get();
            assertTrue("nothing uploaded", upload != null);
            assertTrue(upload.contains("filename=\"986490000001AUDI"));
            // The zip holds the log under its own name.
            assertTrue(upload.contains("PK") && upload.contains("diag_log_1.txt"));
            assertTrue(upload.contains("me@example.test"));
        } finally {
            server.stop(0);
        }
    }
}
