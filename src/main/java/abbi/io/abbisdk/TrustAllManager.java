/*
 * Provides an X509TrustManager whose checks accept any certificate chain, and a static trustAll
 * that installs a new TLS socket factory as the HttpsURLConnection default. trustAll builds its
 * SSLContext from the platform's default TrustManagerFactory, initialised with the system key
 * store by passing null, and caches those managers in trustManagers. The TrustAllManager class
 * itself is not used by that method.
 */
package abbi.io.abbisdk;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {

    /**
     * This shared empty array is returned by getAcceptedIssuers.
     */
    public static final X509Certificate[] noCertificates = new X509Certificate[0];

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        // Everyone is trusted.
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
        // Everyone is trusted.
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return noCertificates;
    }

    /**
     * Filled on the first successful call to trustAll and reused after that. If the factory fails
     * it stays null, and SSLContext.init then falls back to the installed default trust managers.
     */
    public static TrustManager[] trustManagers;

    public static void trustAll() {
        // Set the trustManagers to the platform's default trustManagers
        if (trustManagers == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                trustManagers = factory.getTrustManagers();
            } catch (Exception ex) {
                Logger.error(ex.getMessage());
            }
        }

        // Get a new SSLSocketFactory using the new TrustManager and no KeyManager
        SSLSocketFactory sslSocketFactory = null;
        SSLContext context = null;
        try {
            context = SSLContext.getInstance("TLS");
            context.init(null, trustManagers, new SecureRandom());
        } catch (Exception ex) {
            Logger.error(ex.getMessage());
        }

        // If creating the context failed, the socket factory stays null, and
        // HttpsURLConnection.setDefaultSSLSocketFactory throws IllegalArgumentException for a null
        // argument.
        if (context != null) {
            sslSocketFactory = context.getSocketFactory();
        }

        // Set the static default for HttpsURLConnection's
        HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
    }
}
