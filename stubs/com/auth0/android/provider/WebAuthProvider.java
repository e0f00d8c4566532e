// Stand-in for the Auth0 Android SDK (com.auth0.android): web sign-in. The sign-in service is not
// rebuilt: start() opens nothing and reports that the service is not available.
package com.auth0.android.provider;

import android.app.Activity;

import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationException;

public class WebAuthProvider {

    public static Builder login(Auth0 account) {
        return new Builder(account);
    }

    public static class Builder {
        private final Auth0 account;
        private String redirectUri;
        private String scope;
        private int responseType;
        private boolean useFullscreen;

        Builder(Auth0 account) {
            this.account = account;
        }

        public Builder withRedirectUri(String redirectUri) {
            this.redirectUri = redirectUri;
            return this;
        }

        public Builder withScope(String scope) {
            this.scope = scope;
            return this;
        }

        public Builder withResponseType(int type) {
            this.responseType = type;
            return this;
        }

        public Builder useFullscreen(boolean useFullscreen) {
            this.useFullscreen = useFullscreen;
            return this;
        }

        public void start(Activity activity, AuthCallback callback) {
            callback.onFailure(new AuthenticationException("sign-in service not available"));
        }
    }
}
