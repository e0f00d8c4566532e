package abbi.io.abbisdk;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Resolves the getters of rules and data sources: ABBI(name) is a value the SDK keeps itself (the
 * session's and the device's attributes), APP_PUBLIC(name) a public user attribute the app set
 * and APP(name) a private one. A value that is not there reads "".
 */
public class ValueResolver {

    private static final Pattern GETTER = Pattern.compile("(ABBI|APP_PUBLIC|APP)\\((.*?)\\)");

    public static String resolveAbbi(String getter) {
        SdkRegistry.AttributeStore store = SdkRegistry.getInstance().getUserStore();
        String name = argumentOf(getter);
        Object value = store.getSessionAttributes().get(name);
        if (value == null) {
            value = store.getDeviceAttributes().get(name);
        }
        return textOf(value);
    }

    public static String resolvePublic(String getter) {
        return textOf(SdkRegistry.getInstance().getPublicAttributes().get(argumentOf(getter)));
    }

    public static String resolveApp(String getter) {
        return textOf(SdkRegistry.getInstance().getPrivateAttributes().get(argumentOf(getter)));
    }

    /**
     * The expression with each getter replaced by its value, so the evaluator sees numbers: true
     * and false become 1 and 0, and a missing value 0.
     */
    public static String resolveExpression(String expression) {
        if (expression == null) {
            return null;
        }
        Matcher matcher = GETTER.matcher(expression);
        StringBuffer resolved = new StringBuffer();
        while (matcher.find()) {
            String getter = matcher.group();
            String value;
            if (getter.startsWith("ABBI")) {
                value = resolveAbbi(getter);
            } else if (getter.startsWith("APP_PUBLIC")) {
                value = resolvePublic(getter);
            } else {
                value = resolveApp(getter);
            }
            if (value.isEmpty() || "false".equalsIgnoreCase(value)) {
                value = "0";
            } else if ("true".equalsIgnoreCase(value)) {
                value = "1";
            }
            matcher.appendReplacement(resolved, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(resolved);
        return resolved.toString();
    }

    private static String argumentOf(String getter) {
        Matcher matcher = GETTER.matcher(getter != null ? getter : "");
        return matcher.find() ? matcher.group(2) : getter;
    }

    private static String textOf(Object value) {
        return value != null ? String.valueOf(value) : "";
    }
}
