package app.util3.locale;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import app.core.util.PreferenceStore;
import com.renvenix.x431pro.activity.GDApplication;

import java.util.Locale;

/**
 * The app's language and country: the ones chosen in the settings ("currentLanguage",
 * "current_country"), else the system's.
 */
public class LocaleUtils {
    private static Locale current;

    /** The chosen locale of the app, read once from the settings (refresh() reads it again). */
    public static synchronized Locale getLocale(Context context) {
        if (current == null) {
            Context c = context != null ? context : GDApplication.getAppContext();
            String language = c == null ? "" : PreferenceStore.getInstance(c).getString("currentLanguage", "");
            String country = c == null ? "" : PreferenceStore.getInstance(c).getString("current_country", "");
            current = TextUtils.isEmpty(language) ? Locale.getDefault() : new Locale(language,
                    TextUtils.isEmpty(country) ? Locale.getDefault().getCountry() : country);
        }
        return current;
    }

    public static synchronized void refresh() {
        current = null;
    }

    /** The app's locale as text, e.g. "zh_CN". */
    public static String getCurrentLocale() { return getLocale(null).toString(); }
    public static Locale getCurrentLocale(Context context) { return getLocale(context); }

    /** Puts the app's locale into the activity's resources. */
    public static void applyLocale(Activity activity) {
        Resources res = activity.getResources();
        Configuration config = res.getConfiguration();
        config.locale = getLocale(activity);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    public static String getLanguage() { return getLocale(null).getLanguage(); }
    public static String getLanguage(Context context) { return getLocale(context).getLanguage(); }
    public static String getCurrentLanguage() { return getLanguage(); }
    public static String currentLanguage() { return getLanguage(); }
    public static String getCountry() { return getLocale(null).getCountry(); }
    public static String getCountry(Context context) { return getLocale(context).getCountry(); }
    public static String getCountryCode() { return getCountry(); }

    /** The system's own language and country, whatever the app chose. */
    public static String getSystemLanguage() { return Resources.getSystem().getConfiguration().locale.getLanguage(); }
    public static String getDefaultLanguage() { return Locale.getDefault().getLanguage(); }
    public static String getDefaultCountry() { return Locale.getDefault().getCountry(); }

    /** language_COUNTRY, as the servers take it. */
    public static String getLanguageCode() {
        Locale l = getLocale(null);
        return TextUtils.isEmpty(l.getCountry()) ? l.getLanguage() : l.getLanguage() + "_" + l.getCountry();
    }

    public static String getLanguageCode(Context context) {
        getLocale(context);
        return getLanguageCode();
    }

    public static String getLocaleCode() { return getLanguageCode(); }
    public static String getLocaleName() { return getLocale(null).toString(); }
    public static String getLocaleTag() { return getLocale(null).toLanguageTag(); }

    /** The language part of a code such as "zh_CN", "zh-TW" or "EN", in lower case. */
    public static String toLanguage(String code) {
        if (TextUtils.isEmpty(code)) {
            return getLanguage();
        }
        return code.split("[_-]")[0].toLowerCase(Locale.US);
    }

    public static String toServerLanguage(String code) { return toLanguage(code); }
    public static String toLanguageCode(String code) { return toLanguage(code); }
    public static String convertLanguage(String code) { return toLanguage(code); }

    /** The language used when a text is missing in the one asked for: English. */
    public static String toFallbackLanguage(String code) {
        return Locale.ENGLISH.getLanguage();
    }

    public static String toFallbackLanguageCode(String code) { return toFallbackLanguage(code); }

    /** The name of a language in the app's language, e.g. "Deutsch" shown as "German". */
    public static String getLanguageName(String code) {
        return new Locale(toLanguage(code)).getDisplayLanguage(getLocale(null));
    }

    /** A configuration key in the app's language ("name" becomes "name_de"). */
    public static String localizedKey(String key) {
        return key + "_" + getLanguage();
    }

    /** The configuration key of the fallback language. */
    public static String defaultKey(String key) {
        return key + "_" + toFallbackLanguage(getLanguage());
    }

    /**
     * The servers' numeric language ids that the app knows (the same ones DeviceModelUtils and
     * PdfManuals compare): "1002" Chinese (mainland), "1" German, "4" French, "5" Spanish,
     * "1003" Italian. Their readers parse every id as a number, so the other languages get this
     * build's own numbering: 2000 plus the language's place in Locale.getISOLanguages(), and
     * Chinese of Taiwan and Hong Kong 1900 and 1901.
     */
    private static final String[][] LAN_IDS = {
            {LocaleConstants.ZH_CN, "1002"}, {"de", "1"}, {"fr", "4"}, {"es", "5"}, {"it", "1003"},
            {LocaleConstants.ZH_TW, "1900"}, {LocaleConstants.ZH_HK, "1901"}, {"zh", "1002"}};

    /** The servers' numeric language id of a code ("zh_CN", "de", "en_US", ...). */
    public static String getLanId(String code) {
        if (TextUtils.isEmpty(code)) {
            return getLanId(getLanguage());
        }
        String c = code.replace('-', '_');
        for (String[] entry : LAN_IDS) {
            if (entry[0].equalsIgnoreCase(c)) {
                return entry[1];
            }
        }
        if (c.indexOf('_') > 0) {
            return getLanId(toLanguage(c));
        }
        int place = java.util.Arrays.asList(Locale.getISOLanguages()).indexOf(c.toLowerCase(Locale.US));
        return String.valueOf(2000 + Math.max(place, 0));
    }

    public static String getLanIdFor(String code) { return getLanId(code); }
    public static String toLanId(String code) { return getLanId(code); }
    public static String mapLanguage(String code) { return getLanId(code); }
    public static String toLanguageParam(String code) { return getLanId(code); }
    public static String getLocaleString(String code) { return getLanId(code); }
    public static String normalizeLanId(String code) { return getLanId(code); }

    /** The id of the base language, that texts and versions fall back to. */
    public static String getFallbackLanId(String code) { return getLanId(LocaleConstants.DEFAULT_LANGUAGE); }
}
