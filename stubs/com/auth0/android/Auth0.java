// Stand-in for the Auth0 Android SDK (com.auth0.android, v1 API), a sign-in service that is not
// rebuilt: the account's client id, domain and options, kept for the other stand-ins.
package com.auth0.android;

public class Auth0 {
    private final String clientId;
    private final String domain;
    private boolean loggingEnabled;
    private boolean oidcConformant;

    public Auth0(String clientId, String domain) {
        this.clientId = clientId;
        this.domain = domain;
    }

    public void setLoggingEnabled(boolean enabled) {
        this.loggingEnabled = enabled;
    }

    public void setOIDCConformant(boolean enabled) {
        this.oidcConformant = enabled;
    }
}
