// Stand-in for the Auth0 Android SDK (com.auth0.android): why stored credentials could not be
// saved or handed out.
package com.auth0.android.authentication.storage;

public class CredentialsManagerException extends RuntimeException {

    public CredentialsManagerException(String message) {
        super(message);
    }
}
