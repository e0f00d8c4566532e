package common.lib.utils.click;

import app.util2.CommonUtils;

/** Drops a second click of the same control that comes too soon after the first. */
public class ClickUtils {
    /** True when the click with this key repeats one made less than interval ms ago. */
    public static boolean isFastClick(int interval, int clickKey) {
        return CommonUtils.isRapidRepeat(interval, clickKey);
    }
}
