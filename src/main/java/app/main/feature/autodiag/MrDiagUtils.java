package app.main.feature.autodiag;

import android.content.Context;

import app.norledor.autodiag.MogoLoginManager;

/** An auto-code diagnosis launched by the MR partner app: the shared MogoLoginManager, which reads its launch intent. */
public class MrDiagUtils {

    public static MogoLoginManager getInstance(Context context) {
        return MogoLoginManager.getInstance(context);
    }
}
