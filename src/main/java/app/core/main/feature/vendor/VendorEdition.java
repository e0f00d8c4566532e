package app.core.main.feature.vendor;

import com.renvenix.x431pro.activity.GDApplication;

import app.util5.NetworkUtils;

/**
 * The vendor edition flag of the build configuration, read like GDApplication's other
 * "is_..._project" flags.
 */
public class VendorEdition {

    public static boolean isEnabled() {
        return Boolean.parseBoolean(NetworkUtils.getProperty(GDApplication.getAppContext(), "is_vendor_edition"));
    }
}
