package app.diagnostic.online.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.common.model.KeyValuePair;
import app.util.StringUtils;
import app.util.UrlEncoder;
import app.util5.SignUtil;

/**
 * Reads the query parameters of diagnostic-online URLs (cc, ccToken, deviceId, sign,
 * serviceCode, bizCode, diagnosticSoftCodes, diagnosticSoftVersions, vin), and builds them.
 */
public class UrlBuilder {

    /**
     * base, then the relative path, then the request's codes, the caller's ids and the extra
     * parameters as query. With a secret the query is signed: "sign" is the digest of the sorted
     * query and the secret (SignUtil.buildSignature); without one the URL goes unsigned.
     */
    public static String buildUrl(String secret, String base, String serviceCode, String bizCode,
            String serviceVersion, String path, String uid, String accessId, String applicationCode,
            String applicationVersion, String softCodes, String softVersions, String vin, long timestamp,
            List<KeyValuePair<String, String>> params) {
        Map<String, String> query = new LinkedHashMap<String, String>();
        query.put("serviceCode", serviceCode);
        query.put("bizCode", bizCode);
        query.put("serviceVersion", serviceVersion);
        query.put("uid", uid);
        query.put("cc", accessId);
        query.put("applicationCode", applicationCode);
        query.put("applicationVersion", applicationVersion);
        query.put("diagnosticSoftCodes", softCodes);
        query.put("diagnosticSoftVersions", softVersions);
        query.put("vin", vin);
        query.put("timestamp", String.valueOf(timestamp));
        if (params != null) {
            for (KeyValuePair<String, String> param : params) {
                if (param != null && param.getKey() != null) {
                    query.put(param.getKey(), param.getValue());
                }
            }
        }
        if (secret != null && secret.length() > 0) {
            query.put("sign", SignUtil.buildSignature(secret, query));
        }
        StringBuilder sb = new StringBuilder(base == null ? "" : base);
        if (path != null && path.length() > 0) {
            while (sb.length() > 0 && sb.charAt(sb.length() - 1) == '/') {
                sb.setLength(sb.length() - 1);
            }
            sb.append(sb.length() > 0 && !path.startsWith("/") ? "/" : "").append(path);
        }
        char separator = sb.indexOf("?") < 0 ? '?' : '&';
        for (Map.Entry<String, String> entry : query.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            sb.append(separator).append(StringUtils.urlEncode(entry.getKey())).append('=')
                    .append(StringUtils.urlEncode(entry.getValue()));
            separator = '&';
        }
        return sb.toString();
    }

    /** As buildUrl, the path being dir/serviceCode/bizCode/serviceVersion. */
    public static String buildFullUrl(String secret, String base, String dir, String serviceCode,
            String bizCode, String serviceVersion, String uid, String accessId, String applicationCode,
            String applicationVersion, String softCodes, String softVersions, String vin, long timestamp,
            List<KeyValuePair<String, String>> params) {
        String path = UrlEncoder.encode(dir + "/" + serviceCode + "/" + bizCode + "/" + serviceVersion);
        return buildUrl(secret, base, serviceCode, bizCode, serviceVersion, path, uid, accessId,
                applicationCode, applicationVersion, softCodes, softVersions, vin, timestamp, params);
    }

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
