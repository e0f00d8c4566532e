// Stand-in for the Auth0 Android SDK (com.auth0.android): the tokens of a sign-in.
package com.auth0.android.result;

import java.util.Date;

public class Credentials {
    private final String idToken;
    private final String accessToken;
    private final Date expiresAt;
    private final String scope;

    public Credentials(String idToken, String accessToken, Date expiresAt, String scope) {
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.expiresAt = expiresAt;
        this.scope = scope;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Date getExpiresAt() {
        return expiresAt;
    }

    public String getScope() {
        return scope;
    }
}
