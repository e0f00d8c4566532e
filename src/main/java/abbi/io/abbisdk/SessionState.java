package abbi.io.abbisdk;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Whether the power-mode user is logged in (a login token is stored), whether the server said the
 * token expired, and whether the app is in the foreground, as the bus reports it.
 */
public class SessionState implements EventBus.BroadcastListener {

    private static SessionState instance;

    private boolean expired = false;
    private boolean foreground = true;

    public static synchronized SessionState getInstance() {
        if (instance == null) {
            instance = new SessionState();
            EventBus.getInstance().register(instance, "BUS_KEY_TOKEN_EXPIRED",
                    "BUS_KEY_TOKEN_EXPIRED_WITH_RE_LOGIN", "walkme.sdk.IS_APP_FOREGROUND");
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(DataStore.getInstance().get("POWER_MODE_TOKEN"));
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void reset() {
        expired = false;
    }

    @Override
    public void onBroadcastEvent(String key, Bundle data) {
        if ("walkme.sdk.IS_APP_FOREGROUND".equals(key)) {
            foreground = data == null || data.getBoolean("walkme.sdk.IS_APP_FOREGROUND", true);
        } else {
            expired = true;
        }
    }
}
