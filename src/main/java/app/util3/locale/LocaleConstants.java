package app.util3.locale;

/**
 * Language and locale codes as LocaleUtils takes them: a language ("en", "de", "zh"), a country
 * ("CN", "TW", "HK") or language_COUNTRY ("zh_CN"). English is the base language that texts fall
 * back to.
 */
public class LocaleConstants {

    public static final String ENGLISH = "en";
    public static final String GERMAN = "de";
    public static final String German = GERMAN;
    public static final String LANGUAGE_DE = GERMAN;
    public static final String LANGUAGE_ZH = "zh";
    public static final String langZh = LANGUAGE_ZH;
    public static final String EN_US = "en_US";

    /** The base (fallback) language, also when the system gives no language at all. */
    public static final String BASE_LANGUAGE = ENGLISH;
    public static final String DEFAULT_LANGUAGE = BASE_LANGUAGE;
    public static final String LANGUAGE_DEFAULT = BASE_LANGUAGE;
    public static final String DEFAULT_LAN = BASE_LANGUAGE;
    public static final String DEFAULT = BASE_LANGUAGE;
    public static final String LOCAL_LANGUAGE = BASE_LANGUAGE;
    public static final String REGION_LANGUAGE = BASE_LANGUAGE;
    public static final String ALT_LANGUAGE = BASE_LANGUAGE;

    public static final String CN = "CN";
    public static final String TW = "TW";
    public static final String HK = "HK";

    /** Simplified Chinese (mainland) and traditional Chinese (Taiwan, Hong Kong). */
    public static final String ZH_CN = "zh_CN";
    public static final String ZH_TW = "zh_TW";
    public static final String ZH_HK = "zh_HK";
    public static final String LANGUAGE_CN = ZH_CN;
    public static final String LANGUAGE_TW = ZH_TW;
    public static final String LANGUAGE_HK = ZH_HK;
    public static final String SIMPLIFIED = ZH_CN;
    public static final String TRADITIONAL_TW = ZH_TW;
    public static final String TRADITIONAL_HK = ZH_HK;
    public static final String langCn = ZH_CN;
    public static final String langTw = ZH_TW;
    public static final String langHk = ZH_HK;

    /** The mainland-China locale, where the maintenance service runs and some tools differ. */
    public static final String localeCode = ZH_CN;
    public static final String localeName = ZH_CN;
    public static final String SERVICE_LOCALE = ZH_CN;

    /** Besides Germany, the other German-speaking country the ADAS pro-plus menu is offered in. */
    public static final String PRO_PLUS_COUNTRY = "AT";
}
