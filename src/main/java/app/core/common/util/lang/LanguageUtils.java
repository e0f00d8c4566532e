package app.core.common.util.lang;

import app.util3.locale.LocaleUtils;

/** The app's language and country (app.util3.locale.LocaleUtils) under this name. */
public class LanguageUtils extends LocaleUtils {

    /** The servers' numeric id of a language code (see LocaleUtils.getLanId); the app's language when none is given. */
    public static String getLanguageId(String code) {
        return getLanId(code);
    }
}
