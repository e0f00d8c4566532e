/*
 * Records which calls-to-action of each promotion were triggered, as keys of the form
 * "promotionId,ctaId", in two sets: one for the current session and one for all earlier sessions.
 * markTriggered adds a key to the current set, plus a "promotionId,ANY" marker. saveState folds
 * the current set into the previous one and empties it, and the query methods read one or both
 * sets. When persistence is enabled, the constructor reloads both sets from StorageManager2 under
 * MANAGER_KEY and the two writers store them back, so the shared instance carries state across
 * sessions.
 */
package abbi.io.abbisdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class CtaManager {

    public static String MANAGER_KEY = "CTA_MANAGER";
    public static String CURRENT_SESSION_KEY = "CTA_TRIGGERED_CURRENT_SESSION";
    public static String PREVIOUS_SESSION_KEY = "CTA_TRIGGERED_PREVIOUS_SESSION";

    /**
     * Created by the first getInstance call and returned to every later caller.
     */
    public static CtaManager instance;
    /**
     * Stays true when no configuration is found; otherwise the constructor sets it from the
     * configuration. Every storage write in this class checks it.
     */
    public boolean enabled = true;

    public Set<String> triggeredPreviousSession = new HashSet<>();
    public Set<String> triggeredCurrentSession = new HashSet<>();

    public static CtaManager getInstance() {
        if (instance == null) {
            instance = new CtaManager();
        }
        return instance;
    }

    public CtaManager() {
        try {
            AccessibilityHelper config = SdkContext.getInstance().getAccessibilityHelper();
            // without a configuration the manager stays enabled but nothing is loaded
            if (config != null && (this.enabled = config.isCtaPersistenceEnabled())) {
                Object previousSessionData = StorageManager2.getInstance().getValue(MANAGER_KEY, PREVIOUS_SESSION_KEY);
                if (previousSessionData != null) {
                    triggeredPreviousSession = parseSet(previousSessionData);
                }
                Object currentSessionData = StorageManager2.getInstance().getValue(MANAGER_KEY, CURRENT_SESSION_KEY);
                if (currentSessionData != null) {
                    triggeredCurrentSession = parseSet(currentSessionData);
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    private HashSet<String> parseSet(Object stringHashSet) {
        try {
            // Reads back a set stored in its string form: "[12,3, 12,ANY]" loses its brackets and
            // splits on ", " into {"12,3", "12,ANY"}. The split is safe because the comma inside a
            // key has no following space. "[]" leaves an empty string and gives an empty set. A
            // value shorter than two characters throws in substring and, after logging, also gives
            // an empty set.
            String str = stringHashSet.toString().substring(1, stringHashSet.toString().length() - 1);
            if (!TextUtils.isEmpty(str)) {
                String[] elements = str.split(", ");
                return new HashSet<>(Arrays.asList(elements));
            }
        } catch (Exception e) {
            Logger.error("failed to convert Object to hashSet " + e.getMessage());
        }
        return new HashSet<>();
    }


    /**
     * Reads only earlier sessions. For promotion 12, the key "12,7" yields "7" and "12,ANY" is
     * skipped. The prefix ends with a comma, so keys of promotion 1 do not match "12,7".
     */
    public ArrayList<String> getCtaIds(long promotionId) {
        ArrayList<String> ctaIds = new ArrayList<>();

        for (String key : this.triggeredPreviousSession) {
            if (!key.startsWith(String.valueOf(promotionId) + ",")) continue;
            String[] splitted = key.split(",");
            if (splitted.length > 1 && !splitted[1].equals("ANY")) {
                ctaIds.add(splitted[1]);
            }
        }

        return ctaIds;
    }

    public void markTriggered(long promotionId, String ctaId) {
        try {
            String promoKey = String.format("%d,%s", promotionId, ctaId);
            // The ANY marker is added on every trigger, so a promotion counts as interacted with
            // whichever CTA was used.
            String promoKeyAny = String.format("%d,%s", promotionId, "ANY");

            triggeredCurrentSession.add(promoKey);
            triggeredCurrentSession.add(promoKeyAny);
            if (enabled) {
                // Only the current set is written here; the previous set is persisted in
                // saveState.
                StorageManager2.getInstance().putValue(MANAGER_KEY, CURRENT_SESSION_KEY, triggeredCurrentSession);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }


    /**
     * Matches whole keys, so the argument must be in "promotionId,ctaId" or "promotionId,ANY"
     * form.
     */
    public boolean isTriggeredCurrentSession(String ctaId) {
        return triggeredCurrentSession != null && triggeredCurrentSession.contains(ctaId);
    }

    /**
     * Ends a session: afterwards the previous set holds every key ever triggered and the current
     * set is empty. Both are stored when enabled.
     */
    public void saveState() {
        if (this.triggeredCurrentSession != null) {
            this.triggeredPreviousSession.addAll(this.triggeredCurrentSession);
            this.triggeredCurrentSession.clear();
        }
        if (enabled) {
            StorageManager2.getInstance().putValue(MANAGER_KEY, CURRENT_SESSION_KEY, this.triggeredCurrentSession);
            StorageManager2.getInstance().putValue(MANAGER_KEY, PREVIOUS_SESSION_KEY, this.triggeredPreviousSession);
        }
    }

    public boolean isTriggeredPreviousSession(String ctaId) {
        return triggeredPreviousSession != null && triggeredPreviousSession.contains(ctaId);
    }

    /** The CTAs of the promotion triggered in this session or the one before, each once. */
    public ArrayList<String> getInteractedCtas(Long promotionId) {
        ArrayList<String> ctas = new ArrayList<>();
        String prefix = promotionId + ",";
        Set<String> all = new HashSet<>(triggeredPreviousSession);
        all.addAll(triggeredCurrentSession);
        for (String key : all) {
            // Drops the ANY marker and strips the prefix. With keys "12,7" and "12,ANY", promotion
            // 12 gives ["7"], in no particular order.
            if (key.startsWith(prefix) && !key.equals(prefix + "ANY")) {
                ctas.add(key.substring(prefix.length()));
            }
        }
        return ctas;
    }
}
