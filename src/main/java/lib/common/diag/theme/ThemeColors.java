package lib.common.diag.theme;

import android.app.Activity;

import app.config.ThemeHelper;

/** Colours of the diagnose screens in the current theme. */
public class ThemeColors {

    /** The colour resource of tab text and indicator. */
    public static int getTabColorRes(Activity activity) {
        return ThemeHelper.getThemeColorRes(activity);
    }
}
