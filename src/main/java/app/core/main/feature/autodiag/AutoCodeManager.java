package app.core.main.feature.autodiag;

import android.content.Context;

import app.norledor.autodiag.MogoLoginManager;

/**
 * The state of an auto-code diagnosis started by the external (MR) app: the same shared instance
 * as MogoLoginManager, which reads the MRDiagType launch and keeps the flags.
 */
public class AutoCodeManager {

    public static MogoLoginManager getInstance(Context context) {
        return MogoLoginManager.getInstance(context);
    }
}
