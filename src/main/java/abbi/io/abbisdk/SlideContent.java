package abbi.io.abbisdk;

import android.graphics.Color;

import org.json.JSONObject;

/**
 * A carousel of content: its pages are its children. Whether the user may swipe, whether tabs
 * show, the indicator colour and the page to start at are properties (key names this build's
 * own); the pager reports the page on show back, and a rebuilt pager starts there.
 */
public class SlideContent extends ContainerElement {

    private int startPosition;

    public SlideContent(JSONObject json) {
        super(json);
        JSONObject properties = getProperties();
        startPosition = properties != null ? properties.optInt("startPosition", 0) : 0;
    }

    public boolean isInteractive() {
        JSONObject properties = getProperties();
        return properties == null || properties.optBoolean("interactive", true);
    }

    public Boolean getShowTabs() {
        JSONObject properties = getProperties();
        return properties != null && properties.optBoolean("showTabs", false);
    }

    /** The indicator colour, or null when none or no valid one is given. */
    public Integer getIndicatorColor() {
        JSONObject properties = getProperties();
        String color = properties != null ? properties.optString("indicatorColor", null) : null;
        try {
            return color != null ? Color.parseColor(color) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void notifyPosition(Integer position) {
        if (position != null) {
            startPosition = position;
        }
    }
}
