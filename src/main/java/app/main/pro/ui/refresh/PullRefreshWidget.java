package app.main.pro.ui.refresh;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class PullRefreshWidget {
    public static class Mode {
    }
}
