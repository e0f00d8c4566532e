package lib.core.app.utils;

import android.content.Context;

import app.util5.AppUtils;

/** System-level display switches. */
public class SystemUtils {

    /**
     * Whether the new-session icons come back when a full-screen page is left: in the brand
     * edition, whose full-screen pages hide them.
     */
    public static boolean isSessionIconEnabled(Context context) {
        return AppUtils.isBrandEdition(context);
    }
}
