package abbi.io.abbisdk.info;

import java.util.Map;

import org.json.JSONObject;

/**
 * What the app's campaign listener is told about a campaign: its data, the CTA taken and its
 * id, the campaign's id, and the user's and the session's attributes at that moment.
 */
public class WMCampaignInfo {

    public final JSONObject campaign;
    public final String cta;
    public final String ctaId;
    public final String campaignId;
    public final Map<String, Object> userAttributes;
    public final Map<String, Object> systemAttributes;

    public WMCampaignInfo(JSONObject campaign, String cta, String ctaId, String campaignId,
                          Map<String, Object> userAttributes, Map<String, Object> systemAttributes) {
        this.campaign = campaign;
        this.cta = cta;
        this.ctaId = ctaId;
        this.campaignId = campaignId;
        this.userAttributes = userAttributes;
        this.systemAttributes = systemAttributes;
    }
}
