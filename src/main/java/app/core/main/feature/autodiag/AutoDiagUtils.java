package app.core.main.feature.autodiag;

import android.content.Context;

import app.norledor.autodiag.NorleDorAutoDiagUtils;

/**
 * Automatic diagnosis started from an external work order: the same shared instance as
 * NorleDorAutoDiagUtils, which does the work.
 */
public class AutoDiagUtils {

    public static NorleDorAutoDiagUtils getInstance(Context context) {
        return NorleDorAutoDiagUtils.getInstance(context);
    }
}
