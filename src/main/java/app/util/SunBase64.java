/*
 * Delegates to the java.util.Base64 MIME encoder and decoder; encode2 returns null for null or
 * empty input.
 */
package app.util;

import java.io.IOException;

import java.util.Base64;

public class SunBase64 {
    public static String encode2(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            return Base64.getMimeEncoder().encodeToString(bytes);
        }
        return null;
    }

    public static byte[] decode(String text) throws IOException {
        return Base64.getMimeDecoder().decode(text);
    }
}
