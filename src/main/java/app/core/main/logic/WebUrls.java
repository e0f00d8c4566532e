package app.core.main.logic;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class WebUrls {
    public static class UrlBuilder {
    }
}
