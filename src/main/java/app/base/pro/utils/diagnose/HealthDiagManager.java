package app.base.pro.utils.diagnose;

import android.content.Context;

import e.h.x.h.diagnose.DensoHealthManager;

/**
 * The health diagnosis manager as the vehicle info screens name it: the same manager as
 * DensoHealthManager, whose static getInstance/peekInstance and callback interfaces it inherits.
 */
public class HealthDiagManager extends DensoHealthManager {
    public HealthDiagManager(Context context) {
        super(context);
    }
}
