package abbi.io.abbisdk;

import java.util.UUID;

public class KeyProvider {

    /** A new random token for a session that has none yet. */
    public static String generateToken() {
        return UUID.randomUUID().toString();
    }
}
