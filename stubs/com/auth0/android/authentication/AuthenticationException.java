// Stand-in for the Auth0 Android SDK (com.auth0.android): why a sign-in failed.
package com.auth0.android.authentication;

public class AuthenticationException extends RuntimeException {

    public AuthenticationException(String message) {
        super(message);
    }
}
