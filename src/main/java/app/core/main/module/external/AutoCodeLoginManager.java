package app.core.main.module.external;

import android.content.Context;

import app.norledor.autodiag.MogoLoginManager;

/**
 * Login and diagnosis requests sent in by the external (MR) app: the same shared instance as
 * MogoLoginManager, which does the work.
 */
public class AutoCodeLoginManager {

    public static MogoLoginManager getInstance(Context context) {
        return MogoLoginManager.getInstance(context);
    }
}
