package sdk.core.app.feature.auth;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class AuthorizationManager {
    public interface AuthorizationCallback {
        void onError(int code, String message);

        void onResult(boolean granted);
    }
}
