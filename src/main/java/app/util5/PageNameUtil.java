package app.util5;

import android.text.TextUtils;

/**
 * The page name that a screen reports to the page statistics (start and end must match): the
 * screen's class name; "unknown" when there is none (an anonymous class).
 */
public class PageNameUtil {

    public static String getPageName(String className) {
        return TextUtils.isEmpty(className) ? "unknown" : className;
    }
}
