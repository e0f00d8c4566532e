package service.client;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vehicle.ota.payload.FileRequestParam;

/** The portal's requests in release mode, which carry the user's token and the signature. */
@RunWith(RobolectricTestRunner.class)
public class ServiceClientTest {

    @After
    public void tearDown() {
        HttpClientHolder.resetClient();
    }

    /** The file request goes to the portal over TLS. */
    @Test
    public void releaseRequestGoesOverHttps() throws Exception {
        final List<URI> sent = new ArrayList<>();
        HttpClientHolder.client = (HttpClient) Proxy.newProxyInstance(HttpClient.class.getClassLoader(),
                new Class<?>[]{HttpClient.class}, (proxy, method, args) -> {
                    sent.add(((HttpUriRequest) args[0]).getURI());
                    throw new IOException("no portal here");
                });
        try {
            new ServiceClient(RuntimeEnvironment.getApplication()).requestFile("user", "token", new FileRequestParam(), "1", "1", "1");
        } catch (RuntimeException noPortal) {
        }
        assertEquals("https", sent.get(0).getScheme());
    }
}
