package abbi.io.abbisdk;

import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The service of the saved power-mode login (its app URL and token, see UserSession): whether a
 * token is still alive (whoAmI), and plain GET requests for the SDK's other calls. The paths are
 * this build's own. Without a saved login every call fails with "no login".
 */
public class AuthApi {

    public interface TokenCallback {
        void onTokenAlive();

        void onTokenExpired();
    }

    private static JSONObject login() {
        return DataStore.getInstance().getJson("POWER_MODE_TOKEN");
    }

    /** GET path from the service with the login's token; the reply goes to callback. */
    static void get(String path, String token, ResponseCallback callback) {
        JSONObject login = login();
        JSONObject user = login != null ? login.optJSONObject("user") : null;
        JSONObject sdk = user != null ? user.optJSONObject("sdk") : null;
        String appUrl = sdk != null ? sdk.optString("app_url", null) : null;
        if (appUrl == null) {
            callback.onError(null, new Error("no login"));
            return;
        }
        try {
            new HttpRequestTask(new URL(appUrl + path), null, null, HttpRequestTask.HttpMethod.GET, false,
                    token != null ? token : login.optString("token", null), callback).execute();
        } catch (Exception e) {
            callback.onError(null, new Error(e.getMessage()));
        }
    }

    /** A 401 or 403 answer means the token expired; other failures tell nothing about it. */
    public void validateToken(final TokenCallback callback, String token) {
        get("/whoAmI", token, new ResponseCallback() {
            @Override
            public void onError(JSONObject res, Error error) {
                String status = error != null ? error.getMessage() : null;
                if ("401".equals(status) || "403".equals(status)) {
                    callback.onTokenExpired();
                } else {
                    Logger.error("whoAmI failed: " + status);
                }
            }

            @Override
            public void onSuccess(JSONObject response, Map<String, List<String>> headers) {
                callback.onTokenAlive();
            }
        });
    }
}
