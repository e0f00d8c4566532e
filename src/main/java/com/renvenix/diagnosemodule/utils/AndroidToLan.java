package com.renvenix.diagnosemodule.utils;

import java.util.Locale;

/**
 * Turns an Android language code into the language code the diagnose software names its files
 * and language lists with. The pairs are the ones LocaleFileResolver tries as each other's
 * spelling (ZH/CN, JA/JP, DA/DK, FA/IR, SV/SE, CS/CZ, SR/RS, EL/GR, KO/KR); other codes are the
 * same in both, upper-cased.
 */
public class AndroidToLan {
    private static final String[][] PAIRS = {
            {"ZH", "CN"}, {"JA", "JP"}, {"DA", "DK"}, {"FA", "IR"}, {"SV", "SE"},
            {"CS", "CZ"}, {"SR", "RS"}, {"EL", "GR"}, {"KO", "KR"}};

    public static String toLan(String androidLanguage) {
        if (androidLanguage == null) {
            return "";
        }
        String code = androidLanguage.trim().toUpperCase(Locale.US);
        for (String[] pair : PAIRS) {
            if (pair[0].equals(code)) {
                return pair[1];
            }
        }
        return code;
    }

    /** The diagnose language of a code that may carry a country ("zh_TW", "pt-BR"): TW and HK stand for themselves. */
    public static String languages(String androidCode) {
        if (androidCode == null) {
            return "";
        }
        String[] parts = androidCode.trim().split("[_-]");
        if (parts.length > 1) {
            String country = parts[1].toUpperCase(Locale.US);
            if ("TW".equals(country) || "HK".equals(country)) {
                return country;
            }
        }
        return toLan(parts[0]);
    }
}
