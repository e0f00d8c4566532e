package abbi.io.abbisdk;

import org.json.JSONObject;

/** Builds the widget its JSON's type names; the type names are this build's own. */
public class WidgetParser {

    public static Widget parse(JSONObject json, long sessionId) {
        switch (json.optString("type", "")) {
            case "group":
                return new GroupWidget(json, sessionId);
            case "int":
                return new IntWidget(json, sessionId);
            case "string":
                return new StringWidget(json, sessionId);
            default:
                return new Widget(json, sessionId);
        }
    }
}
