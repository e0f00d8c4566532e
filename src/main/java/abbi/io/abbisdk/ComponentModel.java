package abbi.io.abbisdk;

import org.json.JSONObject;

/** The style of a promotion's layout, read from its "style" object (see ComponentFactory). */
public class ComponentModel {

    public String position;
    public String fallbackPosition;
    public String arrowPosition;
    public String alignment;
    public String backgroundColor;
    public String backgroundAlpha;
    public String coordinates;
    public JSONObject shadow;
    public boolean icon;
    public boolean highlightEnabled;
    public boolean blockingOutsideTouches;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getFallbackPosition() {
        return fallbackPosition;
    }

    public void setArrowPosition(String arrowPosition) {
        this.arrowPosition = arrowPosition;
    }

    public String getArrowPosition() {
        return arrowPosition;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public String getAlignment() {
        return alignment;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public String getCoordinates() {
        return coordinates;
    }

    public JSONObject getShadow() {
        return shadow;
    }

    public boolean hasIcon() {
        return icon;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public boolean isBlockingOutsideTouches() {
        return blockingOutsideTouches;
    }
}
