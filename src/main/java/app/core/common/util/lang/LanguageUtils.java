package app.core.common.util.lang;

import android.text.TextUtils;

import app.util3.locale.LocaleUtils;

/** The app's language and country (app.util3.locale.LocaleUtils) under this name. */
public class LanguageUtils extends LocaleUtils {

    /**
     * The id the servers take for a language: its language_COUNTRY code as given (see
     * LanguageConstants), "-" written as "_"; the app's language when none is given.
     */
    public static String getLanguageId(String code) {
        if (TextUtils.isEmpty(code)) {
            return getLanguage();
        }
        return code.replace('-', '_');
    }
}
