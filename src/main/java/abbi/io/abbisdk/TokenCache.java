package abbi.io.abbisdk;

/** The power-mode login token of this run. */
public class TokenCache {

    private static volatile String token;

    public static void store(String loginToken) {
        token = loginToken;
    }
}
