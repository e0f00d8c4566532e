package app.selsaza;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The text charset of the vehicle software's language files and of the strings sent to the
 * diagnose engine, looked up by a language or country code ("CN", "ZH", "TW", "JP", "RU", ...).
 * Codes with no entry get GB2312, the charset the English files default to.
 */
public class LocaleCharset {
    public static final String DEFAULT_CHARSET = "GB2312";

    private static final Map<String, String> CHARSETS = new HashMap<String, String>();

    static {
        put("GB2312", "CN", "ZH");
        put("BIG5", "TW", "HK", "MO");
        put("Shift_JIS", "JP", "JA");
        put("EUC-KR", "KR", "KO");
        put("windows-1250", "PL", "CS", "CZ", "SK", "HU", "RO", "SL", "SI", "HR");
        put("windows-1251", "RU", "UK", "UA", "BG", "SR", "RS", "KK", "KZ");
        put("windows-1252", "EN", "US", "GB", "FR", "DE", "ES", "IT", "PT", "BR", "NL", "DA", "DK",
                "SV", "SE", "NO", "NB", "FI", "MX", "AR", "ID", "IN", "MS", "MY");
        put("windows-1253", "EL", "GR");
        put("windows-1254", "TR");
        put("windows-1255", "HE", "IW", "IL");
        put("windows-1256", "FA", "IR", "SA", "EG", "AE");
        put("windows-1257", "LT", "LV", "ET", "EE");
        put("windows-1258", "VI", "VN");
        put("TIS-620", "TH");
    }

    private static void put(String charset, String... codes) {
        for (String code : codes) {
            CHARSETS.put(code, charset);
        }
    }

    /** Charset for a language or country code. */
    public static String getEncoding(String code) {
        if (TextUtils.isEmpty(code)) {
            return DEFAULT_CHARSET;
        }
        String charset = CHARSETS.get(code.toUpperCase(Locale.ENGLISH));
        return charset != null ? charset : DEFAULT_CHARSET;
    }

    public static String getCharset(String code) {
        return getEncoding(code);
    }

    public static String getCharsetByCountry(String country) {
        return getEncoding(country);
    }

    /** Charset for the country of the locale the app's resources run in. */
    public static String getCharset(Context context) {
        Locale locale = context != null ? context.getResources().getConfiguration().locale : null;
        return getEncoding((locale != null ? locale : Locale.getDefault()).getCountry());
    }
}
