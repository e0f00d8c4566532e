// Stand-in for the Auth0 Android SDK (com.auth0.android): the result of a web sign-in.
package com.auth0.android.provider;

import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.result.Credentials;

public interface AuthCallback {

    void onFailure(AuthenticationException exception);

    void onSuccess(Credentials credentials);
}
