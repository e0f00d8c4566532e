package abbi.io.abbisdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The named stores of ImpressionStore, with the per-promotion counters the campaign rules read:
 * display counts, the last CTA action and when it was taken (with the session counter then).
 * Removals wait for commit().
 */
public class StorageManager2 extends ImpressionStore {

    private static final String USER_STORE = STORE_NAME;
    private static final String PENDING_ACTIONS_KEY = "pending_actions";
    private static final String SESSION_COUNTER_KEY = "session_counter";

    private static StorageManager2 instance;

    private final List<String[]> pendingRemovals = new ArrayList<>();

    public static synchronized StorageManager2 getInstance() {
        if (instance == null) {
            instance = new StorageManager2();
        }
        return instance;
    }

    public Object getValue(String store, String key) {
        return get(store, key);
    }

    public void putValue(String store, String key, Object value) {
        put(store, key, value);
    }

    public void putString(String store, String key, String value) {
        put(store, key, value);
    }

    public synchronized void removeValue(String store, String key) {
        pendingRemovals.add(new String[]{store, key});
    }

    public void remove(String store, String key) {
        removeValue(store, key);
    }

    public synchronized void commit() {
        for (String[] removal : pendingRemovals) {
            put(removal[0], removal[1], null);
        }
        pendingRemovals.clear();
    }

    public int getDisplayCount(long promotionId) {
        Object count = get(USER_STORE, "display_count_" + promotionId);
        return count instanceof Integer ? (Integer) count : 0;
    }

    public synchronized void incrementDisplayCount(long promotionId) {
        put(USER_STORE, "display_count_" + promotionId, getDisplayCount(promotionId) + 1);
    }

    public String getLastCta(long promotionId) {
        return getString(USER_STORE, "last_cta_" + promotionId);
    }

    public synchronized void setClickAction(long promotionId, String action) {
        put(USER_STORE, "last_cta_" + promotionId, action);
        savePendingAction(promotionId, action);
    }

    public synchronized void setMaybeReminder(long promotionId) {
        savePendingAction(promotionId, "abbi://maybe");
    }

    public Map<Long, PendingAction> getPendingActions() {
        Map<Long, PendingAction> actions = new HashMap<>();
        JSONObject all = readPendingActions();
        for (Iterator<String> it = all.keys(); it.hasNext(); ) {
            String id = it.next();
            JSONObject entry = all.optJSONObject(id);
            if (entry != null) {
                actions.put(Long.valueOf(id), new PendingAction(entry.optString("action", null), entry.optLong("timestamp")));
            }
        }
        return actions;
    }

    /** Sessions started since each promotion's last CTA action. */
    public Map<Long, Integer> getSessionCounts() {
        Map<Long, Integer> counts = new HashMap<>();
        int current = currentSession();
        JSONObject all = readPendingActions();
        for (Iterator<String> it = all.keys(); it.hasNext(); ) {
            String id = it.next();
            JSONObject entry = all.optJSONObject(id);
            if (entry != null) {
                counts.put(Long.valueOf(id), current - entry.optInt("session", current));
            }
        }
        return counts;
    }

    private void savePendingAction(long promotionId, String action) {
        try {
            JSONObject all = readPendingActions();
            JSONObject entry = new JSONObject();
            entry.put("action", action);
            entry.put("timestamp", System.currentTimeMillis());
            entry.put("session", currentSession());
            all.put(String.valueOf(promotionId), entry);
            put(USER_STORE, PENDING_ACTIONS_KEY, all.toString());
        } catch (Exception e) {
            Logger.error("StorageManager2: " + e.getMessage());
        }
    }

    private JSONObject readPendingActions() {
        String stored = getString(USER_STORE, PENDING_ACTIONS_KEY);
        try {
            return stored != null ? new JSONObject(stored) : new JSONObject();
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private int currentSession() {
        String counter = getString(USER_STORE, SESSION_COUNTER_KEY);
        try {
            return counter != null ? Integer.parseInt(counter.trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
