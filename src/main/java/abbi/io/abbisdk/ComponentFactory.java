package abbi.io.abbisdk;

import org.json.JSONObject;

/** Builds a layout's ComponentModel from the style object the campaign carries. */
public class ComponentFactory {

    public static ComponentModel create(JSONObject style) {
        ComponentModel model = new ComponentModel();
        if (style == null) {
            return model;
        }
        model.position = optString(style, "position");
        model.fallbackPosition = optString(style, "fallbackPosition");
        model.arrowPosition = optString(style, "arrowPosition");
        model.alignment = optString(style, "alignment");
        model.backgroundColor = optString(style, "backgroundColor");
        model.backgroundAlpha = optString(style, "backgroundAlpha");
        model.coordinates = optString(style, "coordinates");
        model.shadow = style.optJSONObject("shadow");
        model.icon = style.optBoolean("icon", style.has("iconUrl"));
        model.highlightEnabled = style.optBoolean("highlight", false);
        model.blockingOutsideTouches = style.optBoolean("blockOutsideTouches", false);
        return model;
    }

    private static String optString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key, null);
    }
}
