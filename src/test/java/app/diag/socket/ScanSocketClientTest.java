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
}
