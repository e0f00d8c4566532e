// Stand-in for the Auth0 Android SDK (com.auth0.android): the answer of a request, a result or an
// error.
package com.auth0.android.callback;

public interface BaseCallback<T, U extends RuntimeException> {

    void onSuccess(T payload);

    void onFailure(U error);
}
