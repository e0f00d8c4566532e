package abbi.io.abbisdk;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The goals reached on this device: every goal the SDK sends (bus key walkme.sdk.GOAL_SENT) is
 * kept with its time and source in the user store, and the onboarding-list items each goal
 * completed are kept per promotion.
 */
public class GoalTracker implements EventBus.BroadcastListener {

    private static final String STORE = ImpressionStore.STORE_NAME;
    private static final String GOALS_KEY = "goals_reached";

    private static GoalTracker instance;

    private final long sessionStart = System.currentTimeMillis();

    public static synchronized GoalTracker getInstance() {
        if (instance == null) {
            instance = new GoalTracker();
            EventBus.getInstance().register(instance, "walkme.sdk.GOAL_SENT");
        }
        return instance;
    }

    @Override
    public void onBroadcastEvent(String key, Bundle data) {
        if (data != null && data.getString("goal") != null) {
            addGoal(data.getString("goal"), data.getString("source"));
        }
    }

    private synchronized JSONObject goals() {
        String stored = ImpressionStore.getInstance().getString(STORE, GOALS_KEY);
        try {
            return stored != null ? new JSONObject(stored) : new JSONObject();
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private synchronized void addGoal(String goal, String source) {
        try {
            JSONObject goals = goals();
            JSONArray list = goals.optJSONArray(goal);
            if (list == null) {
                list = new JSONArray();
                goals.put(goal, list);
            }
            list.put(new JSONObject().put("ts", System.currentTimeMillis()).put("source", source));
            ImpressionStore.getInstance().put(STORE, GOALS_KEY, goals.toString());
        } catch (Exception e) {
            Logger.error("GoalTracker: " + e.getMessage());
        }
    }

    /**
     * How often the goal was reached: in period "session" only since this run started, else at any
     * time; within [from, to] and from the given source when those are given.
     */
    public synchronized int countGoals(String goal, String period, Long from, Long to, String source) {
        JSONArray list = goals().optJSONArray(goal);
        int count = 0;
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject entry = list.optJSONObject(i);
            long ts = entry != null ? entry.optLong("ts") : 0;
            if (entry == null || ("session".equals(period) && ts < sessionStart)
                    || (from != null && ts < from) || (to != null && ts > to)
                    || (source != null && !source.equals(entry.optString("source")))) {
                continue;
            }
            count++;
        }
        return count;
    }

    /** The goal completed the onboarding-list item of the promotion. */
    public synchronized void recordGoal(long promotionId, String goal, String itemId) {
        String key = "oblist_items_" + promotionId;
        String items = ImpressionStore.getInstance().getString(STORE, key);
        if (items != null && ("," + items + ",").contains("," + itemId + ",")) {
            return;
        }
        ImpressionStore.getInstance().put(STORE, key, TextUtils.isEmpty(items) ? itemId : items + "," + itemId);
        Logger.debug("onboarding item %s of %s done by goal %s", itemId, promotionId, goal);
    }

    /** The items of the promotion's onboarding list done so far, comma separated ("" when none). */
    public synchronized String getOnboardingListValue(long promotionId) {
        String items = ImpressionStore.getInstance().getString(STORE, "oblist_items_" + promotionId);
        return items != null ? items : "";
    }
}
