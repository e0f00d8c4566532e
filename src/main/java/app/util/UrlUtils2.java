package app.util;

import java.net.URI;

/** URL helpers: resolving a link against its page, and reading host, origin and path. */
public class UrlUtils2 {

    /**
     * Resolves url against parentUrl (a relative link against its page); base, when given, is
     * tried first as the page's base URL. Returns url unchanged when it cannot be resolved.
     */
    public static String resolve(String base, String parentUrl, String url) {
        if (url == null) {
            return null;
        }
        String page = base != null && base.length() > 0 ? base : parentUrl;
        try {
            URI uri = new URI(url.trim());
            if (uri.isAbsolute() || page == null || page.length() == 0) {
                return uri.toString();
            }
            URI pageUri = new URI(page.trim());
            if (pageUri.getRawAuthority() != null && "".equals(pageUri.getRawPath())) {
                pageUri = pageUri.resolve("/");
            }
            return pageUri.resolve(uri).toString();
        } catch (Exception e) {
            return url;
        }
    }

    private static URI parse(String url) {
        if (url == null) {
            return null;
        }
        try {
            return new URI(url.trim());
        } catch (Exception e) {
            return null;
        }
    }

    /** The host name of url, or "" when it has none. */
    public static String getHost(String url) {
        URI uri = parse(url);
        String host = uri == null ? null : uri.getHost();
        return host == null ? "" : host;
    }

    /** scheme://host[:port] of url, or "" when it has no scheme or host. */
    public static String getOrigin(String url) {
        URI uri = parse(url);
        if (uri == null || uri.getScheme() == null || uri.getHost() == null) {
            return "";
        }
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() < 0 ? "" : ":" + uri.getPort());
    }

    /** The path of url without query or fragment, or "" when it has none. */
    public static String getPath(String url) {
        URI uri = parse(url);
        String path = uri == null ? null : uri.getRawPath();
        return path == null ? "" : path;
    }
}
