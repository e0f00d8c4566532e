package app.core.diag.config;

import android.content.Context;

import app.util5.NetworkUtils;

/**
 * The special edition flag of the build configuration, read like GDApplication's other
 * "is_..." flags.
 */
public class EditionHelper {

    public static boolean isSpecialEdition(Context context) {
        return Boolean.parseBoolean(NetworkUtils.getProperty(context, "is_special_edition"));
    }
}
