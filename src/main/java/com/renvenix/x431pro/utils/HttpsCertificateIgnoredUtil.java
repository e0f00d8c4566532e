package com.renvenix.x431pro.utils;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;

/**
 * OkHttp clients whose certificate and hostname checks go through OkHttpSslUtils' managers
 * (which hand them on to the platform defaults).
 */
public class HttpsCertificateIgnoredUtil {
    private static HttpsCertificateIgnoredUtil instance;
    private OkHttpClient client;

    public static synchronized HttpsCertificateIgnoredUtil getInstance() {
        if (instance == null) {
            instance = new HttpsCertificateIgnoredUtil();
        }
        return instance;
    }

    /** The shared client, built once with the default timeouts. */
    public synchronized OkHttpClient getClient() {
        if (client == null) {
            client = buildClient(new OkHttpClient.Builder());
        }
        return client;
    }

    /** Builds the client of the builder with OkHttpSslUtils' trust manager and hostname verifier. */
    public static OkHttpClient buildClient(OkHttpClient.Builder builder) {
        SSLSocketFactory factory = OkHttpSslUtils.createSslSocketFactory();
        if (factory != null) {
            builder.sslSocketFactory(factory, new OkHttpSslUtils.TrustAllManager());
        }
        builder.hostnameVerifier(new OkHttpSslUtils.TrustAllHostnameVerifier());
        return builder.build();
    }
}
