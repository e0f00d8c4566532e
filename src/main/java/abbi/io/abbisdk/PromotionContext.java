package abbi.io.abbisdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The context the service sends with the campaigns ("__ctx__"): the session it counts, the
 * elements to track with their configuration, and the ids of those the campaigns refer to. The key
 * names are this build's own.
 */
public class PromotionContext {

    private final JSONObject json;

    public PromotionContext(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    public String getSessionId() {
        return json.isNull("session_id") ? null : json.optString("session_id", null);
    }

    /** The element configurations by element id. */
    public JSONObject getElements() {
        return json.optJSONObject("elements");
    }

    /** The ids of the elements the campaigns refer to. */
    public List<String> getContextId() {
        List<String> ids = new ArrayList<>();
        JSONArray array = json.optJSONArray("element_ids");
        for (int i = 0; array != null && i < array.length(); i++) {
            ids.add(array.optString(i));
        }
        return ids;
    }
}
