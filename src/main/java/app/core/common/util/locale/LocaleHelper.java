package app.core.common.util.locale;

import android.content.Context;

import java.util.Locale;

public class LocaleHelper {

    /** The language of the device's default locale, such as "zh" or "en". */
    public static String getDefaultLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The language of the locale the context's resources are shown in. */
    public static String getLanguage(Context context) {
        return getLocale(context).getLanguage();
    }

    /** The country of the locale the context's resources are shown in, such as "CN" or "TW". */
    public static String getCountry(Context context) {
        return getLocale(context).getCountry();
    }

    private static Locale getLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null ? locale : Locale.getDefault();
    }
}
