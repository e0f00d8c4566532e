package app.base.pro.widget.refresh;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class RefreshViewBase {
    public static class Mode {
    }
}
