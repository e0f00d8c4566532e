package ext.diag.app.base;

import android.app.Activity;

import app.config.ThemeHelper;

/** What a screen sets before its onCreate builds anything. */
public class ActivitySetup {

    /** Applies the stored theme before the views are built, as the order screens do. */
    public static void beforeCreate(Activity activity) {
        ThemeHelper.applyTheme(activity);
    }
}
