package app.report.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A test page reaches the Wi-Fi printer as whole commands, each 24-dot row after the one before. */
@RunWith(RobolectricTestRunner.class)
public class PrintTestPageTest {

    @Test
    public void eachRowStartsAfterAWholePositionCommand() throws Exception {
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        try (ServerSocket printer = new ServerSocket(7001, 1, InetAddress.getLoopbackAddress())) {
            Thread thread = new Thread(() -> {
                try (Socket s = printer.accept()) {
                    s.getOutputStream().write(new byte[] {0, 0}); // ready, then status 0
                    s.getInputStream().transferTo(received);
                } catch (Exception ignored) {
                }
            });
            thread.start();
            assertEquals(0, MenuTitleResolver.printTestPage(RuntimeEnvironment.getApplication(), "127.0.0.1"));
            thread.join(5000);
        }
        // Line spacing (3), the first row's bitmap command (5) and 384 columns of 3 bytes, a line feed.
        byte[] bytes = received.toByteArray();
        int end = 3 + 5 + 384 * 3 + 1;
        assertArrayEquals(new byte[] {0x1B, 0x24, 0, 0, 0x1B, 0x2A},
                Arrays.copyOfRange(bytes, end, end + 6));
    }
}
