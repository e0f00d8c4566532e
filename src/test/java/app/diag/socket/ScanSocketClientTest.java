package app.diag.socket;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import socket.client.DiscoveryClient;

/** Messages from the scan server reach the listener, also after a chunk that never became JSON. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanSocketClientTest {

    @Test
    public void aBrokenChunkDoesNotSwallowTheNextMessage() {
        ScanSocketClient client = new ScanSocketClient(RuntimeEnvironment.getApplication());
        final List<String> received = new ArrayList<>();
        client.setMessageListener(new MessageListener() {
            @Override
            public void onMessage(int messageType, String text) {
                received.add(text);
            }
        });

        client.getClientCallback().onMessage("{\"type\":10012,\"vin\":\"LSVAB2B");
        client.getClientCallback().onMessage("{\"type\":10012,\"vin\":\"JT2BF22K1Y0123456\"}");

        assertEquals(1, received.size());
        assertEquals("{\"type\":10012,\"vin\":\"JT2BF22K1Y0123456\"}", received.get(0));
    }

    @Test
    public void theDiscoveryAnswerAndTimeoutReachTheClient() {
        ScanSocketClient client = new ScanSocketClient(RuntimeEnvironment.getApplication());
        final List<Integer> failures = new ArrayList<>();
        client.setStatusCallback(new ScanCallback() {
            @Override
            public void onFailure(int errCode) {
                failures.add(errCode);
            }

            @Override
            public void onSuccess() {
            }
        });
        DiscoveryClient discovery = new DiscoveryClient();
        discovery.setListener(client.getClientCallback());

        discovery.handler.obtainMessage(36897, "{\"type\":10001,\"ip\":\"lane2.local\",\"port\":9100}").sendToTarget();
        discovery.handler.obtainMessage(12809).sendToTarget();
        ShadowLooper.idleMainLooper();

        assertEquals("lane2.local", discovery.host);
        assertEquals(9100, discovery.port);
        assertEquals(1, failures.size());
        assertEquals(-1, (int) failures.get(0));
    }
}
