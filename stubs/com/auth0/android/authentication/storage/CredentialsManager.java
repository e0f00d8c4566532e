// Stand-in for the Auth0 Android SDK (com.auth0.android): keeps the credentials of the last
// sign-in in a SharedPreferencesStorage and hands them out while they are valid. The sign-in
// service is not rebuilt, so credentials that would need renewing are refused.
package com.auth0.android.authentication.storage;

import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.callback.BaseCallback;
import com.auth0.android.result.Credentials;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class CredentialsManager {
    static final String KEY_ACCESS_TOKEN = "com.auth0.access_token";
    static final String KEY_ID_TOKEN = "com.auth0.id_token";
    static final String KEY_EXPIRES_AT = "com.auth0.expires_at";
    static final String KEY_SCOPE = "com.auth0.scope";

    private final AuthenticationAPIClient authClient;
    private final SharedPreferencesStorage storage;

    public CredentialsManager(AuthenticationAPIClient authenticationClient, SharedPreferencesStorage storage) {
        this.authClient = authenticationClient;
        this.storage = storage;
    }

    public void saveCredentials(Credentials credentials) {
        if (credentials == null || credentials.getExpiresAt() == null
                || (isEmpty(credentials.getAccessToken()) && isEmpty(credentials.getIdToken()))) {
            throw new CredentialsManagerException("Credentials need an access or ID token and an expiry date.");
        }
        storage.store(KEY_ACCESS_TOKEN, credentials.getAccessToken());
        storage.store(KEY_ID_TOKEN, credentials.getIdToken());
        storage.store(KEY_EXPIRES_AT, credentials.getExpiresAt().getTime());
        storage.store(KEY_SCOPE, credentials.getScope());
    }

    /**
     * Hands out the stored credentials when they have the scope asked for (null: any) and stay valid
     * for at least minTtl seconds more; else reports a failure.
     */
    public void getCredentials(String scope, int minTtl, BaseCallback<Credentials, CredentialsManagerException> callback) {
        String accessToken = storage.retrieveString(KEY_ACCESS_TOKEN);
        String idToken = storage.retrieveString(KEY_ID_TOKEN);
        Long expiresAt = storage.retrieveLong(KEY_EXPIRES_AT);
        String storedScope = storage.retrieveString(KEY_SCOPE);
        if ((isEmpty(accessToken) && isEmpty(idToken)) || expiresAt == null) {
            callback.onFailure(new CredentialsManagerException("No credentials were saved."));
            return;
        }
        boolean expiring = expiresAt <= System.currentTimeMillis() + minTtl * 1000L;
        boolean otherScope = scope != null && (storedScope == null || !scopeSet(scope).equals(scopeSet(storedScope)));
        if (expiring || otherScope) {
            callback.onFailure(new CredentialsManagerException(
                    "The credentials need renewing, but the sign-in service is not available."));
            return;
        }
        callback.onSuccess(new Credentials(idToken, accessToken, new Date(expiresAt), storedScope));
    }

    public void clearCredentials() {
        storage.remove(KEY_ACCESS_TOKEN);
        storage.remove(KEY_ID_TOKEN);
        storage.remove(KEY_EXPIRES_AT);
        storage.remove(KEY_SCOPE);
    }

    private static Set<String> scopeSet(String scope) {
        return new HashSet<>(Arrays.asList(scope.trim().split("\\s+")));
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
