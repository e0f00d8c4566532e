package abbi.io.abbisdk;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The impressions of the current session that the segmented trigger limits count: how many
 * static-trigger campaigns were shown and how often each campaign was. Kept in the user store
 * while the session is paused; clear() starts a new session's count.
 */
public class SegmentsCache {

    private static final String STORE_KEY = "segments_impressions";

    private static SegmentsCache instance;

    private long staticImpressions;
    private final Map<Long, Integer> promotionImpressions = new HashMap<>();

    public static synchronized SegmentsCache getInstance() {
        if (instance == null) {
            instance = new SegmentsCache();
        }
        return instance;
    }

    public static class ImpressionLimits {
        private final long staticImpressions;
        private final Map<Long, Integer> promotionImpressions;

        public ImpressionLimits(long staticImpressions, Map<Long, Integer> promotionImpressions) {
            this.staticImpressions = staticImpressions;
            this.promotionImpressions = promotionImpressions;
        }

        public long getStaticImpressions() {
            return staticImpressions;
        }

        public Map<Long, Integer> getPromotionImpressions() {
            return promotionImpressions;
        }
    }

    public synchronized ImpressionLimits getSegments() {
        return new ImpressionLimits(staticImpressions, new HashMap<>(promotionImpressions));
    }

    public synchronized void recordImpression(long promotionId, ExperienceTypes.TriggerType trigger) {
        if (trigger == ExperienceTypes.TriggerType.STATIC) {
            staticImpressions++;
        }
        Integer count = promotionImpressions.get(promotionId);
        promotionImpressions.put(promotionId, count != null ? count + 1 : 1);
    }

    /** Keeps the session's counts while the app is away. */
    public synchronized void pause() {
        try {
            JSONObject promotions = new JSONObject();
            for (Map.Entry<Long, Integer> entry : promotionImpressions.entrySet()) {
                promotions.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            JSONObject saved = new JSONObject();
            saved.put("static", staticImpressions);
            saved.put("promotions", promotions);
            ImpressionStore.getInstance().put(ImpressionStore.STORE_NAME, STORE_KEY, saved.toString());
        } catch (Exception e) {
            Logger.error("SegmentsCache: " + e.getMessage());
        }
    }

    /** Takes the kept counts back when the session goes on. */
    public synchronized void resume() {
        String stored = ImpressionStore.getInstance().getString(ImpressionStore.STORE_NAME, STORE_KEY);
        if (stored == null) {
            return;
        }
        try {
            JSONObject saved = new JSONObject(stored);
            staticImpressions = saved.optLong("static");
            promotionImpressions.clear();
            JSONObject promotions = saved.optJSONObject("promotions");
            if (promotions != null) {
                for (Iterator<String> it = promotions.keys(); it.hasNext(); ) {
                    String id = it.next();
                    promotionImpressions.put(Long.valueOf(id), promotions.optInt(id));
                }
            }
        } catch (Exception e) {
            Logger.error("SegmentsCache: " + e.getMessage());
        }
    }

    /** A new session: nothing counted yet. */
    public synchronized void clear() {
        staticImpressions = 0;
        promotionImpressions.clear();
        ImpressionStore.getInstance().put(ImpressionStore.STORE_NAME, STORE_KEY, null);
    }
}
