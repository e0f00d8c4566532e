package app.util;

/** Encodes a URL's relative path for a request: each segment UTF-8 encoded, the "/" kept. */
public class UrlEncoder {

    public static String encode(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        String[] segments = path.split("/", -1);
        StringBuilder sb = new StringBuilder(path.length());
        for (int i = 0; i < segments.length; i++) {
            if (i > 0) {
                sb.append('/');
            }
            sb.append(StringUtils.urlEncode(segments[i]).replace("+", "%20"));
        }
        return sb.toString();
    }
}
