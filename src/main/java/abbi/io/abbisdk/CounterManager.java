package abbi.io.abbisdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import abbi.io.abbisdk.model.WMPromotionObject;

/**
 * The session's campaign decisions: the promotion manager of the last fetch, the campaigns and
 * the launcher presented in this session, and how often each campaign was shown in it. A launcher
 * that is taken off screen without being closed is paused and comes back first.
 */
public class CounterManager {

    private static CounterManager instance;

    private PromotionManager promotionManager;
    private PromotionContext context;
    private WMPromotionObject launcher;
    private boolean paused = false;
    private final List<WMPromotionObject> sessionPromotions = new ArrayList<>();
    private final Map<Long, Integer> sessionImpressions = new HashMap<>();

    public static synchronized CounterManager getInstance() {
        if (instance == null) {
            instance = new CounterManager();
        }
        return instance;
    }

    /** Set by the fetch that builds the manager from the service's response. */
    public synchronized void setPromotionManager(PromotionManager promotionManager) {
        this.promotionManager = promotionManager;
    }

    public synchronized PromotionManager getPromotionManager() {
        return promotionManager;
    }

    /** The manager has every campaign's content: decisions start afresh. */
    public synchronized void onPromotionsReady(PromotionContext context) {
        this.context = context;
        this.paused = false;
    }

    public Activity getCurrentActivity() {
        return ActivityTracker.getInstance().getCurrentActivity();
    }

    public synchronized WMPromotionObject getPromotion(long id) {
        return promotionManager != null ? promotionManager.getPromotion(id) : null;
    }

    public synchronized void addLauncherPromotion(WMPromotionObject promotion) {
        launcher = promotion;
        paused = false;
    }

    public synchronized void addSessionPromotion(WMPromotionObject promotion) {
        sessionPromotions.add(promotion);
    }

    /** The launcher was closed: the next decision picks another. */
    public synchronized void clearLauncher() {
        launcher = null;
        paused = false;
    }

    public synchronized void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** After a configuration change the launcher on screen is shown again. */
    public synchronized void handleConfigChange() {
        if (launcher != null) {
            paused = true;
        }
    }

    public synchronized void resumeDecision() {
        paused = false;
        launcher = null;
    }

    /**
     * The paused launcher if there is one; else, when no launcher is on screen, the manager's
     * first launcher campaign.
     */
    public synchronized WMPromotionObject getNextPromotion() {
        if (paused && launcher != null) {
            paused = false;
            return launcher;
        }
        if (launcher != null || promotionManager == null) {
            return null;
        }
        List<WMPromotionObject> launchers = promotionManager.getLauncherPromotions();
        return launchers.isEmpty() ? null : launchers.get(0);
    }

    public synchronized void incrementSessionImpressions(long promotionId) {
        Integer count = sessionImpressions.get(promotionId);
        sessionImpressions.put(promotionId, count != null ? count + 1 : 1);
    }

    public synchronized void dismissLaunchers() {
        clearLauncher();
    }

    public synchronized void dismissCampaigns() {
        sessionPromotions.clear();
    }

    /**
     * A new session: nothing decided, shown or counted yet; the fetched campaigns stay, and the
     * CTAs tapped so far become the previous session's.
     */
    public synchronized void clearState() {
        launcher = null;
        paused = false;
        sessionPromotions.clear();
        sessionImpressions.clear();
        CtaManager.getInstance().saveState();
    }
}
