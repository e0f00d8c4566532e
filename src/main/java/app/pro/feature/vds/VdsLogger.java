package app.pro.feature.vds;

import android.content.Context;

import app.diag.dms.model.DiagLogManager;

/** The VDS steps' log: the same log file as the DMS flash flow (DiagLogManager). */
public class VdsLogger {

    public static DiagLogManager getInstance(Context context) {
        return DiagLogManager.getInstance(context);
    }
}
