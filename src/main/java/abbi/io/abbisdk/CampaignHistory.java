package abbi.io.abbisdk;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Which campaigns were shown in this session and the one before, the screen the app is on, and
 * the campaign events on their way out. Shown campaigns are kept per session counter in the
 * user store; events go to the offline event queue, promotion clicks and impressions at once,
 * step events batched. Promotions and translations are fetched from the service (AuthApi).
 */
public class CampaignHistory {

    private static final String STORE = ImpressionStore.STORE_NAME;

    private static CampaignHistory instance;

    private OfflineEventQueue queue;

    public static synchronized CampaignHistory getInstance() {
        if (instance == null) {
            instance = new CampaignHistory();
        }
        return instance;
    }

    public enum EventType {
        PROMO_CLK, PROMO_IMP, STEP_CLK, STEP_IMP;
    }

    /** A promotion's content from the service; revision "-1" asks for the latest. */
    public void fetchPromotion(long promotionId, String revisionId, ResponseCallback callback) {
        AuthApi.get("/promotions/" + promotionId + ("-1".equals(revisionId) ? "" : "?revision_id=" + revisionId), null, callback);
    }

    /** The translations of a language, for one campaign or (campaignId null) all; draft ones too when asked. */
    public void fetchLanguageMap(String campaignId, String languageCode, boolean withDrafts, ResponseCallback callback) {
        AuthApi.get("/languages/" + languageCode + "?drafts=" + withDrafts + (campaignId != null ? "&campaign_id=" + campaignId : ""), null, callback);
    }

    /** The translations a campaign names by its language key. */
    public void fetchLanguageMapByKey(String key, ResponseCallback callback) {
        AuthApi.get("/languages?key=" + key, null, callback);
    }

    public String getCurrentScreen() {
        return ABBIManager.getScreenID();
    }

    public boolean isCurrentScreen(String screen) {
        return TextUtils.equals(screen, getCurrentScreen());
    }

    public boolean wasShownInSession(long promotionId) {
        return wasShownIn(sessionCounter(0), promotionId);
    }

    public boolean wasShownInPreviousSession(long promotionId) {
        return wasShownIn(sessionCounter(-1), promotionId);
    }

    public synchronized void trackEvent(EventType type, JSONObject data) {
        queueEvent(type, data);
        eventQueue().flush();
    }

    public synchronized void queueEvent(EventType type, JSONObject data) {
        try {
            data.put("type", type.name());
            data.put("ts", System.currentTimeMillis());
        } catch (Exception e) {
            Logger.error("CampaignHistory: " + e.getMessage());
        }
        if (type == EventType.PROMO_IMP) {
            markShown(data.optLong("promotion_id"));
        }
        eventQueue().addEvent(data);
    }

    private OfflineEventQueue eventQueue() {
        if (queue == null) {
            // limits not given in this tree; plain values of this build: 7 days, 20 files, 50 events a file
            queue = new OfflineEventQueue(7, 20, 50);
        }
        return queue;
    }

    /** The session counter SessionTracker keeps, moved by offset; null when none is kept yet. */
    private String sessionCounter(int offset) {
        Object counter = ImpressionStore.getInstance().get(STORE, "session_counter");
        try {
            return counter != null ? Integer.toString(Integer.parseInt(counter.toString().trim()) + offset) : null;
        } catch (NumberFormatException e) {
            return offset == 0 ? counter.toString() : null;
        }
    }

    private boolean wasShownIn(String session, long promotionId) {
        String shown = session != null ? ImpressionStore.getInstance().getString(STORE, "shown_in_session_" + session) : null;
        return shown != null && ("," + shown + ",").contains("," + promotionId + ",");
    }

    private synchronized void markShown(long promotionId) {
        String session = sessionCounter(0);
        if (session == null || wasShownIn(session, promotionId)) {
            return;
        }
        String shown = ImpressionStore.getInstance().getString(STORE, "shown_in_session_" + session);
        ImpressionStore.getInstance().put(STORE, "shown_in_session_" + session, TextUtils.isEmpty(shown) ? Long.toString(promotionId) : shown + "," + promotionId);
    }
}
