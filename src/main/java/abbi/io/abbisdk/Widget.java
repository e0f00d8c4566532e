package abbi.io.abbisdk;

import org.json.JSONObject;

/**
 * One widget of a screen layout, read from its JSON: its id, key, type, value and the url
 * pattern that completes its page; a form field that edits it writes the new value back. The key
 * names are this build's own.
 */
public class Widget implements WidgetCallback {

    protected final JSONObject json;
    protected final long sessionId;

    public Widget(JSONObject json, long sessionId) {
        this.json = json != null ? json : new JSONObject();
        this.sessionId = sessionId;
    }

    /** A copy with its own JSON, so a change to one leaves the other as it was. */
    public Widget(Widget source) {
        JSONObject copy;
        try {
            copy = new JSONObject(source.toJson().toString());
        } catch (Exception e) {
            copy = new JSONObject();
        }
        this.json = copy;
        this.sessionId = source.sessionId;
    }

    public long getId() {
        return json.optLong("id");
    }

    public String getKey() {
        return json.optString("key", "");
    }

    public String getType() {
        return json.optString("type", "");
    }

    public String getValue() {
        return json.isNull("value") ? null : json.optString("value", null);
    }

    public String getMatchPattern() {
        return json.isNull("match_pattern") ? null : json.optString("match_pattern", null);
    }

    protected void putValue(Object value) {
        try {
            json.put("value", value != null ? value : JSONObject.NULL);
        } catch (Exception e) {
            Logger.error("Widget: " + e.getMessage());
        }
    }

    @Override
    public void onValueChanged(Object value) {
        putValue(value);
    }

    public JSONObject toJson() {
        return json;
    }
}
