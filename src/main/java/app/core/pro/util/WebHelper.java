package app.core.pro.util;

import app.util5.NetworkUtils;

/** Web page helpers of the pro module. */
public class WebHelper {
    /**
     * The app's URL builder (parameters, page style) with the form the web pages use to reach a
     * service address: the address the server configures for the endpoint, else its default.
     */
    public static class UrlBuilder extends NetworkUtils.UrlBuilder {
        public static String resolveUrl(ServiceEndpoint endpoint) {
            return getUrl(endpoint);
        }
    }
}
