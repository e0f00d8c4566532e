package app.core.main.logic;

import app.util5.NetworkUtils;

/** The addresses of the app's web pages, built as NetworkUtils.UrlBuilder builds them. */
public class WebUrls {
    public static class UrlBuilder extends NetworkUtils.UrlBuilder {

        /** The url with the name/value pairs after it, in their order. */
        public static String buildWithParams(String url, String... pairs) {
            return appendParams(url, pairs);
        }
    }
}
