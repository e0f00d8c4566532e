package app.crypto;

import app.util.DigestUtils;

/** The MD5 hex digest that the app's request signatures are made of. */
public class DigestHelper {

    public static String digest(String text) {
        return DigestUtils.md5(text);
    }

    public static String md5(String text) {
        return DigestUtils.md5(text);
    }
}
