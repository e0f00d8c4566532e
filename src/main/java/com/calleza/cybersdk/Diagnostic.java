/*
 * Builds an Apache HttpClient SSLSocketFactory from a key store and a trust store, each fetched
 * through a fresh CyberSDK instance, and protects the key store with a new random eight-digit
 * password on every call.
 */
package com.calleza.cybersdk;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Random;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class Diagnostic {

    public static final String NUMBERS = "0123456789";

    public static String generateRandomNumberString(int length) {
        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            int index = random.nextInt(NUMBERS.length());
            sb.append(NUMBERS.charAt(index));
        }
        return sb.toString();
    }

    private KeyStore getKeyStore(String p, String a, String pwd) {
        KeyStore keyStore = CyberSDK.getInstance().getKeystore(p, a, pwd);
        return keyStore;
    }

    private KeyStore getTrustStore() {
        KeyStore trustStore = CyberSDK.getInstance().getTrustStore();
        return trustStore;
    }

    /**
     * The caller's pwd goes to CyberSDK.getKeystore as its password argument and the generated
     * digits as its pw argument; the same digits are then given to the factory as the key store
     * password. Constructor failures are rethrown wrapped in RuntimeException.
     */
    public SSLSocketFactory getSSLSocketFactory(String alias, String pwd) {
        String keyStorePassword = generateRandomNumberString(8);

        final KeyStore keyStore = getKeyStore(pwd, alias, keyStorePassword);
        final KeyStore trustStore = getTrustStore();

        try {
            SSLSocketFactory factory = new SSLSocketFactory(keyStore, keyStorePassword, trustStore);
            return factory;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
