/*
 * Small builders for regular-expression strings plus a first-match lookup, which the number parser
 * uses to assemble and apply its patterns.
 */
package app.speech2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {
    /**
     * Compiles the regex on every call and returns the first match, or an empty string when
     * nothing matches, which is why callers test the result with TextUtils.isEmpty.
     */
    public static String findFirstMatch(String phrase, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phrase);
        StringBuffer result = new StringBuffer();
        if (matcher.find()) {
            result.append(matcher.group());
        }
        return result.toString();
    }

    /**
     * 从含有子项的集合转化为"A|B|C|D"的形式
     * @param unit1 数组单一单元的header
     * @param units 数组项的集合
     */
    public static String joinWithAlternation(String unit1, ArrayList<String> units) {
        // The header seeds the buffer, so "A" with [B, C] gives "A|B|C". A bar is written only
        // when the buffer already holds text, so an empty header produces no leading bar.
        StringBuffer sb = new StringBuffer(unit1);
        Iterator<String> iterator = units.iterator();
        while (iterator.hasNext()) {
            String item = iterator.next();
            if (sb.length() != 0) {
                sb.append("|");
            }
            sb.append(item);
        }
        return sb.toString();
    }

    /**
     * Wraps the characters in a character class: "abc" gives "[abc]+". zeroOrMore builds "[abc]*"
     * the same way.
     */
    public static String oneOrMore(String chs) {
        StringBuffer sb = new StringBuffer();
        sb.append("[").append(chs).append("]+");
        return sb.toString();
    }

    public static String zeroOrMore(String chs) {
        StringBuffer sb = new StringBuffer();
        sb.append("[").append(chs).append("]*");

        return sb.toString();
    }

    public static String alternation(String... args) {
        StringBuffer sb = new StringBuffer();
        int i = 0;
        while (i < args.length) {
            // Each argument is wrapped in a group and bars go between the groups, so ("a", "b")
            // gives "(a)|(b)".
            if (sb.length() != 0) {
                sb.append("|");
            }
            sb.append("(");
            sb.append(args[i]);
            sb.append(")");
            i += 1;
        }
        return sb.toString();
    }

    public static String sequence(String... args) {
        StringBuffer sb = new StringBuffer();
        int i = 0;
        // The groups are concatenated with no separator, so ("a", "b") gives "(a)(b)", which
        // matches only in that order.
        while (i < args.length) {
            sb.append("(");
            sb.append(args[i]);
            sb.append(")");
            i += 1;
        }
        return sb.toString();
    }
}
