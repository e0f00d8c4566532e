package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

import org.json.JSONObject;

/**
 * What the campaign code asks of the running SDK in one place: its version, the configuration
 * (AccessibilityHelper) the activity tracker holds, the campaign on show, and the attribute
 * store of the session registry.
 */
public class SdkContext {

    private static SdkContext instance;

    public static synchronized SdkContext getInstance() {
        if (instance == null) {
            instance = new SdkContext();
        }
        return instance;
    }

    public String getSdkVersion() {
        return SdkRegistry.getInstance().getVersion();
    }

    public AccessibilityHelper getAccessibilityHelper() {
        return ActivityTracker.getInstance().getAccessibilityHelper();
    }

    /** The configuration's accessibility mode, "off" without a configuration. */
    public String getAccessibilityMode() {
        AccessibilityHelper helper = getAccessibilityHelper();
        return helper != null ? helper.getMode() : "off";
    }

    public String getAccessibilityStatus() {
        return getAccessibilityMode();
    }

    /** The data of the campaign on show, or null when none is. */
    public JSONObject getCampaignJson() {
        WMPromotionObject promotion = PromotionController.getInstance().getCurrentPromotion();
        return promotion != null ? promotion.getData() : null;
    }

    public JSONObject getCampaignData() {
        return getCampaignJson();
    }

    public SdkRegistry.AttributeStore getAttributeStore() {
        return SdkRegistry.getInstance().getUserStore();
    }

    public SdkRegistry.AttributeStore getUserAttributeStore() {
        return getAttributeStore();
    }

    public SdkRegistry.AttributeStore getActivationContext() {
        return getAttributeStore();
    }

    public SdkRegistry.AttributeStore getSessionData() {
        return getAttributeStore();
    }

    public SdkRegistry.AttributeStore getFormSubmitter() {
        return getAttributeStore();
    }
}
