package app.http;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers for header maps: single-valued (name to value) and multi-valued (name to values).
 */
public class HttpHeaders {

    /** The value stored under the name, its case ignored; null when there is none. */
    public static <V> V getValueIgnoreCase(Map<String, V> headers, String name) {
        if (headers == null || name == null) {
            return null;
        }
        for (Map.Entry<String, V> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /** The last value, trimmed; null when there is none. */
    public static String getNormalizedLastValue(List<String> values) {
        if (values == null || values.isEmpty() || values.get(values.size() - 1) == null) {
            return null;
        }
        return values.get(values.size() - 1).trim();
    }

    public static Map<String, List<String>> toMultiValueMap(Map<String, String> headers) {
        if (headers == null) {
            return null;
        }
        Map<String, List<String>> result = new LinkedHashMap<String, List<String>>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            List<String> values = new ArrayList<String>(1);
            values.add(entry.getValue());
            result.put(entry.getKey(), values);
        }
        return result;
    }

    /** Each name with its last value. */
    public static Map<String, String> toSingleValueMap(Map<String, List<String>> headers) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                result.put(entry.getKey(), getNormalizedLastValue(entry.getValue()));
            }
        }
        return result;
    }

    /** The charset parameter of a Content-Type value, such as "UTF-8"; null when it names none. */
    public static String getCharset(String contentType) {
        if (contentType == null) {
            return null;
        }
        for (String part : contentType.split(";")) {
            String p = part.trim();
            if (p.toLowerCase(Locale.US).startsWith("charset=")) {
                String charset = p.substring("charset=".length()).trim();
                if (charset.length() > 1 && charset.startsWith("\"") && charset.endsWith("\"")) {
                    charset = charset.substring(1, charset.length() - 1);
                }
                return charset.isEmpty() ? null : charset;
            }
        }
        return null;
    }

    /**
     * The headers with their names as the type asks: ORIGINAL keeps them, COMMON writes each word
     * capitalised ("content-type" becomes "Content-Type"). Values of names that meet are joined.
     */
    public static Map<String, List<String>> convertHeaderNames(Map<String, List<String>> headers, HttpHeaderNameType type) {
        if (headers == null || type != HttpHeaderNameType.COMMON) {
            return headers;
        }
        Map<String, List<String>> result = new LinkedHashMap<String, List<String>>();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            String name = commonName(entry.getKey());
            List<String> values = result.get(name);
            if (values == null) {
                values = new ArrayList<String>();
                result.put(name, values);
            }
            if (entry.getValue() != null) {
                values.addAll(entry.getValue());
            }
        }
        return result;
    }

    private static String commonName(String name) {
        if (name == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(name.length());
        boolean upper = true;
        for (char c : name.toCharArray()) {
            sb.append(upper ? Character.toUpperCase(c) : Character.toLowerCase(c));
            upper = c == '-';
        }
        return sb.toString();
    }
}
