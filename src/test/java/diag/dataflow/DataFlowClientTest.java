package diag.dataflow;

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
import app.diag.sampleds.SampleDsInfo;

/** A shared data-flow sample reaches the server with the fields it was recorded with. */
@RunWith(RobolectricTestRunner.class)
public class DataFlowClientTest {

    @Test
    public void theVinOfASharedSampleIsSentAsTheVin() throws Exception {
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
            ConfigStore.getInstance(app).put("uploadDataFlow", "http://127.0.0.1:" + server.getAddress().getPort() + "/uploadDataFlow");
            PreferenceStore.getInstance(app).putString("user_id", "1001");
            SampleDsInfo sample = new SampleDsInfo();
            sample.setSerial_no("986490000001");
            sample.setSystem_name("Engine");
            sample.setSoftpackage_id("AUDI");
            sample.setSystem_name_id("1");
            sample.setSimple_ds_file("rpm,800");
            sample.setVin("WAUZZZ8K9BA123456");

            new DataFlowClient(app).uploadDataFlow(sample);

            Map<String, String> form = new HashMap<>();
            for (String pair : received.get().split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            assertEquals("WAUZZZ8K9BA123456", form.get("vin"));
            assertEquals("986490000001", form.get("serial_no"));
        } finally {
            server.stop(0);
        }
    }
}
