/*
 * Lazily creates one DefaultHttpClient in a static field and hands it out. reset drops the
 * reference, so the next getClient builds a fresh client.
 */
package e.h.x.f.b0.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClientHolder {

    public static HttpClient client;

    public static HttpClient getClient() {
        // On reuse, setParams(null) clears the existing client's params. The cast throws if the
        // public field holds another HttpClient type.
        if (client == null) {
            client = new DefaultHttpClient();
        } else {
            ((DefaultHttpClient) client).setParams(null);
        }
        return client;
    }

    public static void reset(){
        client = null;
    }
}
