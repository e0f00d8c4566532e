package abbi.io.abbisdk;

// Written for the abbi part from its callers; members are added from what they use.
public class AuthApi {

    public interface TokenCallback {
        void onTokenAlive();

        void onTokenExpired();
    }
}
