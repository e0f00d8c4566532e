package lib.common.app.utils;

import app.util5.AppUtils;

/** Guard against double taps: true when the same button was tapped within the interval. */
public class ClickUtil {

    public static boolean isFastClick(long intervalMs, int buttonId) {
        return AppUtils.isFastClick(intervalMs, buttonId);
    }
}
