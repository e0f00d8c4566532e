package app.report.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A print reaches the Wi-Fi printer as whole commands, each 24-dot row after the one before. */
@RunWith(RobolectricTestRunner.class)
public class PrintTestPageTest {

    /** What a printer on the loopback's port 7001 receives while print runs; it answers ready and status 0. */
    private static byte[] printer(Callable<Integer> print) throws Exception {
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        try (ServerSocket printer = new ServerSocket(7001, 1, InetAddress.getLoopbackAddress())) {
            Thread thread = new Thread(() -> {
                try (Socket s = printer.accept()) {
                    s.getOutputStream().write(new byte[] {0, 0});
                    s.getInputStream().transferTo(received);
                } catch (Exception ignored) {
                }
            });
            thread.start();
            assertEquals(0, (int) print.call());
            thread.join(5000);
        }
        return received.toByteArray();
    }

    @Test
    public void eachRowStartsAfterAWholePositionCommand() throws Exception {
        byte[] bytes = printer(() -> MenuTitleResolver.printTestPage(RuntimeEnvironment.getApplication(), "127.0.0.1"));
        // Line spacing (3), the first row's bitmap command (5) and 384 columns of 3 bytes, a line feed.
        int end = 3 + 5 + 384 * 3 + 1;
        assertArrayEquals(new byte[] {0x1B, 0x24, 0, 0, 0x1B, 0x2A}, Arrays.copyOfRange(bytes, end, end + 6));
    }

    @Test
    public void textPrintsOnThePrinterOfTheGateway() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.serverAddress = 0x0100007F; // 127.0.0.1
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        byte[] bytes = printer(() -> MenuTitleResolver.printText(context, "OK"));
        assertArrayEquals(new byte[] {0x1B, 0x33, 24, 0x1B, 0x2A}, Arrays.copyOfRange(bytes, 0, 5));
    }
}
