package abbi.io.abbisdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The SDK's configuration for this app as the service sends it: capture and accessibility modes,
 * edit and language switches, goal rules, data sources, tracked elements and expiry. Every value
 * is read from the configuration JSON; the key names are this build's own. A missing mode reads
 * "off" and a missing switch false.
 */
public class AccessibilityHelper {

    private final JSONObject config;

    public AccessibilityHelper(JSONObject config) {
        this.config = config != null ? config : new JSONObject();
    }

    public boolean isActive() {
        return config.optBoolean("active");
    }

    public boolean isEnabled() {
        return config.optBoolean("accessibility_enabled");
    }

    public boolean isFocusEnabled() {
        return config.optBoolean("accessibility_focus");
    }

    public boolean isAccessibilityActive() {
        return isEnabled() && !"off".equals(getMode());
    }

    public String getMode() {
        return config.optString("accessibility_mode", "off");
    }

    public String getCaptureMode() {
        return config.optString("capture_mode", "off");
    }

    public String getThumbnailMode() {
        return config.optString("thumbnail_mode", "off");
    }

    public boolean isMultiLanguageEnabled() {
        return config.optBoolean("multi_language");
    }

    public boolean isEditAllowed() {
        return config.optBoolean("edit_allowed");
    }

    public boolean isCtaPersistenceEnabled() {
        return config.optBoolean("cta_persistence");
    }

    public CaptureConfig getCaptureConfig() {
        JSONObject flags = config.optJSONObject("fe_flags");
        return flags != null ? new CaptureConfig(flags) : null;
    }

    public JSONArray getRules() {
        return config.optJSONArray("goals");
    }

    public ArrayList<DataSourceDescriptor> getDataSources() {
        ArrayList<DataSourceDescriptor> sources = new ArrayList<>();
        JSONArray array = config.optJSONArray("data_sources");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject source = array.optJSONObject(i);
            if (source != null) {
                sources.add(new DataSourceDescriptor(source));
            }
        }
        return sources;
    }

    public JSONObject getElementsConfig() {
        return config.optJSONObject("elements");
    }

    public ArrayList<ElementDescription> getTrackedElements() {
        ArrayList<ElementDescription> elements = new ArrayList<>();
        JSONObject map = getElementsConfig();
        JSONArray names = map != null ? map.names() : null;
        for (int i = 0; names != null && i < names.length(); i++) {
            JSONObject element = map.optJSONObject(names.optString(i));
            ElementDescription description = element != null ? new ExperienceItem(element).getElement() : null;
            if (description != null) {
                elements.add(description);
            }
        }
        return elements;
    }

    /** Ids of the campaigns the configuration keeps off this app. */
    public JSONArray getExcludedCampaigns() {
        return config.optJSONArray("excluded_campaigns");
    }

    public JSONObject getSegmentedTriggersLimits() {
        return config.optJSONObject("segmented_triggers_limits");
    }

    public String getExpiryPeriodType() {
        return config.optString("expiry_period_type", null);
    }

    public int getExpiryPeriodCount() {
        return config.optInt("expiry_period_count");
    }
}
