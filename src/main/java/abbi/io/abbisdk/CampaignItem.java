package abbi.io.abbisdk;

import org.json.JSONObject;

/** A campaign of the power-mode lists: an item with an id and a name. */
public class CampaignItem extends SelectableItem {

    private final String id;
    private final String name;

    public CampaignItem(JSONObject json) {
        this.id = json.optString("id", null);
        this.name = json.optString("name", null);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
