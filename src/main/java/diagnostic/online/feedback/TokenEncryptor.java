/*
 * Builds a base64 token whose header holds a version byte, a timestamp and a license short in the
 * clear, followed by "time^userId^hostId^language^areaCode" encrypted with RSA/ECB/PKCS1Padding
 * under the given public key. A non-positive userId, a blank host id or a null key returns ""
 * instead of a token.
 */
package diagnostic.online.feedback;

import app.crypto.CryptoUtils;
import app.util.Base64Helper;
import app.util.NumberUtils;
import app.util.StringUtils;

import java.security.PublicKey;

public class TokenEncryptor {
    public static String encryptToken(long userId, String hostIdWithoutCheck, String licenseLanguage, String licenseAreaCode, short licenseImage, PublicKey publicKey) throws Exception {
        if (userId <= 0L)
            return "";
        if (StringUtils.isBlank(hostIdWithoutCheck))
            return "";
        if (publicKey == null)
            return "";
        // The same currentTime is written both into the encrypted text and into the clear header.
        long currentTime = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder(100);
        sb.append(String.valueOf(currentTime));
        sb.append("^");
        sb.append(String.valueOf(userId));
        sb.append("^");
        sb.append(hostIdWithoutCheck);
        sb.append("^");
        sb.append(licenseLanguage);
        sb.append("^");
        sb.append(licenseAreaCode);
        // Null language or area values are appended as the text "null" by StringBuilder.
        byte[] data = sb.toString().getBytes("UTF-8");
        byte[] dataEncrypted = CryptoUtils.encrypt(data, publicKey, "RSA", null, "ECB", "PKCS1Padding", null);

        // layout: version byte, 8-byte timestamp, 2-byte short, encrypted payload
        byte[] token = new byte[1 + 8 + 2 + dataEncrypted.length];
        token[0] = 1;
        System.arraycopy(NumberUtils.toBytes(currentTime), 0, token, 1, 8);
        System.arraycopy(NumberUtils.toBytes(licenseImage), 0, token, 9, 2);
        // The payload starts at offset 11 (1+8+2); a 256-byte ciphertext, for example, gives a
        // 267-byte token before base64.
        System.arraycopy(dataEncrypted, 0, token, 11, dataEncrypted.length);
        String tokenBase64 = Base64Helper.encode(token);

        return tokenBase64;
    }
}
