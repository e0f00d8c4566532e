package base.util.lang;

import app.util3.locale.LocaleUtils;

/**
 * The app's current language and country, and the language id the servers take; the app's
 * locale utilities hold them.
 */
public class LangUtils {

    public static String getLanguage() {
        return LocaleUtils.getLanguage();
    }

    public static String getCountry() {
        return LocaleUtils.getLocale(null).getCountry();
    }

    public static String toServerLanguage(String language) {
        return LocaleUtils.toLanId(language);
    }
}
