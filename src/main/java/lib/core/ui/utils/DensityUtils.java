package lib.core.ui.utils;

import android.content.res.Resources;

import app.util4.DensityUtil;

/** dp to pixel conversions. */
public class DensityUtils {

    /** dp in pixels of the app's display. */
    public static int dp2px(int dp) {
        return DensityUtil.dp2px(dp);
    }

    /** dp in pixels of the display the resources belong to. */
    public static int dpToPx(float dp, Resources resources) {
        return Math.round(dp * resources.getDisplayMetrics().density);
    }
}
