package common.lib.pro.module.health;

import android.content.Context;

import e.h.x.h.diagnose.DensoHealthManager;

/** The health-diagnose session manager under its other name; the work is DensoHealthManager's. */
public class HealthDiagnoseManager extends DensoHealthManager {

    public HealthDiagnoseManager(Context context) {
        super(context);
    }

    /** When set, the health-diagnose uploads go to the test server instead of the configured one. */
    public static boolean useTestServer;
}
