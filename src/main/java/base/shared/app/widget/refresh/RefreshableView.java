package base.shared.app.widget.refresh;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class RefreshableView<T> {
    public interface RefreshListener<T> {
    }

    public static class RefreshMode {
    }
}
