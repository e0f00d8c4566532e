/*
 * Models an overlay placed over an element on a canvas: its element id, type, canvas id, whether a
 * tap hides it, and whether it is visible. The JSON constructor and toJson share the keys
 * elementid, type, canvasid and hideOnTap. isVisible is read but not written back, so a JSON round
 * trip resets visibility to true.
 */
package abbi.io.abbisdk;

import org.json.JSONObject;

/**
 * Describes an overlay component (tooltip, mask, backcover or promotion)
 * attached to an element on a canvas.
 */
public class OverlayComponent {
    public boolean isVisible() {
        return visible;
    }

    /**
     * Defaults to true unless the JSON sets isVisible to false.
     */
    public boolean visible = true;

    public enum ComponentType {
        COMPONENT_TYPE_TOOLTIP("tooltip"),
        COMPONENT_TYPE_MASK("mask"),
        COMPONENT_TYPE_BACKCOVER("backcover"),
        COMPONENT_TYPE_PROMOTION("promotion");

        /**
         * This lowercase string is what toJson writes and what parseType maps back to a constant.
         */
        public final String value;

        ComponentType(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    public long elementId;
    public ComponentType type;
    public int canvasId;
    public boolean hideOnTap;

    public OverlayComponent(long elementId, ComponentType type, int canvasId, boolean hideOnTap) {
        this.elementId = elementId;
        this.type = type;
        this.canvasId = canvasId;
        this.hideOnTap = hideOnTap;
    }

    public OverlayComponent(JSONObject json) {
        // Missing numeric keys read as 0 and a missing hideOnTap as false.
        this.elementId = json.optLong("elementid");
        this.type = parseType(json.optString("type"));
        this.canvasId = json.optInt("canvasid");
        this.hideOnTap = json.optBoolean("hideOnTap");
        this.visible = json.optBoolean("isVisible", true);
    }

    private ComponentType parseType(String stringType) {
        // Any unrecognised or missing type falls back to promotion; for example, "popup" parses as
        // COMPONENT_TYPE_PROMOTION.
        switch (stringType) {
            case "tooltip":
                return ComponentType.COMPONENT_TYPE_TOOLTIP;

            case "mask":
                return ComponentType.COMPONENT_TYPE_MASK;

            case "backcover":
                return ComponentType.COMPONENT_TYPE_BACKCOVER;

            case "promotion":
                return ComponentType.COMPONENT_TYPE_PROMOTION;

            default:
                return ComponentType.COMPONENT_TYPE_PROMOTION;
        }
    }

    public JSONObject toJson() {

        JSONObject json = new JSONObject();

        try {

            json.put("elementid", this.elementId);
            // A null type, possible only through the first constructor, throws here. The catch
            // logs it, and the result holds only elementid.
            json.put("type", this.type.getValue());
            json.put("canvasid", this.canvasId);
            json.put("hideOnTap", this.hideOnTap);

        } catch (Exception e) {

            Logger.log("Exception: " + e.getMessage());
        }

        return json;
    }

    public ComponentType getType() {
        return type;
    }

    public int getCanvasId() {
        return canvasId;
    }

    public boolean isHideOnTap() {
        return hideOnTap;
    }
}
