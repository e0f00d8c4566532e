package standin.vci;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the VCI (the vehicle communication interface, a device) on this machine's network
 * link: a TCP listener on the loopback address, at the port that the app's "vciAddress" setting
 * names ("localhost:PORT"). It takes the app's connection (EthernetDevice.connect2) and keeps it
 * open, reading what the app sends. It answers nothing: the tree gives no command of the link and
 * no reply of the connector, so none is made up here; the vehicle side is not here either.
 * Run alone: {@code java stubs/standin/vci/VciStandIn.java [port]} (22400, the link's port, when none is given).
 */
public class VciStandIn implements AutoCloseable {
    private final ServerSocket server;
    private final AtomicInteger connections = new AtomicInteger();
    private volatile Socket client;

    /** Listens on the loopback address at port (0: a free one). */
    public VciStandIn(int port) throws IOException {
        server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "VciStandIn");
        accept.setDaemon(true);
        accept.start();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                client = socket;
                connections.incrementAndGet();
                InputStream in = socket.getInputStream();
                byte[] buffer = new byte[4096];
                while (in.read(buffer) >= 0) {
                    // what the app sends is read and left unanswered
                }
            } catch (IOException e) {
                // the app closed the link, or the stand-in was closed
            }
        }
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** How many connections the app has opened to it. */
    public int connections() {
        return connections.get();
    }

    @Override
    public void close() throws IOException {
        server.close();
        Socket socket = client;
        if (socket != null) {
            socket.close();
        }
    }

    public static void main(String[] args) throws Exception {
        VciStandIn vci = new VciStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 22400);
        System.out.println("VCI stand-in listening; set vciAddress to localhost:" + vci.getPort());
        Thread.currentThread().join();
    }
}
