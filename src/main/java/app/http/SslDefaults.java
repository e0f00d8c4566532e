package app.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * The platform's HTTPS defaults as they stood when the app first used them, so that a request can
 * be put back on them after another part of the app replaced the process-wide defaults.
 */
public class SslDefaults {

    private static final HostnameVerifier HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
    private static final SSLSocketFactory SSL_SOCKET_FACTORY = HttpsURLConnection.getDefaultSSLSocketFactory();

    public static HostnameVerifier getHostnameVerifier() {
        return HOSTNAME_VERIFIER;
    }

    public static SSLSocketFactory getSslSocketFactory() {
        return SSL_SOCKET_FACTORY;
    }
}
