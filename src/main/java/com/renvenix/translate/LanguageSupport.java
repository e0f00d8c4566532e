package com.renvenix.translate;

import java.util.Locale;

/** The language texts are translated into: the device language, with Chinese split by script. */
public class LanguageSupport {

    public static String getTargetLan() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            return "TW".equals(country) || "HK".equals(country) || "MO".equals(country) ? "zh-TW" : "zh-CN";
        }
        return language;
    }
}
