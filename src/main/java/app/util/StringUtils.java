/*
 * String helpers used across the app: blank and empty tests, null-tolerant trimming, parsing
 * yes/no words to boolean, joining lists, truncating with a suffix, UTF-8 URL coding, and a
 * language-country tag for the default locale. Many methods turn null into "" or a default instead
 * of throwing. The URL helpers wrap failures in AppRuntimeException instead.
 */
package app.util;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import app.common.error.AppRuntimeException;

/**
 * 字符串工具
 */
public class StringUtils {
    /**
     * 获取默认的语言环境字符串
     */
    public static String defaultLocale() {
        // Builds "language-country", such as "de-DE", with "en" and "US" for missing parts. Any
        // exception leaves "en-US".
        String defaultLocale = "en-US";
        try {
            Locale locale = Locale.getDefault();
            if (locale == null) {
                locale = Locale.US;
            }

            String language = trim(locale.getLanguage());
            if ("".equals(language)) {
                language = "en";
            }

            String country = trim(locale.getCountry());
            if ("".equals(country)) {
                country = "US";
            }

            defaultLocale = language + (isBlank(country) ? "" : "-" + country);
        } catch (Exception e) {
        }
        return defaultLocale;
    }

    /**
     * <pre>
    StringUtils.truncateWithSuffix(8,"...","0123456789") = 01234...
    StringUtils.truncateWithSuffix(8,"...","0") = 0
    StringUtils.truncateWithSuffix(8,"...",null) = ""
         * </pre>
     */
    public static String truncateWithSuffix(int length, String existSuffix, String str) {
        if (str == null) {
            str = "";
        }
        if (str.length() <= length) {
            return str;
        }

        if (existSuffix == null) {
            existSuffix = "";
        }

        // Keeps length minus the suffix length characters and adds the suffix, so the result is
        // exactly length long: 8 with "..." on "0123456789" gives "01234...". The suffix must not
        // be longer than length, or substring gets a negative end.
        str = str.substring(0, length - existSuffix.length()) + existSuffix;
        return str;
    }

    /**
     * 用分隔符连接列表元素
     * 
     * @param c
     * @param existSuffix
     *            分隔符
     */
    public static String join(List<?> c, String existSuffix) {
        String resultString = null;
        if (c == null || c.isEmpty()) {
            resultString = "";
            return resultString;
        }

        if (existSuffix == null) {
            existSuffix = "";
        }

        int len = existSuffix.length();

        // Each element is preceded by the separator, then the leading one is removed: ["a", "b"]
        // with "," becomes ",a,b" and then "a,b". Null elements are appended as "null".
        StringBuilder builder = new StringBuilder(1000);
        for (Object o : c) {
            builder.append(existSuffix);
            builder.append(o);
        }

        if (len > 0) {
            builder.delete(0, len);
        }

        resultString = builder.toString();
        return resultString;
    }

    /**
     * 是否为空.
     * 
     * <pre>
     * StringUtils.isBlank(null)      = true
     * StringUtils.isBlank("")        = true
     * StringUtils.isBlank(" ")       = true
     * StringUtils.isBlank("    ")    = true
     * StringUtils.isBlank("\r\n\t")  = true
     * StringUtils.isBlank("bob")     = false
     * StringUtils.isBlank("  bob  ") = false
     * </pre>
     */
    public static boolean isBlank(String str) {
        if (str == null || str.length() == 0)
            return true;

        int len = str.length();
        for (int i = 0; i < len; ++i) {
            // Character.isWhitespace does not count no-break spaces, so a string of those is not
            // blank.
            if (!Character.isWhitespace(str.charAt(i)))
                return false;
        }
        return true;
    }

    /**
     * 转换为boolean.
     * 
     * @param def
     *            输入字符串无法识别时, 返回此值.
     */
    public static boolean toBoolean(String str, boolean def) {

        if (StringUtils.isBlank(str))
            return def;

        str = StringUtils.trim(str);
        // False words are checked first. Anything not listed, "n" included, returns def.
        if ("false".equalsIgnoreCase(str) || "no".equalsIgnoreCase(str) || "0".equals(str)) {
            return false;
        }

        if ("true".equalsIgnoreCase(str) || "yes".equalsIgnoreCase(str) || "y".equalsIgnoreCase(str) || "1".equals(str)) {
            return true;
        }

        return def;
    }

    /** 是否为null或blank */
    public static boolean isNullOrBlank(String s) {
        // isBlank runs first, so trim never sees null. " null " also counts as blank.
        return isBlank(s) || "null".equals(s.trim());
    }

    /** 去空格, null或"null" 返回空字符串 */
    public static String trimNullToEmpty(String s) {
        if (s == null)
            return "";

        s = s.trim();
        // The literal text "null" is treated like a null reference.
        if ("null".equals(s))
            return "";

        return s;
    }

    /** 去空格, null 返回空字符串 */
    public static String trim(String s) {
        if (s == null)
            return "";
        else
            return s.trim();
    }

    /**
     * URL解码 utf-8
     * 
     * @param s
     *            若s为null或空字符串, 则直接返回空字符串("")
     */
    public static String urlDecode(String s) {
        if (s == null || s.isEmpty())
            return "";
        try {
            // Decoding turns "+" into a space and "%xx" into UTF-8 bytes.
            s = URLDecoder.decode(s, "UTF-8");
            return s;
        } catch (Throwable e) {
            throw new AppRuntimeException("urlDecoder: s=" + s, e);
        }
    }

    /**
     * URL编码 utf-8
     * 
     * @param s
     *            若s为null或空字符串, 则直接返回空字符串("")
     */
    public static String urlEncode(String s) {
        if (s == null || s.isEmpty())
            return "";
        try {
            // URLEncoder writes spaces as "+", not "%20".
            s = URLEncoder.encode(s, "UTF-8");
            return s;
        } catch (Throwable e) {
            throw new AppRuntimeException("urlEncoder: s=" + s, e);
        }
    }

    /** True for null and "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** True when the online version is newer than the installed one (see StringUtils2.isNewerVersion). */
    public static boolean isLatestVersion(String online, String local) {
        return app.util5.StringUtils2.isNewerVersion(online, local);
    }
}
