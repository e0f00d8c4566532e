package abbi.io.abbisdk;

import org.json.JSONObject;

/** How a done item of an onboarding list is shown: skipped (struck through) and the alpha of its text. */
public class CompletionRule {

    private final JSONObject json;

    public CompletionRule(JSONObject json) {
        this.json = json;
    }

    public boolean isSkipped() {
        return json.optBoolean("skipped");
    }

    public Float getAlpha() {
        return json.has("alpha") ? (float) json.optDouble("alpha") : null;
    }
}
