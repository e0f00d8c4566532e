package lib.core.kit.util;

/** Text checks of the search box: null, empty and blank text all count as empty. */
public class TextChecker {

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
