package abbi.io.abbisdk;

import java.util.List;

import org.json.JSONObject;

/** A content element that holds others, such as an onboarding list and its items. */
public class ContainerElement extends ContentElement {

    private final List<ContentElement> children;

    public ContainerElement(JSONObject json) {
        super(json);
        this.children = ContentElement.fromJsonArray(this.json.optJSONArray("children"));
    }

    /** What the container is, such as "onboarding-list" or "onboarding-list-item". */
    public String getKind() {
        return json.optString("kind", null);
    }

    public List<ContentElement> getChildren() {
        return children;
    }
}
