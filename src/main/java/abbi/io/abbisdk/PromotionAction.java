package abbi.io.abbisdk;

import org.json.JSONObject;

/** One entry of a campaign's "actions": where it leads, when it has a "link". */
public class PromotionAction {
    protected final JSONObject json;

    public PromotionAction(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    public String getLink() {
        return json.optString("link", null);
    }
}
