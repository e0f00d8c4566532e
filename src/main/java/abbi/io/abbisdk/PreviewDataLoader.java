package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;
import java.util.ArrayList;
import java.util.HashMap;

// Written for the abbi part from its callers; members are added from what they use.
public class PreviewDataLoader {

    public interface LanguagesCallback {
        void onError(Error error);

        void onLoaded(HashMap<String, String> languages);
    }

    public interface PromotionsCallback {
        void onError(Error error);

        void onLoaded(ArrayList<WMPromotionObject> promotions);
    }

    public interface ItemsCallback {
        void onError();

        void onLoaded(ArrayList<CampaignItem> items);
    }
}
