package abbi.io.abbisdk;

import org.json.JSONObject;

/** A campaign action of "type" "post_action": what runs after the campaign ("action", "cta"). */
public class PostAction extends PromotionAction {

    public PostAction(JSONObject json) {
        super(json);
    }

    public String getType() {
        return json.optString("type", null);
    }

    public String getAction() {
        return json.optString("action", null);
    }

    public String getCta() {
        return json.optString("cta", null);
    }
}
