package app.core.common.util.region;

import java.util.Locale;

public class RegionUtils {

    /** The country code of the device's locale, such as "CN" or "US". */
    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
