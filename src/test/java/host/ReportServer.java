package host;

import android.content.Context;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A report server on a free loopback port, which the upload_report_data setting points at: it
 * counts the uploads it is sent and answers each with 404.
 */
public final class ReportServer implements AutoCloseable {
    private final AtomicInteger uploads = new AtomicInteger();
    private final HttpServer server;

    public ReportServer(Context context) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload_report_data", exchange -> {
            uploads.incrementAndGet();
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("upload_report_data",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/upload_report_data").commit();
    }

    /** The uploads received so far. */
    public int uploads() {
        return uploads.get();
    }

    /** The uploads received, after waiting up to five seconds for the first. */
    public int awaitUploads() throws InterruptedException {
        for (int i = 0; i < 100 && uploads.get() == 0; i++) {
            Thread.sleep(50);
        }
        return uploads.get();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
