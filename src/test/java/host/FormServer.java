package host;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.RuntimeEnvironment;

import app.config.ConfigStore;

/**
 * A server on a free loopback port, which the named ConfigStore setting points at: it keeps the
 * last form posted to it and answers {"code":0}.
 */
public final class FormServer implements AutoCloseable {
    private final AtomicReference<String> received = new AtomicReference<>();
    private final HttpServer server;

    public FormServer(String setting) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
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
        ConfigStore.getInstance(RuntimeEnvironment.getApplication()).put(setting,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/" + setting);
    }

    /** The fields of the last form received, by name. */
    public Map<String, String> form() throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : received.get().split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return form;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
