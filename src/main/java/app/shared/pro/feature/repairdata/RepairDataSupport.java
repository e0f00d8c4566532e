package app.shared.pro.feature.repairdata;

import app.core.pro.module.techtrain.TechTrainLauncher;

/**
 * Whether the repair data and training entries are offered; they come with the tech-training
 * module.
 */
public class RepairDataSupport {

    public static boolean isAvailable() {
        return TechTrainLauncher.isAvailable();
    }
}
