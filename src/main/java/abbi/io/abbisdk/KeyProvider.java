package abbi.io.abbisdk;

import java.util.UUID;

// Written for the abbi part from its callers; members are added from what they use.
public class KeyProvider {

    /** A new random token for a session that has none yet. */
    public static String generateToken() {
        return UUID.randomUUID().toString();
    }
}
