package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads what the preview shows from the service of the logged-in power-mode user (the app URL
 * and token of the saved login): the account's languages, its promotions (all, or one) and its
 * campaign items, through HttpRequestTask. The paths and reply keys are this build's own.
 */
public class PreviewDataLoader {

    private interface Reply {
        void onReply(JSONObject response);

        void onFailure(Error error);
    }

    private static void request(String path, final Reply reply) {
        try {
            JSONObject login = DataStore.getInstance().getJson("POWER_MODE_TOKEN");
            JSONObject sdk = login != null && login.optJSONObject("user") != null ? login.optJSONObject("user").optJSONObject("sdk") : null;
            String appUrl = sdk != null ? sdk.optString("app_url", null) : null;
            if (appUrl == null) {
                reply.onFailure(new Error("no login"));
                return;
            }
            new HttpRequestTask(new URL(appUrl + path), null, null, HttpRequestTask.HttpMethod.GET, false,
                    login.optString("token", null), new ResponseCallback() {
                @Override
                public void onError(JSONObject res, Error error) {
                    reply.onFailure(error);
                }

                @Override
                public void onSuccess(JSONObject response, Map<String, List<String>> headers) {
                    reply.onReply(response);
                }
            }).execute();
        } catch (Exception e) {
            reply.onFailure(new Error(e.getMessage()));
        }
    }

    private static String accountPath(String accountId, String environmentId) {
        return "/accounts/" + accountId + "/environments/" + environmentId;
    }

    public void loadLanguages(String accountId, String environmentId, final LanguagesCallback callback) {
        request(accountPath(accountId, environmentId) + "/languages", new Reply() {
            @Override
            public void onReply(JSONObject response) {
                HashMap<String, String> languages = new HashMap<>();
                for (Iterator<String> it = response.keys(); it.hasNext(); ) {
                    String key = it.next();
                    languages.put(key, response.optString(key));
                }
                callback.onLoaded(languages);
            }

            @Override
            public void onFailure(Error error) {
                callback.onError(error);
            }
        });
    }

    /** All the account's promotions, or only the one whose id is given. */
    public void loadPromotions(String promotionId, String accountId, String environmentId, final PromotionsCallback callback) {
        String path = accountPath(accountId, environmentId) + "/promotions" + (promotionId != null ? "/" + promotionId : "");
        request(path, new Reply() {
            @Override
            public void onReply(JSONObject response) {
                ArrayList<WMPromotionObject> promotions = new ArrayList<>();
                JSONArray array = response.optJSONArray("promotions");
                for (int i = 0; array != null && i < array.length(); i++) {
                    WMPromotionObject promotion = WMPromotionObject.promotionWithData(array.optJSONObject(i));
                    if (promotion != null) {
                        promotions.add(promotion);
                    }
                }
                callback.onLoaded(promotions);
            }

            @Override
            public void onFailure(Error error) {
                callback.onError(error);
            }
        });
    }

    public void loadItems(String accountId, String environmentId, final ItemsCallback callback) {
        request(accountPath(accountId, environmentId) + "/items", new Reply() {
            @Override
            public void onReply(JSONObject response) {
                ArrayList<CampaignItem> items = new ArrayList<>();
                JSONArray array = response.optJSONArray("items");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        items.add(new CampaignItem(item));
                    }
                }
                callback.onLoaded(items);
            }

            @Override
            public void onFailure(Error error) {
                callback.onError();
            }
        });
    }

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
