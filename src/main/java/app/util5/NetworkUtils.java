package app.util5;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class NetworkUtils {
    public static class DateHelper {
    }

    public static class SerialSelection {
    }

    public static class UrlBuilder {
        public static class ServiceEndpoint {
        }
    }
}
