package lib.core.pro.ui.tab.widget.callback;

/** Told when the tab bar is shown (1) or hidden (0). */
public interface TabStateCallback {
    void onStateChanged(int state);
}
