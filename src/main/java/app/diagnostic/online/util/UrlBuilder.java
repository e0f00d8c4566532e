package app.diagnostic.online.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the query parameters of diagnostic-online URLs (cc, ccToken, deviceId, sign,
 * serviceCode, bizCode, diagnosticSoftCodes, diagnosticSoftVersions, vin).
 */
public class UrlBuilder {

    /** Query parameters of url, decoded, in their order; a key given twice keeps its last value. */
    public static Map<String, Object> parseQueryParams(String url) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        if (url == null) {
            return map;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return map;
        }
        int end = url.indexOf('#', start);
        String query = end < 0 ? url.substring(start + 1) : url.substring(start + 1, end);
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    public static Map<String, Object> parseParams(String url) {
        return parseQueryParams(url);
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private static String get(Map<String, Object> params, String key) {
        Object value = params == null ? null : params.get(key);
        return value == null ? null : value.toString();
    }

    public static String getCc(Map<String, Object> params) {
        return get(params, "cc");
    }

    public static String getCcToken(Map<String, Object> params) {
        return get(params, "ccToken");
    }

    public static String getDeviceId(Map<String, Object> params) {
        return get(params, "deviceId");
    }

    public static String getSign(Map<String, Object> params) {
        return get(params, "sign");
    }

    public static String getServiceCode(Map<String, Object> params) {
        return get(params, "serviceCode");
    }

    public static String getBizCode(Map<String, Object> params) {
        return get(params, "bizCode");
    }

    public static String getSoftCode(Map<String, Object> params) {
        return get(params, "diagnosticSoftCodes");
    }

    public static String getSoftVersion(Map<String, Object> params) {
        return get(params, "diagnosticSoftVersions");
    }

    public static String getVin(Map<String, Object> params) {
        return get(params, "vin");
    }

    public static String getExtra(Map<String, Object> params) {
        return getVin(params);
    }
}
