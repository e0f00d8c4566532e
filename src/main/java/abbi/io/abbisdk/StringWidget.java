package abbi.io.abbisdk;

import org.json.JSONObject;

// Written for the abbi part from its callers; members are added from what they use.
/** A widget whose value is text. */
public class StringWidget extends Widget {

    public StringWidget(JSONObject json, long sessionId) {
        super(json, sessionId);
    }

    public void setValue(Object value) {
        putValue(value);
    }
}
