package app.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <pre>
 * Regular expression utilities help to match string
 * 
 * In order to improve efficiency, this tool will not check regex string if it
 * is correct or not.
 * 
 * Pattern will be matched immediately. If regex is correct, return true or
 * false
 * </pre>
 */
final public class RegexUtils {

    /**
     * 判断是否满足正则表达式
     * 
     * <pre>
     * Pattern pattern = Pattern.compile(regex);
     * Matcher matcher = pattern.matcher(str);
     * return matcher.matches();
     * </pre>
     */
    public static boolean matches(String regex, int PatternFlags, String str) {
        // Two nulls count as a match, and exactly one null does not.
        if (regex == null || str == null)
            return (regex == null && str == null);

        Pattern pattern = null;
        // -1 means no flags. The pattern is compiled on every call, and an invalid regex throws
        // PatternSyntaxException.
        if (PatternFlags != -1)
            pattern = Pattern.compile(regex, PatternFlags);
        else
            pattern = Pattern.compile(regex);

        Matcher matcher = pattern.matcher(str);
        // matches() requires the whole string to match, not just a substring.
        return matcher.matches();
    }

    /**
     * 判断是否满足正则表达式
     * 
     * <pre>
     * Pattern pattern = Pattern.compile(regex);
     * Matcher matcher = pattern.matcher(str);
     * return matcher.matches();
     * </pre>
     */
    public static boolean matches(String regex, String str) {
        return matches(regex, -1, str);
    }

}
