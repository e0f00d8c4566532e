package app.core.pro.util;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class WebHelper {
    public static class UrlBuilder {
    }
}
