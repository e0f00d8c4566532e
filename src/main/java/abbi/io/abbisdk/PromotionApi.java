package abbi.io.abbisdk;

// Written for the abbi part from its callers; members are added from what they use.
public class PromotionApi {

    private static PromotionApi instance;

    public static synchronized PromotionApi getInstance() {
        if (instance == null) {
            instance = new PromotionApi();
        }
        return instance;
    }
}
