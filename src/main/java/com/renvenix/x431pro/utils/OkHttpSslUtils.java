/*
 * Builds a TLS socket factory whose certificate checks are delegated to the platform's default
 * X509 trust manager, plus a hostname verifier that delegates to HttpsURLConnection's default
 * verifier. createSslSocketFactory initialises a TLS context with a TrustAllManager, which looks
 * up the system manager once, when constructed, through systemTrustManager. When that lookup
 * fails, both certificate checks throw and no issuers are reported. Failures while building the
 * context give a null factory instead of an exception, so callers must handle null.
 */
package com.renvenix.x431pro.utils;

import android.annotation.SuppressLint;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class OkHttpSslUtils {

    @SuppressLint("TrulyRandom")
    public static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory sSLSocketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is presented; a fresh SecureRandom
            // seeds the context.
            sc.init(null, new TrustManager[]{new TrustAllManager()}, new SecureRandom());
            sSLSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }
        return sSLSocketFactory;
    }

    //取系统默认的X509证书校验器，取不到时返回null
    private static X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with a null KeyStore makes the factory load the platform's default
            // trusted CA store.
            factory.init((KeyStore) null);
            // The first X509 manager among those returned is used.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    //证书交由系统默认的校验器验证
    public static class TrustAllManager implements X509TrustManager {
        /**
         * Resolved once per instance at construction; a null here makes both certificate checks
         * throw.
         */
        private final X509TrustManager systemManager = systemTrustManager();

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            if (systemManager == null) {
                throw new CertificateException("No system trust manager");
            }
            systemManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            if (systemManager == null) {
                throw new CertificateException("No system trust manager");
            }
            systemManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // An empty array rather than null when there is no system manager.
            return systemManager != null ? systemManager.getAcceptedIssuers() : new X509Certificate[0];
        }
    }

    //主机名交由系统默认的校验器验证
    public static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Looks up the default verifier on each call, so a default replaced later on
            // HttpsURLConnection is used.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
