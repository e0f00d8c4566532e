package app.core.main.feature.vin.check;

import app.util5.StringUtils2;

public class VinChecker {

    /** A VIN is 17 letters and digits without I, O and Q (StringUtils2.isValidVin). */
    public static boolean isValidVin(String vin) {
        return StringUtils2.isValidVin(vin);
    }
}
