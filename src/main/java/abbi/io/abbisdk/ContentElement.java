package abbi.io.abbisdk;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One element of a screen's content (text, image, button, or a container of others), read from
 * the screen's JSON: its id, type and properties; link, rich text and image url are properties.
 * The key names are this build's own.
 */
public class ContentElement {

    protected final JSONObject json;

    public ContentElement(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    /** An onboarding list item, a container when the element has children, else a plain element. */
    public static ContentElement fromJson(JSONObject json) {
        if ("onboarding-list-item".equals(json.optString("kind"))) {
            return new CompletableItem(json);
        }
        return json.has("children") || json.has("kind") ? new ContainerElement(json) : new ContentElement(json);
    }

    public static java.util.List<ContentElement> fromJsonArray(JSONArray array) {
        java.util.List<ContentElement> elements = new java.util.ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject element = array.optJSONObject(i);
            if (element != null) {
                elements.add(fromJson(element));
            }
        }
        return elements;
    }

    public String getId() {
        return json.optString("id", null);
    }

    /** The element's translation keys, one object with a "key" per translated field. */
    public JSONObject getKey() {
        return json.optJSONObject("key");
    }

    public String getType() {
        return json.optString("type", "");
    }

    public JSONObject getProperties() {
        return json.optJSONObject("properties");
    }

    private String property(String key) {
        JSONObject properties = getProperties();
        return properties != null && !properties.isNull(key) ? properties.optString(key, null) : null;
    }

    public String getLink() {
        return property("link");
    }

    public JSONObject getRichText() {
        JSONObject properties = getProperties();
        return properties != null ? properties.optJSONObject("richText") : null;
    }

    public String getImageUrl() {
        return property("url");
    }
}
