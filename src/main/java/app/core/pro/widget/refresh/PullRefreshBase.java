package app.core.pro.widget.refresh;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class PullRefreshBase<T> {
    public interface RefreshListener<T> {
    }
}
