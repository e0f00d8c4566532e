package abbi.io.abbisdk;

import org.json.JSONObject;

/** A rule-based goal from the server: its id, its expression, extra attributes, and whether it was sent. */
public class RuleGoal {

    private final String id;
    private final String expression;
    private final JSONObject attributes;
    private boolean sent = false;

    public RuleGoal(JSONObject json) {
        this.id = json.optString("goal_id", null);
        this.expression = json.optString("expression", null);
        this.attributes = json.optJSONObject("attributes");
    }

    public String getId() {
        return id;
    }

    public String getExpression() {
        return expression;
    }

    public JSONObject getAttributes() {
        return attributes;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(Boolean sent) {
        this.sent = sent != null && sent;
    }
}
