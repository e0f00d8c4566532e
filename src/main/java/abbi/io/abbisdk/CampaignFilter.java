package abbi.io.abbisdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The campaigns of a list that the SDK configuration's exclusion list names by id. */
public class CampaignFilter {

    public static List<JSONObject> getExcludedCampaigns(List<JSONObject> campaigns) {
        List<JSONObject> excluded = new ArrayList<>();
        AccessibilityHelper config = ActivityTracker.getInstance().getAccessibilityHelper();
        JSONArray ids = config != null ? config.getExcludedCampaigns() : null;
        if (ids == null) {
            return excluded;
        }
        for (JSONObject campaign : campaigns) {
            long id = campaign.optLong("_id");
            for (int i = 0; i < ids.length(); i++) {
                if (ids.optLong(i, -1) == id) {
                    excluded.add(campaign);
                    break;
                }
            }
        }
        return excluded;
    }
}
