package app.crypto;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Encryption with the platform's ciphers. */
public class CryptoUtils {

    /** AES/CBC/PKCS5Padding with the given key and IV. */
    public static byte[] encryptAes(byte[] data, byte[] key, byte[] iv) throws GeneralSecurityException {
        return aes(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    /** The reverse of encryptAes; null when the data does not decrypt with the key. */
    public static byte[] decryptAes(byte[] data, byte[] key, byte[] iv) {
        try {
            return aes(Cipher.DECRYPT_MODE, data, key, iv);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    public static byte[] aes(int mode, byte[] data, byte[] key, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    /**
     * Encrypts data with the key under algorithm/mode/padding (for example RSA/ECB/PKCS1Padding),
     * from the named provider when one is given, with the parameters when given.
     */
    public static byte[] encrypt(byte[] data, Key key, String algorithm, String provider, String mode,
                                 String padding, AlgorithmParameters params) throws GeneralSecurityException {
        String transformation = algorithm + "/" + mode + "/" + padding;
        Cipher cipher = provider == null ? Cipher.getInstance(transformation) : Cipher.getInstance(transformation, provider);
        if (params == null) {
            cipher.init(Cipher.ENCRYPT_MODE, key);
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, key, params);
        }
        return cipher.doFinal(data);
    }
}
