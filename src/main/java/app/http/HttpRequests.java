package app.http;

import java.net.URL;

import http.sender.HttpSender;
import lib.base.http.HttpResponse;

/**
 * Helpers around HttpRequest: checking and sending it, and matching host lists.
 */
public class HttpRequests {

    /** Upload files larger than this (bytes) are compressed before they are sent. */
    public static long maxBodySize = 2L * 1024 * 1024;

    /** Throws when the request cannot be sent: no request, or no http(s) URL. */
    public static void validateRequest(HttpRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("request is null");
        }
        String url = request.getUrl();
        if (url == null || url.trim().isEmpty()) {
            throw new IllegalArgumentException("request url is empty");
        }
        try {
            String protocol = new URL(url.trim()).getProtocol();
            if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
                throw new IllegalArgumentException("unsupported protocol: " + url);
            }
        } catch (java.net.MalformedURLException e) {
            throw new IllegalArgumentException("bad url: " + url, e);
        }
        if (request.getMethod() == null || request.getMethod().trim().isEmpty()) {
            request.setMethod(HttpMethod.GET.getName());
        }
    }

    /** HttpSender answers with HttpResponse2, the name the online diagnosis code reads it by. */
    public static HttpResponse2 execute(HttpRequest request) throws Exception {
        return (HttpResponse2) HttpSender.getInstance().execute(request);
    }

    /**
     * True when the host matches an entry of the list. The list is written like the nonProxyHosts
     * setting: entries split by '|', ',' or ';', each a host name, optionally with a leading or
     * trailing '*' wildcard; case is ignored.
     */
    public static boolean isHostInNoProxy(String hostList, String host) {
        if (hostList == null || host == null) {
            return false;
        }
        String h = host.trim().toLowerCase();
        for (String entry : hostList.split("[|,;]")) {
            String e = entry.trim().toLowerCase();
            if (e.isEmpty()) {
                continue;
            }
            if (e.equals("*") || e.equals(h)) {
                return true;
            }
            if (e.startsWith("*") && h.endsWith(e.substring(1))) {
                return true;
            }
            if (e.endsWith("*") && h.startsWith(e.substring(0, e.length() - 1))) {
                return true;
            }
        }
        return false;
    }
}
