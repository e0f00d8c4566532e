package sdk.core.app.feature.auth;

import android.content.Context;

/**
 * Stand-in for the outside device-authorization service that builds with "requires_authorization"
 * ask before a car is opened. That service is not part of this build, so the check always
 * refuses: the callback hears onResult(false) and nothing is opened.
 */
public class AuthorizationManager {
    public interface AuthorizationCallback {
        void onError(int code, String message);

        void onResult(boolean granted);
    }

    public Context context;

    public AuthorizationManager(Context context) {
        this.context = context;
    }

    public static AuthorizationManager getInstance(Context context) {
        return new AuthorizationManager(context);
    }

    public void checkAuthorization(AuthorizationCallback callback) {
        callback.onResult(false);
    }
}
