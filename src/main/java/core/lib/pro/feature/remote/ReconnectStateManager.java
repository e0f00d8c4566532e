package core.lib.pro.feature.remote;

import android.content.Context;

import app.norledor.autodiag.MogoLoginManager;

/**
 * Whether the device link failed to come back during a diagnosis started from an outside work
 * order; the work order session (MogoLoginManager) warns about it when the diagnosis ends.
 */
public class ReconnectStateManager {

    private static ReconnectStateManager instance;
    private final MogoLoginManager session;

    private ReconnectStateManager(Context context) {
        session = MogoLoginManager.getInstance(context);
    }

    public static synchronized ReconnectStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReconnectStateManager(context);
        }
        return instance;
    }

    public void setReconnectFailed(boolean failed) {
        session.setReconnectFailed(failed);
    }
}
