package abbi.io.abbisdk;

import org.json.JSONObject;

// Written for the abbi part from its callers; members are added from what they use.
/** A widget whose value is a number. */
public class IntWidget extends Widget {

    public IntWidget(JSONObject json, long sessionId) {
        super(json, sessionId);
    }

    public void setValue(int value) {
        putValue(value);
    }
}
