// Stand-in for the Auth0 Android SDK (com.auth0.android): the authentication client of an account.
// The sign-in service is not rebuilt, so it sends nothing.
package com.auth0.android.authentication;

import com.auth0.android.Auth0;

public class AuthenticationAPIClient {
    private final Auth0 account;

    public AuthenticationAPIClient(Auth0 account) {
        this.account = account;
    }
}
