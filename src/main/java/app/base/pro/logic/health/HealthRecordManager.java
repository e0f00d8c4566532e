package app.base.pro.logic.health;

import android.content.Context;

import e.h.x.h.diagnose.DensoHealthManager;

/** The health-diagnose session manager under its other name; the work is DensoHealthManager's. */
public class HealthRecordManager extends DensoHealthManager {

    public HealthRecordManager(Context context) {
        super(context);
    }
}
