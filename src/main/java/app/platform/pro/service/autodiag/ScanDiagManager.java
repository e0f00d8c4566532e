package app.platform.pro.service.autodiag;

import android.content.Context;

import app.norledor.autodiag.MogoLoginManager;

/** A scan-code diagnosis started by the partner app: the shared MogoLoginManager, which keeps its type. */
public class ScanDiagManager {

    public static MogoLoginManager getInstance(Context context) {
        return MogoLoginManager.getInstance(context);
    }
}
