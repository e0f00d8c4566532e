package lib.core.base.utils.lang;

/**
 * Language codes (language_COUNTRY, as the servers take them) of the Chinese regions and of the
 * language a missing text falls back to, English.
 */
public class LanguageConstants {

    public static final String ZH_CN = "zh_CN";
    public static final String ZH_TW = "zh_TW";
    public static final String ZH_HK = "zh_HK";
    public static final String DEFAULT_LANGUAGE = "en";

    public static final String MAINLAND = ZH_CN;
    public static final String TAIWAN = ZH_TW;
    public static final String HONG_KONG = ZH_HK;
    public static final String FALLBACK = DEFAULT_LANGUAGE;
}
