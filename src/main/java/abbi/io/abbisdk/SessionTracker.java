/*
 * Turns app foreground and background changes into session start, pause, resume and stop.
 * setAppInBackground is the entry point. Going to the background pauses an active session and
 * records lastPauseTime. Coming back compares the whole seconds since that pause with the two
 * thresholds, then resumes, triggers a full refresh, or resets local state and starts a new
 * session. Each of the four session methods notifies the weakly held SessionListener and sets
 * sessionActive in a finally block. Foreground changes go out on the EventBus key that
 * RuleBasedGoalTracker uses to start and stop sampling.
 */
package abbi.io.abbisdk;

import android.os.Bundle;

import java.lang.ref.WeakReference;

public class SessionTracker {
    // maximum allowed time in the background before terminating the current session
    public long restartThresholdMs;
    public long fetchThresholdMs;
    /**
     * Wall-clock time of the last pause in milliseconds; -1 until the first pause.
     */
    public long lastPauseTime = -1;
    /**
     * Held weakly so that this tracker does not keep the listener alive; each notification is
     * skipped once the listener has been collected.
     */
    public WeakReference<SessionListener> listenerRef;

    public interface SessionListener {
        void onSessionStarted();
        void onSessionStopped();
    }

    // whether the session is currently active
    public boolean sessionActive;

    public RuleBasedGoalTracker goalTracker;

    public SessionTracker(SessionListener listener, long restartThreshold, long fetchThreshold, RuleBasedGoalTracker goalTracker) {
        listenerRef = new WeakReference<SessionListener>(listener);
        this.restartThresholdMs = restartThreshold;
        this.fetchThresholdMs = fetchThreshold;
        this.sessionActive = true;
        this.goalTracker = goalTracker;
        // Starts the first session at once, so the listener receives onSessionStarted before the
        // constructor returns.
        startSession();
    }

