package app.core.main.module.external;

import android.content.Context;

import app.norledor.autodiag.NorleDorAutoDiagUtils;

/**
 * The bridge to the external app that sends work orders in for automatic diagnosis; the work is
 * done by NorleDorAutoDiagUtils, the same shared instance.
 */
public class AutoDiagBridge {

    public static NorleDorAutoDiagUtils getInstance(Context context) {
        return NorleDorAutoDiagUtils.getInstance(context);
    }
}
