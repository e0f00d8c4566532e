package service.client;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.methods.HttpPost;
import org.junit.After;
import org.junit.Test;

/** The client prepared by init() and fetched by getClient(), as the offline key service uses it. */
public class HttpClientHolderTest {

    @After
    public void tearDown() {
        HttpClientHolder.resetClient();
    }

    /** A server that accepts but never answers ends the request after the 30 s read timeout. */
    @Test
    public void silentServerTimesOut() throws Exception {
        HttpClientHolder.resetClient();
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10000);
            HttpClientHolder.init();
            final HttpPost post = new HttpPost("http://127.0.0.1:" + server.getLocalPort() + "/");
            Future<?> sent = worker.submit(() -> HttpClientHolder.getClient().execute(post));
            try (Socket accepted = server.accept()) {
                sent.get(45, TimeUnit.SECONDS);
                fail("the silent server answered");
            } catch (java.util.concurrent.ExecutionException e) {
                assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof SocketTimeoutException);
            } catch (TimeoutException e) {
                post.abort();
                fail("no read timeout: the request still waits after 45 s");
            }
        } finally {
            worker.shutdownNow();
        }
    }
}
