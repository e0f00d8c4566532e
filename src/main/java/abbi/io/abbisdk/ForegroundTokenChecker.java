/*
 * Re-validates the stored login token each time the app comes to the foreground. Registering in
 * the constructor makes the checker live as soon as it exists. The stored JSON's "token" field
 * goes to AuthApi.validateToken, and an expired answer is rebroadcast as BUS_KEY_TOKEN_EXPIRED
 * with no data.
 */
package abbi.io.abbisdk;

import android.os.Bundle;

import org.json.JSONObject;

public class ForegroundTokenChecker implements EventBus.BroadcastListener {

    public ForegroundTokenChecker() {
        EventBus.getInstance().register(this, "walkme.sdk.IS_APP_FOREGROUND");
    }

    @Override
    public void onBroadcastEvent(String eventName, Bundle data) {

        if ("walkme.sdk.IS_APP_FOREGROUND".equals(eventName)) {
            try {
                boolean isForeground = data.getBoolean("walkme.sdk.IS_APP_FOREGROUND");
                // Both the event's flag and SessionState must report foreground; a background
                // event or a missing stored token does nothing.
                if (isForeground && SessionState.getInstance().isForeground()) {
                    JSONObject token = DataStore.getInstance().getJson("POWER_MODE_TOKEN");
                    if (token != null) {
                        String login = token.optString("token");
                        checkToken(login);
                    }
                }
            } catch (Exception e) {
                // A null data bundle or a failing store read ends up here and is only logged.
                Logger.error(e.getMessage());
            }
        }
    }

    private void checkToken(final String token) {
        AuthApi api = new AuthApi();
        api.validateToken(new AuthApi.TokenCallback() {
            @Override
            public void onTokenAlive() {
                Logger.debug("Token is alive!");
            }

            @Override
            public void onTokenExpired() {
                EventBus.getInstance().broadcast("BUS_KEY_TOKEN_EXPIRED", null);
            }
        }, token);
    }

}
