package abbi.io.abbisdk;

/** Tells the SDK's own links apart: abbi:// deep links and .../promotion/<id> links. */
public class LinkChecker {

    public static final String SCHEME = "abbi://";

    public static boolean isDeepLink(String url) {
        return url != null && url.startsWith(SCHEME);
    }

    public static boolean isPromotionLink(String url) {
        return url != null && url.contains("promotion/");
    }
}
