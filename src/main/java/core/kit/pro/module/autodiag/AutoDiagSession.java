package core.kit.pro.module.autodiag;

import android.content.Context;

import app.norledor.autodiag.NorleDorAutoDiagUtils;

/** The auto-diagnosis session started from an outside work order (NorleDorAutoDiagUtils). */
public class AutoDiagSession {

    private static AutoDiagSession instance;
    private final NorleDorAutoDiagUtils autoDiag;

    private AutoDiagSession(Context context) {
        autoDiag = NorleDorAutoDiagUtils.getInstance(context);
    }

    public static synchronized AutoDiagSession getInstance(Context context) {
        if (instance == null) {
            instance = new AutoDiagSession(context);
        }
        return instance;
    }

    /** The session came from a work order and the app goes back to its caller when it ends. */
    public boolean isReadyToReturn() {
        return autoDiag.isReadyToReturn();
    }
}
