package app.common.ui.model.friend.bean;

/**
 * Checks on the values of friend beans.
 */
public class BeanUtils {

    /**
     * @return false for null, blank and the text "null" that the server sends for a missing value
     */
    public static boolean isNotNull(String value) {
        return value != null && value.trim().length() > 0 && !"null".equalsIgnoreCase(value.trim());
    }
}
