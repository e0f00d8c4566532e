package app.platform.pro.service.autodiag;

import android.content.Context;

import app.norledor.autodiag.NorleDorAutoDiagUtils;

/** The auto-diagnosis started from an outside work order: the shared NorleDorAutoDiagUtils instance. */
public class AutoDiagManager {

    public static NorleDorAutoDiagUtils getInstance(Context context) {
        return NorleDorAutoDiagUtils.getInstance(context);
    }

    /** The instance made earlier by getInstance, or null before that. */
    public static NorleDorAutoDiagUtils peekInstance() {
        return NorleDorAutoDiagUtils.peekInstance();
    }
}
