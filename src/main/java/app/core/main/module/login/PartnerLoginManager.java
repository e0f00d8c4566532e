package app.core.main.module.login;

import android.content.Context;

import app.norledor.autodiag.MogoLoginManager;

/**
 * The login handed in by the partner (MR) app: the same shared instance as MogoLoginManager,
 * which does the work.
 */
public class PartnerLoginManager {

    public static MogoLoginManager getInstance(Context context) {
        return MogoLoginManager.getInstance(context);
    }
}
