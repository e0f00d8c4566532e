package abbi.io.abbisdk;

// Written for the abbi part from its callers; members are added from what they use.
public class CampaignHistory {

    private static CampaignHistory instance;

    public static synchronized CampaignHistory getInstance() {
        if (instance == null) {
            instance = new CampaignHistory();
        }
        return instance;
    }

    public enum EventType {
        PROMO_CLK, PROMO_IMP, STEP_CLK, STEP_IMP;
    }
}
