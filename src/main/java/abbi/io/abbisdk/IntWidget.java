package abbi.io.abbisdk;

import org.json.JSONObject;

/** A widget whose value is a number. */
public class IntWidget extends Widget {

    public IntWidget(JSONObject json, long sessionId) {
        super(json, sessionId);
    }

    public void setValue(int value) {
        putValue(value);
    }
}
