package shared.base.app.config;

import app.util5.NetworkUtils;

/** Packages that selection and editing of the car list leave alone (demo, auto search, ECU aid). */
public class SoftIdFilter {
    public static boolean matches(String softPackageId) {
        return NetworkUtils.isSpecialPackage(softPackageId);
    }
}
