package app.core.pro.util.device;

import com.renvenix.x431pro.activity.MainActivity;

/**
 * Which features of the car page are held back. A remote or demo session has no local connector,
 * so the features that read the car through it (the VIN page) are restricted while one runs.
 */
public class FeatureManager {

    /** Reading the VIN from the car through the connector. */
    public static final String FEATURE_VIN = "vin";

    private static FeatureManager instance;

    public static synchronized FeatureManager getInstance() {
        if (instance == null) {
            instance = new FeatureManager();
        }
        return instance;
    }

    public boolean isRestricted(String feature) {
        return FEATURE_VIN.equals(feature) && MainActivity.isRestrictedMode();
    }
}
