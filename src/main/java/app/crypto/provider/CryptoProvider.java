package app.crypto.provider;

import java.security.Provider;

/**
 * The provider CryptoUtil registers before it decrypts. It adds no algorithms of its own: DES and
 * the digests come from the platform's providers.
 */
public class CryptoProvider extends Provider {

    public CryptoProvider() {
        super("CryptoProvider", 1.0, "The app's provider; the platform's ciphers are used");
    }
}
