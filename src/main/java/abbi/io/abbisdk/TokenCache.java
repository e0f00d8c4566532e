package abbi.io.abbisdk;

// Written for the abbi part from its callers; members are added from what they use.
/** The power-mode login token of this run. */
public class TokenCache {

    private static volatile String token;

    public static void store(String loginToken) {
        token = loginToken;
    }
}
