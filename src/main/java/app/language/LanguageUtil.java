package app.language;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.renvenix.x431pro.activity.GDApplication;

import java.util.Locale;

/**
 * The language the app runs in: the locale of the application's resources (GDApplication applies
 * the chosen locale at start), else the device's default.
 */
public class LanguageUtil {

    /** The language of the app's default resources. */
    public static final String DEFAULT_LANGUAGE = "en";

    private static Locale getLocale() {
        Context context = GDApplication.getAppContext();
        if (context != null && context.getResources().getConfiguration().locale != null) {
            return context.getResources().getConfiguration().locale;
        }
        return Locale.getDefault();
    }

    /** The language code of the current locale, such as "zh" or "de". */
    public static String getLanguage() {
        return getLocale().getLanguage();
    }

    public static String getLanguageCode() {
        return getLanguage().toLowerCase(Locale.US);
    }

    public static boolean isChinese() {
        return "zh".equals(getLanguageCode());
    }

    public static boolean isChineseLanguage() {
        return isChinese();
    }

    public static boolean isDefaultLanguage() {
        return DEFAULT_LANGUAGE.equals(getLanguageCode());
    }

    /** True when the app ships resources in the current language. */
    public static boolean isSupported() {
        Context context = GDApplication.getAppContext();
        if (context == null) {
            return false;
        }
        String language = getLanguageCode();
        if (DEFAULT_LANGUAGE.equals(language)) {
            return true;
        }
        for (String tag : context.getAssets().getLocales()) {
            if (!TextUtils.isEmpty(tag) && Locale.forLanguageTag(tag).getLanguage().equals(language)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupportedLanguage() {
        return isSupported();
    }

    public static boolean isLanguageSupported() {
        return isSupported();
    }

    /** A right-to-left locale, laid out apart from the others. */
    public static boolean isSpecialLocale() {
        return TextUtils.getLayoutDirectionFromLocale(getLocale()) == View.LAYOUT_DIRECTION_RTL;
    }

    /** The China-region version of the app. */
    public static boolean isDomesticVersion() {
        Context context = GDApplication.getAppContext();
        return context != null && GDApplication.isChinaRegion(context);
    }

    public static boolean isOverseasVersion() {
        return !isDomesticVersion();
    }
}
