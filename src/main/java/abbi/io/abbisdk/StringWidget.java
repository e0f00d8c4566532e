package abbi.io.abbisdk;

import org.json.JSONObject;

/** A widget whose value is text. */
public class StringWidget extends Widget {

    public StringWidget(JSONObject json, long sessionId) {
        super(json, sessionId);
    }

    public void setValue(Object value) {
        putValue(value);
    }
}
