package abbi.io.abbisdk;

import android.view.View;
import android.webkit.WebView;

/** What a search for an experience item found: the view (null when none) and the item searched for. */
public class ElementResult {

    private final View view;
    private final ExperienceItem item;
    private boolean visible;

    public ElementResult(View view, ExperienceItem item) {
        this.view = view;
        this.item = item;
        this.visible = view != null;
    }

    public View getView() {
        return view;
    }

    public ExperienceItem getItem() {
        return item;
    }

    public boolean isFound() {
        return view != null;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isWebView() {
        return view instanceof WebView;
    }

    /** An element inside a web page: it has no view of its own, its bounds come from its description. */
    public boolean isVirtual() {
        return item != null && item.getElement() != null && item.getElement().hasWebElemDesc();
    }
}
