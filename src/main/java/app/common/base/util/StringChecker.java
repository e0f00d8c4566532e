package app.common.base.util;

/**
 * String checks.
 */
public class StringChecker {

    /**
     * @return true for null, "" and the text "null" that servers send for a missing value
     */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0 || "null".equalsIgnoreCase(value.trim());
    }
}
