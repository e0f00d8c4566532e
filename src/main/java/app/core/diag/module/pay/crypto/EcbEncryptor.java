package app.core.diag.module.pay.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in ECB mode: the text is encrypted with the key's UTF-8 bytes, Base64-encoded on one
 * line, and each occurrence of {@code target} is replaced (e.g. "+" by "%2B" for a URL).
 */
public class EcbEncryptor {

    /** The encrypted text, or null if the key or text cannot be used. */
    public String encrypt(String key, String text, String target, String replacement) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP).replace(target, replacement);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