    /**
     * Puts the foreground state in the bundle under the same name as the broadcast key, which is
     * where RuleBasedGoalTracker reads it.
     */
    private void broadcastForeground(boolean isForeground) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("walkme.sdk.IS_APP_FOREGROUND", isForeground);
        EventBus.getInstance().broadcast("walkme.sdk.IS_APP_FOREGROUND", bundle);
    }

    /**
    * pause a session
    */
    private void pauseSession() {
        // The background broadcast is sent first, so goal sampling stops even if pausing the
        // caches fails.
        broadcastForeground(false);
        Logger.debug("pauseSession");
        try {
            lastPauseTime = System.currentTimeMillis();
            SegmentsCache.getInstance().pause();
            PromotionApi.getInstance().pause();
        }
        catch (Exception |  Error e) {
            Logger.error("pauseSession " + e.getLocalizedMessage());
        }
        finally {
            // The listener call and sessionActive sit in finally, so a failed pause still counts
            // as paused and the next foreground call takes the resume or restart path.
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onSessionStopped();
            }
            sessionActive = false;
        }
    }

    /**
     * resume a session
     */
    private void resumeSession() {
        Logger.debug("session resumed");
        try {
            SegmentsCache.getInstance().resume();
        }
        catch (Exception |  Error e) {
            Logger.error("startSession " + e.getLocalizedMessage());
        }
        finally {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onSessionStarted();
            }
            sessionActive = true;
        }
    }

    /**
    * start a session
    */
    private void startSession() {
        Logger.debug("startSession");
        Logger.debug("##### New Session #####");
        try {
            SessionState.getInstance().reset();
            updateSessionCounter();
            SegmentsCache.getInstance().clear();
            SegmentsCache.getInstance().resume();
        }
        catch (Exception |  Error e) {
            Logger.error("startSession " + e.getLocalizedMessage());
        }
        finally {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onSessionStarted();
            }
            sessionActive = true;
        }
    }

    /**
     * Advances the stored session counter, so a stored "4" becomes "5". Without a stored string,
     * the promotion context's session id is used, or null if there is none. A string that does not
     * parse as an integer throws, is logged, and nothing is stored.
     */
    private void updateSessionCounter() {
        try {
            Object saveSessionCounter = ImpressionStore.getInstance().get("WalkMeUser", "session_counter");
            String sessionCounter;
            if (saveSessionCounter instanceof String) {
                sessionCounter = Integer.toString(Integer.parseInt(((String) saveSessionCounter).trim()) + 1);
            } else {
                PromotionManager promotionManager = Dispatcher.getInstance().getPromotionManager();
                PromotionContext context = promotionManager != null ? promotionManager.getContext() : null;
                sessionCounter = context != null ? context.getSessionId() : null;
            }
            SdkRegistry.getInstance().setSessionCounter(sessionCounter);
            ImpressionStore.getInstance().put("WalkMeUser", "session_counter", sessionCounter);
        }
        catch (Exception e) {
            Logger.error("failed to set session counter " + e.getMessage());
        }
    }

    /**
     * stop a session
     */
    public void stopSession() {
        broadcastForeground(false);
        Logger.debug("stopSession");
        try {
            SegmentsCache.getInstance().pause();
            PromotionApi.getInstance().stop();
            // Records the stop time; the restart path in setAppInBackground writes lastPauseTime
            // to the same key instead.
            ImpressionStore.getInstance().put(ImpressionStore.STORE_NAME, "user.last_session_end_ts", System.currentTimeMillis());
        }
        catch (Exception |  Error e) {
            Logger.error("stopSession " + e.getLocalizedMessage());
        }
        finally {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onSessionStopped();
            }
            sessionActive = false;
        }
    }

    public synchronized void setAppInBackground(boolean isBackground) {
        Logger.debug("setAppInBackground");
        ImpressionStore.getInstance().setBackground(isBackground);
        if (isBackground) {
            // Only an active session is paused, so repeated background calls keep the first
            // lastPauseTime.
            if (sessionActive) {
                PromotionApi.getInstance().onBackground();
                // app is in background
                pauseSession();
            }
        } else {
            long now = System.currentTimeMillis();
            // Elapsed time in whole seconds, compared directly with restartThresholdMs and
            // fetchThresholdMs. A pause at 10,000 ms and a return at 75,500 ms give 65. With
            // thresholds 30 and 120 that restarts the session locally, since 65 >= 30 but is not
            // above 120. A restart is held back while SessionRestartState is active and not
            // resumable, and the session is resumed instead. If no pause was recorded,
            // lastPauseTime is -1 and the value is about the current epoch time in seconds.
            long timePassedSinceLastPause = (now - lastPauseTime)/1000;
            SdkRegistry.getInstance().setSessionLength(timePassedSinceLastPause);
            // The foreground broadcast is sent before the branch is chosen, so sampling restarts
            // in every branch.
            broadcastForeground(true);
            // background to foreground
            PromotionApi.getInstance().onForeground();

            // if elapsed time reached the restart threshold, terminate prior session and start a new session
            if (timePassedSinceLastPause >= restartThresholdMs && (!SessionRestartState.getInstance().isActive() || SessionRestartState.getInstance().isResumable())) {
                // fetch all data (rules & experiences)
                if (timePassedSinceLastPause > fetchThresholdMs) {
                    // Above fetchThresholdMs, the session is rebuilt by ABBIManager.refresh
                    // instead of by the local reset below.
                    Logger.debug("time passed: " + timePassedSinceLastPause + " should fetch the data");
                    // refresh data from server
                    ABBIManager.refresh(false);
                } else {
                    // reset all data and start session
                    Logger.debug("time passed: " + timePassedSinceLastPause + " restart session without fetching the data");
                    // The local reset runs off the calling thread, and its steps run in order
                    // until the first exception, which is logged and skips the rest.
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                EventBus.getInstance().broadcast("walkme.sdk.PROMOTION_CALL_DISMISS", null);
                                SdkRegistry.reset();
                                PromotionApi.getInstance().stop();
                                // ElementTracker is recreated before reloadGoals because reloading
                                // re-registers expression elements through
                                // ElementTracker.getInstance, which must reach the new instance.
                                ElementTracker.recreateInstance();
                                if (goalTracker != null) {
                                    goalTracker.reloadGoals();
                                }
                                Dispatcher.getInstance().clearState();
                                // The recorded session end is the time of the pause, not the time
                                // of this reset.
                                ImpressionStore.getInstance().put(ImpressionStore.STORE_NAME, "user.last_session_end_ts", lastPauseTime);
                                // flush data promotion campaings
                                PromotionApi.getInstance().reset();
                                // fire start session
                                startSession();
                            } catch (Exception e) {
                                Logger.error("Failed to reset session " + e.getMessage());
                            }
                        }
                    });
                }

            } else {
                // resume existing session
                resumeSession();
            }
        }
    }
}
