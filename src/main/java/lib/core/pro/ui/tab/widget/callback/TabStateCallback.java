package lib.core.pro.ui.tab.widget.callback;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public interface TabStateCallback {
    void onStateChanged(int state);
}
