package app.core.pro.widget.refresh;

import android.widget.ListView;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class RefreshLayout<T> {
    public interface RefreshCallback<T> {
        void onPullDown(RefreshLayout<ListView> refreshView);

        void onPullUp(RefreshLayout<ListView> refreshView);
    }

    public static class RefreshMode {
    }
}
