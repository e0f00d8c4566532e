package common.lib.pro.module.health;

public class HealthDiagnoseManager {

    /** When set, the health-diagnose uploads go to the test server instead of the configured one. */
    public static boolean useTestServer;
}
