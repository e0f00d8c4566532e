package app.core.crypto;

import app.util.DigestUtils;

/** The MD5 hex digest that request signatures are made of. */
public class HashUtil {

    public static String digest(String text) {
        return DigestUtils.md5(text);
    }

    public static String hash(String text) {
        return DigestUtils.md5(text);
    }
}
