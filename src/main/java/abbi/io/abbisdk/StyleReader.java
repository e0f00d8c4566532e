package abbi.io.abbisdk;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads sizes out of style values. A value is either a size ("14", "14px", "50%") or a list of
 * named sizes ("x:10px;y:0px", or the same as a JSON object); a percentage is taken of the base.
 */
public class StyleReader {

    public static int readInt(String key, String value, int base) {
        String size = valueOf(key, value);
        if (size == null) {
            return 0;
        }
        size = size.trim().toLowerCase();
        try {
            if (size.endsWith("%")) {
                return Math.round(Float.parseFloat(size.substring(0, size.length() - 1).trim()) * base / 100f);
            }
            if (size.endsWith("px") || size.endsWith("dp") || size.endsWith("sp")) {
                size = size.substring(0, size.length() - 2).trim();
            }
            return Math.round(Float.parseFloat(size));
        } catch (NumberFormatException e) {
            Logger.log("style value " + key + ": " + value);
            return 0;
        }
    }

    private static final Pattern ELEMENT_CONDITION = Pattern.compile("ELEMENT_[A-Z_]+\\((.*?)\\)");

    /** The ids of the elements a rule expression's element conditions name, in order. */
    public static List<String> parseExpression(String expression) {
        List<String> ids = new ArrayList<>();
        if (expression == null) {
            return ids;
        }
        Matcher matcher = ELEMENT_CONDITION.matcher(expression);
        while (matcher.find()) {
            String id = matcher.group(1).trim();
            if (!id.isEmpty() && !ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** The size in screen pixels. */
    public static int toPixels(String key, String value, int base) {
        return ViewUtils.dpToPx(readInt(key, value, base));
    }

    private static String valueOf(String key, String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        if (trimmed.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(trimmed);
                return json.has(key) ? json.optString(key) : null;
            } catch (Exception e) {
                return null;
            }
        }
        if (trimmed.indexOf(':') < 0) {
            return trimmed;
        }
        for (String part : trimmed.split("[;,]")) {
            int colon = part.indexOf(':');
            if (colon > 0 && part.substring(0, colon).trim().equalsIgnoreCase(key)) {
                return part.substring(colon + 1);
            }
        }
        return null;
    }
}
