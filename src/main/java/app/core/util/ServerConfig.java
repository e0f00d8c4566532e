package app.core.util;

public class ServerConfig {
    public static class UrlBuilder {
    }

    public enum UrlKey {
        WELDAREN_AUTO_LOGIN, WELDAREN_GET_MOBILE
    }
}
