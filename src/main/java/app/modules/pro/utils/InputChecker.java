package app.modules.pro.utils;

import lib.core.app.utils.CardValidator;

/** Checks of what the user typed. */
public class InputChecker {
    /** A card code: letters and digits only, not empty. */
    public static boolean isValidCardCode(String cardCode) {
        return CardValidator.isValidCardNo(cardCode);
    }
}
