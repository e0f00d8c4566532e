package app.condition.db;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import host.Steps;

/** An online condition file is downloaded and handed on only when the server sends it. */
@RunWith(RobolectricTestRunner.class)
public class EcuProgramManagerTest {

    @Test
    public void errorAnswerIsNoDownloadedFile() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file", exchange -> {
            byte[] body = "<html>Not Found</html>".getBytes();
            exchange.sendResponseHeaders(404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            EcuProgramManager manager = new EcuProgramManager(activity);
            manager.packageId = "PKG1";
            final AtomicReference<String> downloaded = new AtomicReference<>();
            manager.downloadFile("http://127.0.0.1:" + server.getAddress().getPort() + "/file", "cmd.bin",
                    new EcuProgramManager.DownloadCallback() {
                        @Override
                        public void onDownloaded(String filePath) {
                            downloaded.set(filePath);
                        }
                    });
            Steps.waitFor(() -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return downloaded.get() != null;
            });
            assertEquals("", downloaded.get());
        } finally {
            server.stop(0);
        }
    }
}
