package lib.core.pro.utils;

import app.util5.FeatureCheckUtils;

/**
 * Whether the icon page leaves out its VIN tab listener: a tablet with a camera scans the VIN
 * instead, so the tab does not open VIN input there.
 */
public class VinPageConfig {

    public static boolean isDisabled() {
        return FeatureCheckUtils.hasCamera();
    }
}
