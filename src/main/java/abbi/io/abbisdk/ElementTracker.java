/*
 * Keeps the display state of tracked experiences for the current screen, using native view lookup
 * and a JS bridge. updateElements creates or refreshes ExperienceTracker entries in elements from
 * a config map, then re-runs onScreenChanged, which narrows them into visibleElements for the
 * current screen. While the bridge is not yet loaded, updateElements also starts a
 * self-rescheduling task on stateManager. That task calls updateVisibility every updateDelayMs to
 * set the shown, dismissed and paused flags from ElementFinder results. Bridge reports reach
 * onVisibilityUpdate, which sets the same flags for ids in fetchedIds. User taps and bridge
 * dismissals snooze and mute the matching tracker. Most work runs on BackgroundExecutor, so the
 * maps are concurrent and fetchedIds is locked on itself.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.jsbridge.WMJsBridgeInterface;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ElementTracker implements EventBus.BroadcastObserver, WMJsBridgeInterface.JsBridgeListener {

    /**
     * Guards the first creation in getInstance so that callers racing on first use build one
     * instance.
     */
    public static final Object instanceLock = new Object();
    public static ElementTracker instance = null;
    /**
     * Every tracker known from config, keyed by element id. updateElements adds or updates
     * entries, and nothing in this class removes them.
     */
    public ConcurrentHashMap<String, ExperienceTracker> elements;
    /**
     * The subset of elements that belongs to currentScreen. onScreenChanged replaces the whole map
     * rather than editing it, so a loop keeps whichever map was current when it started.
     */
    public ConcurrentHashMap<String, ExperienceTracker> visibleElements;
    /**
     * The last screen name applied by the background task in onScreenChanged; it stays null until
     * the first change completes.
     */
    public String currentScreen;
    /**
     * Set when the bridge-loaded broadcast arrives. From then on updateVisibility may request web
     * captures, and updateElements no longer starts the polling task.
     */
    public boolean jsBridgeLoaded = false;
    /**
     * Ids whose web element description has been captured through CaptureManager; only these are
     * changed by bridge visibility reports. The set is emptied on every screen change and on
     * bridge load, and every access synchronizes on the set itself.
     */
    public HashSet<String> fetchedIds;

    /**
     * True while the polling task should keep reposting itself; cancelScheduledUpdate clears it to
     * end the loop.
     */
    public boolean updateScheduled = false;
    /**
     * Delay in milliseconds before the first polling pass and between later passes.
     */
    public int updateDelayMs = 1000;
    public Runnable pendingUpdate;
    public TaskThread stateManager;

    /**
     * Creates the shared tracker on first use with a double-checked null test, so later calls
     * return it without taking the lock.
     */
    public static ElementTracker getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new ElementTracker();
                }
            }
        }
        return instance;
    }

    public ElementTracker() {
        fetchedIds = new HashSet<>();
        elements = new ConcurrentHashMap<>();
        visibleElements = new ConcurrentHashMap<>();
        // Subscribes to the bridge-loaded key so that onBroadcast can switch this tracker to
        // bridge-driven capture.
        EventBus.getInstance().register(this, "walkme.sdk.BUS_KEY_JS_BRIDGE_LOADED");
        stateManager = new TaskThread("WMElementStateManager");
    }

    /**
     * Returns the first visible tracker whose element description is a subpath of the description
     * captured from a web view touch. When several match, the iteration order of the concurrent
     * map decides which one is returned. Any exception is logged and yields null.
     */
    private ExperienceTracker findElementByDescription(ElementDescription description) {
        try {
            for (ExperienceTracker experienceTracker : visibleElements.values()) {
                ElementDescription elemDescr = experienceTracker.getElement();
                if (elemDescr != null && elemDescr.isSubpathOf(description)) {
                    return experienceTracker;
                }
            }
        } catch (Exception e) {
            Logger.error("failed to getElementOnScreenByDescription " + e.getMessage());
        }

        return null;
    }

    /**
     * Copies the trackers that apply to screenName into a new map and leaves elements untouched.
     * For screen "Home", an element tagged "Home" or with an empty or null screen is kept. One
     * tagged "Settings" is kept only if its experience flags ignore the screen, and trackers
     * without an element are dropped.
     */
    private ConcurrentHashMap<String, ExperienceTracker> buildScreenElements(String screenName) {
        ConcurrentHashMap<String, ExperienceTracker> screenElements = new ConcurrentHashMap<>();
        final Iterator<String> iterator = elements.keySet().iterator();
        while(iterator.hasNext()) {
            String elementId = iterator.next();
            ExperienceTracker tracked = elements.get(elementId);
            if (tracked != null && tracked.getElement() != null) {
                String elementScreen =  tracked.getElement().getScreen();
                if ((tracked.getExperience().getFlags() != null && tracked.getExperience().getFlags().isIgnoreScreen()) || (elementScreen != null && elementScreen.equals(screenName)) || TextUtils.isEmpty(elementScreen)) {
                    screenElements.put(elementId, tracked);
                }
            }
        }
        return screenElements;
    }

    /**
     * Finds the active visible tracker whose element, looked up again in the current activity, is
     * the touched view or is related to it through ViewUtils.isViewAncestor. The lookup runs once
     * for each active tracker. The loop ends early with null once the touched view has been
     * garbage collected.
     */
    private ExperienceTracker findElementByView(WeakReference<View> view) {
        for (ExperienceTracker experienceTracker : visibleElements.values()) {
            if (view.get() == null) {
                break;
            }
            if (!experienceTracker.isActive()) {
                continue;
            }
            ElementResult elementResult = ElementFinder.findElementForActivity(new WeakReference<>(ActivityTracker.getInstance().getCurrentActivity()), experienceTracker.getExperience(), false, true);
            if (elementResult != null && elementResult.isFound() && elementResult.getView() != null && view.get() != null) {

                if (elementResult.getView().equals(view.get()) || ViewUtils.isViewAncestor(new WeakReference<>(elementResult.getView()), view)) {
                    return experienceTracker;
                }
            }
        }
        return null;
    }

    /**
     * Sets each visible element's flags from a fresh native lookup. Found means shown and
     * dismissed. A result with a view but no match means not shown and dismissed. No result or no
     * view means neither shown nor dismissed. In both not-found cases a previously shown element
     * is also paused. Paused or missing trackers are not looked up. Instead, once the bridge is
     * loaded, their web description is requested from CaptureManager until one is recorded in
     * fetchedIds. Any exception ends the pass and is logged.
     */
    private void updateVisibility() {

        if (!hasVisibleElements()) {
            return;
        }

        try {
            Iterator<String> iterator=visibleElements.keySet().iterator();
            while(iterator.hasNext()) {
                String elementId=iterator.next();
                ExperienceTracker experienceTracker = visibleElements.get(elementId);
                if (experienceTracker == null || experienceTracker.isPaused()) {
                    if (!isFetched(elementId) && jsBridgeLoaded && experienceTracker != null) {
                        CaptureManager.getInstance().capture(elementId, experienceTracker.getExperience(), new CaptureManager.CaptureResultListener() {
                            @Override
                            public void onCaptured(ExperienceItem experienceItem) {
                                // The tracker is read again from elements when the capture
                                // returns, because the callback may arrive after the maps have
                                // changed. The id is marked fetched only when a web element
                                // description came back, so a failed or empty capture is retried
                                // on a later pass.
                                ExperienceTracker experienceTracker = elements.get(elementId);
                                if (experienceTracker != null && experienceItem != null && experienceItem.getElement() != null && experienceItem.getElement().getWebElemDesc() != null) {
                                    if (experienceTracker.getElement() != null) {
                                        experienceTracker.getElement().setWebElemDesc(experienceItem.getElement().getWebElemDesc());
                                    }
                                    synchronized (fetchedIds) {
                                        fetchedIds.add(elementId);
                                    }
                                }
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
                    }
                    continue;
                }
                // Both maps are read again instead of reusing experienceTracker, and the flags are
                // written to the entry in elements.
                if (visibleElements.get(elementId) != null && elements.get(elementId) != null) {
                    ElementResult elementResult = ElementFinder.findElementForActivity(new WeakReference<Activity>(ActivityTracker.getInstance().getCurrentActivity()), visibleElements.get(elementId).getExperience(), false, true);
                    if (elementResult != null && elementResult.isFound()) {
                        elements.get(elementId).setShown(true);
                        elements.get(elementId).setDismissed(true);
                    } else if (elementResult != null && elementResult.getView() != null) {
                        elements.get(elementId).setDismissed(true);
                        if (elements.get(elementId).isShown()) {
                            elements.get(elementId).setPaused(true);
                        }
                        elements.get(elementId).setShown(false);
                    } else {
                        if (elements.get(elementId).isShown()) {
                            elements.get(elementId).setPaused(true);
                        }
                        elements.get(elementId).setShown(false);
                        elements.get(elementId).setDismissed(false);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    private boolean hasVisibleElements() {
        return visibleElements.size() > 0;
    }

    /**
     * Reads under the same lock as every write to fetchedIds, because capture callbacks and bridge
     * reports change the set from other threads.
     */
    private boolean isFetched(String elementId) {
        synchronized (fetchedIds) {
            return fetchedIds.contains(elementId);
        }
    }

    /**
     * Starts the polling loop at most once: the runnable runs updateVisibility and then reposts
     * itself on stateManager. With the default 1000 ms, the first pass runs about a second after
     * scheduling, and later passes follow about every second plus the time a pass takes.
     */
    private void scheduleUpdate() {
        if (!updateScheduled) {
            updateScheduled = true;
            pendingUpdate = new Runnable() {
                @Override
                public void run() {
                    updateVisibility();
                    // Checked after each pass so that cancelScheduledUpdate, which clears both
                    // fields, ends the loop without another post.
                    if (updateScheduled && pendingUpdate != null) {
                        stateManager.postDelayed(pendingUpdate, updateDelayMs);
                    }
                }
            };
            stateManager.postDelayed(pendingUpdate, updateDelayMs);
        }
    }

    /**
     * Handles a touch at x, y in view. If any element is visible, the matching tracker is snoozed
     * and muted on a background thread. A WebView is matched by capturing the web element at the
     * touch point and comparing descriptions; any other view is matched through the native element
     * lookup.
     */
    public void updateInteractedView(final WeakReference<View> view, final int x, final int y) {

        if (hasVisibleElements() && view.get() != null) {
            BackgroundExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (view.get() instanceof WebView) {
                            WebView webView = (WebView) view.get();

                            // The match happens in this callback, which may run after the runnable
                            // has returned; a failed capture leaves every tracker unchanged.
                            ViewCaptureHelper.captureWebViewForCallback(x, y, webView, new ViewCaptureHelper.CaptureCallback() {
                                @Override
                                public void onCaptured(ElementDescription element) {
                                    if (element != null)  {
                                        ExperienceTracker experienceTracker = findElementByDescription(element);
                                        resetElementState(experienceTracker);
                                    }
                                }
                                @Override
                                public void onFailure() {
                                }
                            });

                        } else {
                            ExperienceTracker experienceTracker = findElementByView(view);
                            resetElementState(experienceTracker);
                        }
                    } catch (Exception e) {
                        Logger.error("updateStateForInteractedView() exception at: %s", e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Shared by the touch path: snoozes and mutes the matched tracker, and a null tracker, meaning
     * no match, is ignored.
     */
    private void resetElementState(ExperienceTracker experienceTracker) {
        if (experienceTracker != null) {
            experienceTracker.snooze();
            experienceTracker.setMuted(true);
        }
    }

    @Override
    public void onBridgeReset() {
    }

    @Override
    public void onPageStarted(String url) {
        // noop
    }

    /**
     * Bridge report that the element with this id was dismissed. On a background thread its
     * tracker in elements, if any, is snoozed and muted, as a touched element is.
     */
    @Override
    public void onElementDismissed(final String elementId) {
        BackgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (elementId != null && elements.containsKey(elementId)) {
                    elements.get(elementId).snooze();
                    elements.get(elementId).setMuted(true);
                }
            }
        });
    }

    /**
     * Applies bridge visibility reports, changing only ids already in fetchedIds that have a
     * non-null state and a known tracker. VISIBLE sets shown and dismissed. INVISIBLE clears
     * shown, sets dismissed and pauses an element that was shown. Any other state also clears
     * dismissed.
     */
    @Override
    public void onVisibilityUpdate(final HashMap<String, WMJsBridgeInterface.VisibilityState> visibilityState) {
        if (visibilityState == null) {
            return;
        }
        BackgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                for (String elementId: visibilityState.keySet()) {
                    if (isFetched(elementId) && visibilityState.get(elementId) != null) {
                        WMJsBridgeInterface.VisibilityState state = visibilityState.get(elementId);
                        ExperienceTracker experienceTracker = elements.get(elementId);
                        if (experienceTracker == null) {
                            continue;
                        }
                        if (state == WMJsBridgeInterface.VisibilityState.VISIBLE) {
                            experienceTracker.setShown(true);
                            experienceTracker.setDismissed(true);
                        } else if (state == WMJsBridgeInterface.VisibilityState.INVISIBLE){
                            experienceTracker.setDismissed(true);
                            if (experienceTracker.isShown()) {
                                experienceTracker.setPaused(true);
                            }
                            experienceTracker.setShown(false);
                        } else {
                            // Dropping the id from fetchedIds lets updateVisibility request a
                            // capture for it again on a later pass while it is paused.
                            synchronized (fetchedIds) {
                                fetchedIds.remove(elementId);
                            }
                            if (experienceTracker.isShown()) {
                                experienceTracker.setPaused(true);
                            }
                            experienceTracker.setShown(false);
                            experienceTracker.setDismissed(false);
                        }
                    }
                }
            }
        });

    }

    /**
     * Creates or updates one tracker per key in configMap, passing version and whether
     * visibleElems contains the id. A null configMap changes nothing. An exception while reading
     * the config stops the loop, is logged and skips the screen refresh below.
     */
    public synchronized void updateElements(List visibleElems, JSONObject configMap, int version)  {

        if (configMap != null) {
            try {
                Iterator<String> keysItr = configMap.keys();
                while(keysItr.hasNext()) {
                    String elementId = keysItr.next();
                    JSONObject elemConfig = configMap.optJSONObject(elementId);
                    ExperienceTracker experienceTracker = elements.get(elementId);
                    if(experienceTracker == null) {
                        experienceTracker = new ExperienceTracker(new ExperienceItem(elemConfig), visibleElems != null && visibleElems.contains(elementId), version);
                        elements.put(elementId, experienceTracker);
                    } else {
                        experienceTracker.update(version, elemConfig, visibleElems != null && visibleElems.contains(elementId));
                    }
                }

                // onScreenChanged ignores a name equal to currentScreen, so it is cleared first to
                // force the new or updated trackers onto the current screen. If no screen has been
                // applied yet, the saved name is null and nothing is rebuilt.
                String screenName = currentScreen;
                currentScreen = null;
                onScreenChanged(screenName);
                // Native polling is started only while the bridge has not been reported loaded;
                // once started, it runs until it is cancelled.
                if (!jsBridgeLoaded) {
                    scheduleUpdate();
                }
            } catch (Exception e) {
                Logger.error(e.toString());
            }
        }
    }

    public ExperienceTracker getElement(String elementId) {
        return elements.get(elementId);
    }

    /**
     * Switches tracking to screenName on a background thread. fetchedIds is emptied and
     * visibleElements is rebuilt. Each previously visible element that is missing now, or that
     * ignores screens, is then hidden. A null name, or one equal to currentScreen, is ignored, and
     * currentScreen takes the new value only at the end of the task.
     */
    public void onScreenChanged(final String screenName) {
        if (screenName != null && !screenName.equals(currentScreen)) {
            BackgroundExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        synchronized (fetchedIds) {
                            fetchedIds.clear();
                        }
                        // The iterator is taken before visibleElements is replaced, so the loop
                        // below walks the previous screen's elements and checks each against the
                        // new map.
                        final Iterator<String> iterator=visibleElements.keySet().iterator();
                        // With no known elements, the old visible map is kept as it is.
                        if (elements.size() > 0) {
                            // build screen map
                            visibleElements = buildScreenElements(screenName);
                        }
                        while(iterator.hasNext()) {
                            String elementId=iterator.next();
                            ExperienceTracker experienceTracker = elements.get(elementId);
                            boolean isPersistent = experienceTracker != null && experienceTracker.getExperience() != null && experienceTracker.getExperience().getFlags() != null && experienceTracker.getExperience().getFlags().isIgnoreScreen();
                            // A tracker that was shown is marked not shown and paused. Every
                            // tracker reaching this step loses its dismissed flag until
                            // updateVisibility or the bridge reports it again.
                            if (experienceTracker != null && (!visibleElements.containsKey(elementId) || isPersistent)) {
                                if (experienceTracker.isShown()) {
                                    experienceTracker.setShown(false);
                                    experienceTracker.setPaused(true);
                                }
                                experienceTracker.setDismissed(false);
                            }
                        }

                        currentScreen = screenName;
                    }
                    catch (Exception e) {
                        Logger.error(e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * On the bridge-loaded key, registers this tracker as the bridge listener with CaptureManager
     * and empties fetchedIds, so every element is captured anew through the bridge.
     */
    @Override
    public void onBroadcast(final String key, Bundle data) {
        switch (key) {
            case "walkme.sdk.BUS_KEY_JS_BRIDGE_LOADED":
                CaptureManager.getInstance().setBridgeListener(this);
                jsBridgeLoaded = true;
                synchronized (fetchedIds) {
                    fetchedIds.clear();
                }
                break;
        }
    }

    /**
     * Ends the polling loop: clearing updateScheduled and pendingUpdate keeps a running pass from
     * reposting, and stateManager is stopped.
     */
    public void cancelScheduledUpdate() {
        updateScheduled = false;
        if (stateManager != null) {
            stateManager.stop();
        }
        pendingUpdate = null;
    }

    /**
     * Cancels the old tracker's polling and replaces it with a fresh one. The new tracker starts
     * with empty maps and no screen, so its state must be rebuilt through updateElements and
     * onScreenChanged.
     */
    public static void recreateInstance() {
        if (instance != null) {
            instance.cancelScheduledUpdate();
        }
        instance = new ElementTracker();
    }

    /**
     * Cancels polling and clears the shared reference, so the next getInstance call builds a new
     * tracker.
     */
    public static void destroyInstance() {
        if (instance != null) {
            instance.cancelScheduledUpdate();
            instance = null;
        }
    }
}
