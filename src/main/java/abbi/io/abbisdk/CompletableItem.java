package abbi.io.abbisdk;

import org.json.JSONObject;

/** An item of an onboarding list that the user completes; its completion rule is a property. */
public class CompletableItem extends ContainerElement {

    public CompletableItem(JSONObject json) {
        super(json);
    }

    public CompletionRule getRule() {
        JSONObject properties = getProperties();
        JSONObject rule = properties != null ? properties.optJSONObject("completion") : null;
        return rule != null ? new CompletionRule(rule) : null;
    }
}
