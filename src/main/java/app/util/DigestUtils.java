package app.util;

import java.security.MessageDigest;

import app.common.error.AppRuntimeException;

/**
 * <p>
 * Helper class for accessing message digest algorithms such as MD5.
 */
final public class DigestUtils {

    /**
     * md5
     * @param s target will be md5
     */
    public static String md5(String s) {
        try {
            // Text is encoded as UTF-8, so the digest does not depend on the platform charset. A
            // null s fails here and is rethrown as AppRuntimeException.
            return digestHex(s.getBytes("UTF-8"), "MD5");
        } catch (Exception e) {
            throw new AppRuntimeException(e);
        }
    }

    /**
     * digest hex
     */
    public static String digestHex(byte[] source, String algorithm) {
        return HexUtil.bytesToHex(digest(source, algorithm));
    }

    /**
     * digest
     */
    public static byte[] digest(byte[] source, String algorithm) {
        // A null source gives null, not the digest of empty input.
        if (source == null)
            return null;

        try {
            // A new MessageDigest is made on every call. An unknown algorithm name is rethrown as
            // AppRuntimeException.
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(source, 0, source.length);
            return md.digest();
        } catch (Exception e) {
            throw new AppRuntimeException(e);
        }
    }
}
