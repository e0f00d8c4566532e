package app.core.pro.module.remote;

import android.content.Context;

import app.report.socket.AppSession;

/**
 * The web remote diagnose login as the screens ask it: the session is active while its socket to
 * the remote host is connected, and the remote side is logged in once the technician is paired
 * (AppSession).
 */
public class RemoteLoginManager {

    private static RemoteLoginManager instance;

    public static synchronized RemoteLoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new RemoteLoginManager();
        }
        return instance;
    }

    public static boolean isSessionActive() {
        return AppSession.getInstance().isConnected();
    }

    public static boolean isLoggedIn() {
        return AppSession.getInstance().paired;
    }
}
