package com.renvenix.x431pro.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** Re-uploading saved reports keeps each report the server did not confirm. */
@RunWith(RobolectricTestRunner.class)
public class ReuploadNorleDorReportFragmentTest {

    @Test
    public void aReplyThatIsNoJsonAndAMissingFileEndTheUploadAndKeepTheReport() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] page = "<html>Service unavailable</html>".getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", exchange -> {
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("upload_local_usage_data",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/upload").commit();
            File report = File.createTempFile("report", ".txt");
            report.deleteOnExit();
            Files.write(report.toPath(), "{\"vin\":\"WVWZZZ1JZXW000001\"}".getBytes(StandardCharsets.UTF_8));
            ArrayList<String> paths = new ArrayList<String>();
            paths.add(report.getPath());
            paths.add(report.getPath() + ".gone");

            AtomicReference<Integer> result = new AtomicReference<Integer>();
            new ReuploadNorleDorReportFragment().new UploadTask(context).upload(paths, (code, message) -> result.set(code));
            for (int i = 0; i < 100 && result.get() == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }

            assertEquals(Integer.valueOf(-1), result.get());
            assertTrue(report.exists());
        } finally {
            server.stop(0);
            PreferenceManager.getDefaultSharedPreferences(context).edit().remove("upload_local_usage_data").commit();
        }
    }
}
