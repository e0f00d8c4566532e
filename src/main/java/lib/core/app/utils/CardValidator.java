package lib.core.app.utils;

/** Card numbers as printed on the renewal cards: letters and digits only, no blanks. */
public class CardValidator {

    public static boolean isValidCardNo(String cardNo) {
        if (cardNo == null || cardNo.trim().isEmpty()) {
            return false;
        }
        for (int i = 0; i < cardNo.length(); i++) {
            if (!Character.isLetterOrDigit(cardNo.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
