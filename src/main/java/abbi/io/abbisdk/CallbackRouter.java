/*
 * Puts itself in place as the Window.Callback of an activity's window and of other window root
 * views, remembers the callback each one had before, and forwards every Window.Callback event to
 * the saved callback of whichever window currently has focus. attachActivity records the activity
 * and swaps its window callback. hookWindow and attachToViews pick up windows that appear later.
 * detachActivity puts the saved callbacks back, and forgetActivity drops the activity's saved
 * entry. The attached activity reference, the list of view entries and the activity-to-callback
 * map are shared by all of these, and only attachActivity takes LOCK.
 */
package abbi.io.abbisdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class CallbackRouter implements Window.Callback {
    /**
     * Static, so every instance shares it; it guards the check-and-swap of a window callback in
     * attachActivity.
     */
    public static final Object LOCK = new Object();
    /**
     * Window roots whose callback was captured, each paired weakly with that callback;
     * getActiveCallback scans it in insertion order and uses the first match.
     */
    public List<ViewEntry> viewEntries = new ArrayList<>();
    /**
     * Starts with no referent, so getOriginalCallback yields null until attachActivity runs; weak
     * so a finished activity can still be collected.
     */
    public WeakReference<Activity> activity = new WeakReference<>(null);
    /**
     * Keys are new WeakReference objects that compare by identity, so put never finds an existing
     * key for the same activity and lookups must scan by referent instead.
     */
    public Map<WeakReference<Activity>, Window.Callback> callbacks = new HashMap<>();

    /**
     * Failures are only logged, so a callback that could not be stored is simply absent later, and
     * forwarding falls back to null.
     */
    private void saveCallback(Activity activity, Window.Callback callback) {
        try {
            callbacks.put(new WeakReference<>(activity), callback);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    // Every callback class is currently treated as hookable.
    private boolean isHookable(String className) {
        return true;
    }

    /**
     * Null when no activity is attached or none was saved for it; each forwarding method then does
     * nothing or returns false/null.
     */
    private Window.Callback getOriginalCallback() {
        return findCallbackFor(activity.get());
    }

    /**
     * Picks the forwarding target for one event. If the attached activity's decor view has focus
     * and is the focused window view, the activity's saved callback wins. Otherwise the focused
     * window, or the activity's window found through ViewUtils.findWindowView, is matched against
     * the view entries. Any exception or no match falls back to the activity's saved callback.
     */
    private Window.Callback getActiveCallback() {

        try {
            View activeWindow = ViewUtils.getFocusedWindowView();

            if (activity.get() != null
                    && activity.get().getWindow() != null
                    && activity.get().getWindow().peekDecorView() != null
                    && activity.get().getWindow().peekDecorView().hasWindowFocus()
                    && activity.get().getWindow().peekDecorView().equals(activeWindow)) {
                return getOriginalCallback();
            }

            // A missing or unfocused focused view cannot be matched reliably, so the activity's
            // own window view is used as the target instead.
            if (activity.get() != null && (activeWindow == null || !activeWindow.hasWindowFocus())) {
                activeWindow = ViewUtils.findWindowView(activity.get(), true);

            }
            for (ViewEntry entry : viewEntries) {
                View v = entry.getView();

                if (v instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) v;
                    // Skips roots that are empty, or whose first child belongs to an activity
                    // without window focus or with an inactive window; such an entry is passed
                    // over even if it equals the target view.
                    if (vg.getChildCount() == 0 || (vg.getChildCount() > 0
                            && vg.getChildAt(0).getContext() instanceof Activity
                            && (!((Activity) vg.getChildAt(0).getContext()).hasWindowFocus() ||
                            (((Activity) vg.getChildAt(0).getContext()).getWindow() != null &&
                                    !((Activity) vg.getChildAt(0).getContext()).getWindow().isActive())))) {
                        continue;
                    }
                }
                // The callback is held weakly and may have been collected, hence the null check
                // before it is used.
                if (v != null
                        && entry.getCallback() != null
                        && v.equals(activeWindow)
                        && isHookable(entry.getCallback().getClass().getCanonicalName())) {
                    return entry.getCallback();
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return getOriginalCallback();
    }

    /**
     * Walks every entry because keys compare by identity; entries whose activity was collected are
     * passed over. A null activity yields null, and with several matches the last one in the map's
     * iteration order is returned.
     */
    private Window.Callback findCallbackFor(Activity activity) {
        if (activity == null) {
            return null;
        }

        Window.Callback callback = null;

        try {
            for (Map.Entry<WeakReference<Activity>, Window.Callback> item : callbacks.entrySet()) {
                if (item.getKey().get() != null && item.getKey().get().equals(activity)) {
                    callback = item.getValue();
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

        return callback;
    }

    /**
     * For each window root from ViewUtils.getWindowViews, an already known view has its entry
     * refreshed. A new view becomes an entry, and the router is set on it, only when it had a
     * callback other than this router. Views already routed here get a null callback in ViewEntry
     * and are not added, so they are not captured twice.
     */
    private void attachToViews() {
        List<View> views = ViewUtils.getWindowViews();
        if (views.isEmpty()) return;

        for (View v : views) {

            // Views carrying this tag are left alone and never routed.
            if (v.getTag() != null && v.getTag().equals("WALKME_VIEW")) {
                continue;
            }

            boolean foundInList = false;
            for (ViewEntry entry : viewEntries) {
                if (entry.getView() != null && entry.getView().equals(v)) {
                    // updateView keeps the stored callback when the view now points at the router,
                    // so a rescan never replaces the original with the router.
                    entry.updateView(v);
                    foundInList = true;
                    break;
                }
            }

            if (!foundInList) {
                ViewEntry entry = new ViewEntry(v);

                if (entry.getCallback() != null && entry.getCallback() != this) {
                    viewEntries.add(entry);

                    if (isHookable(entry.getCallback().getClass().getCanonicalName())) {
                        ViewUtils.setWindowCallback(v, this);
                    }
                }
            }
        }
    }

    /**
     * Uses the iterator's remove so the map can change during the walk; besides the given activity
     * it also prunes entries whose activity was collected. With a null argument only those
     * collected entries go.
     */
    private void removeCallbacksFor(Activity activity) {

        try {
            Iterator<Map.Entry<WeakReference<Activity>, Window.Callback>> it = callbacks.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<WeakReference<Activity>, Window.Callback> entry = it.next();
                if (entry.getKey().get() == null || entry.getKey().get().equals(activity)) {
                    it.remove();
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Captures new window roots, then re-captures the attached activity's window if something
     * other than the router has since been set as its callback.
     */
    public void hookWindow() {
        try {
            attachToViews();

            if (activity.get() != null && activity.get().getWindow() != null) {
                final Window.Callback originalCallback = activity.get().getWindow().getCallback();

                // When the window already routes here nothing is saved, so the map never stores
                // the router as an original and forwarding cannot loop back into itself.
                if (originalCallback != null && !originalCallback.equals(this)) {
                    if (!isHookable(originalCallback.getClass().getCanonicalName())) {
                        return;
                    }

                    saveCallback(activity.get(), originalCallback);

                    activity.get().getWindow().setCallback(this);
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * For an ActivityGroup the embedded current activity is used instead. Once stored as the
     * attached activity, its window's callback is saved. Only when a decor view already exists is
     * it added as an entry and the router installed; otherwise hookWindow must do the swap later.
     */
    public void attachActivity(Activity activity) {
        try {
            if (activity instanceof ActivityGroup && ((ActivityGroup) activity).getCurrentActivity() != null)
                activity = ((ActivityGroup) activity).getCurrentActivity();

            this.activity = new WeakReference<>(activity);

            if (activity.getWindow() != null
                    && (activity.getWindow().getCallback() == null
                    || !activity.getWindow().getCallback().equals(this))) {
                // The check is repeated under LOCK so that two threads racing here cannot both
                // pass it and save the router itself as an original callback.
                synchronized (LOCK) {
                    if (activity.getWindow().getCallback() != null && activity.getWindow().getCallback().equals(this)) {
                        return;
                    }

                    if (isHookable(activity.getWindow().getCallback().getClass().getCanonicalName())) {
                        saveCallback(activity, activity.getWindow().getCallback());
                    }

                    View decor = activity.getWindow().peekDecorView();
                    if (decor != null) {
                        // The entry is built before setCallback so it captures the activity's own
                        // callback; built afterwards, ViewEntry would see the router and store
                        // null.
                        viewEntries.add(new ViewEntry(decor));
                        activity.getWindow().setCallback(this);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("failed to start " + e.getMessage());
        }
    }

    /**
     * Gives every captured view its saved callback back and clears the entries, then restores the
     * argument's window if it still points at the router. The saved map entry is kept;
     * forgetActivity removes it. With no saved callback the window's callback is set to null.
     */
    public void detachActivity(Activity activity) {
        try {
            for (ViewEntry entry : viewEntries) {
                if (entry.getView() != null && entry.getCallback() != null) {
                    ViewUtils.setWindowCallback(entry.getView(), entry.getCallback());
                }
            }
            viewEntries.clear();

            // The saved callback is looked up for the argument, not the current activity
            // reference.
            if (activity != null && activity.getWindow().getCallback() != null && activity.getWindow().getCallback().equals(this)) {
                activity.getWindow().setCallback(findCallbackFor(activity));
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Meant to follow detachActivity; afterwards findCallbackFor returns null for this activity.
     */
    public void forgetActivity(Activity activity) {
        removeCallbacksFor(activity);
    }

    /**
     * Every override below follows one pattern: resolve the target on each call through
     * getActiveCallback, then forward. With no target, boolean methods return false (not handled),
     * methods returning a view or an ActionMode return null, and void methods do nothing.
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        Window.Callback callback = getActiveCallback();
        if (callback != null) {
            return callback.dispatchGenericMotionEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Window.Callback callback = getActiveCallback();
        if (callback != null) {
            return callback.dispatchKeyEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        Window.Callback callback = getActiveCallback();
        if (callback != null) {
            return callback.dispatchKeyShortcutEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        Window.Callback callback = getActiveCallback();
        if (callback != null) {
            return callback.dispatchPopulateAccessibilityEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Window.Callback callback = getActiveCallback();
        if (callback != null) {
            return callback.dispatchTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        Window.Callback callback = getActiveCallback();
        if (callback != null) {
            return callback.dispatchTrackballEvent(event);
        }
        return false;
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        Window.Callback callback = getActiveCallback();
        if (callback != null) {
            callback.onActionModeFinished(mode);
        }
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        Window.Callback callback = getActiveCallback();
        if (callback != null) {
            callback.onActionModeStarted(mode);
        }
    }

    @Override
    public void onAttachedToWindow() {
        Window.Callback callback = getActiveCallback();
        if (callback != null) {
            callback.onAttachedToWindow();
        }
    }

    @Override
    public void onContentChanged() {
        Window.Callback callback = getActiveCallback();
        if (callback != null) {
            callback.onContentChanged();
        }
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        Window.Callback callback = getActiveCallback();
        if (callback != null) {
            return callback.onCreatePanelMenu(featureId, menu);
        }
        return false;
    }

    @Override
    public View onCreatePanelView(int featureId) {
        Window.Callback callback = getActiveCallback();
        if (callback != null) {
            return callback.onCreatePanelView(featureId);
        }
        return null;
    }

    @Override
    public void onDetachedFromWindow() {
        Window.Callback callback = getActiveCallback();
        if (callback != null) {
            callback.onDetachedFromWindow();
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        Window.Callback callback = getActiveCallback();
        if (callback != null) {
            return callback.onMenuItemSelected(featureId, item);
        }
        return false;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        Window.Callback callback = getActiveCallback();
        if (callback != null) {
            return callback.onMenuOpened(featureId, menu);
        }
        return false;
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        Window.Callback callback = getActiveCallback();
        if (callback != null) {
            callback.onPanelClosed(featureId, menu);
        }
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        Window.Callback callback = getActiveCallback();
        if (callback != null) {
            return callback.onPreparePanel(featureId, view, menu);
        }
        return false;
    }

    @Override
    public boolean onSearchRequested() {
        Window.Callback callback = getActiveCallback();
        if (callback != null) {
            return callback.onSearchRequested();
        }
        return false;
    }

    /**
     * This overload only exists from API 23 on; the annotation just marks that level for lint.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        Window.Callback callback = getActiveCallback();
        if (callback != null) {
            return callback.onSearchRequested(searchEvent);
        }
        return false;
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        Window.Callback callback = getActiveCallback();
        if (callback != null) {
            callback.onWindowAttributesChanged(attrs);
        }
    }

    /**
     * Unlike the other forwards, an exception thrown by the target during a focus change is logged
     * here instead of reaching the window.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            Window.Callback callback = getActiveCallback();
            if (callback != null) {
                callback.onWindowFocusChanged(hasFocus);
            }
        } catch (Exception e) {
            Logger.error("failed to handle with onWindowFocusChanged " + e.getMessage());
        }
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        Window.Callback c = getActiveCallback();
        if (c != null) {
            return c.onWindowStartingActionMode(callback);
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        Window.Callback c = getActiveCallback();
        if (c != null) {
            return c.onWindowStartingActionMode(callback, type);
        }
        return null;
    }

    /**
     * Pairs a window root with the callback it had when captured, both weakly, so an entry never
     * keeps a window alive; getView and getCallback return null after collection. It is an inner
     * class so it can compare against the enclosing router.
     */
    public class ViewEntry {
        public WeakReference<View> view;
        public WeakReference<Window.Callback> callback;

        public ViewEntry(View view) {
            this.view = new WeakReference<>(view);
            Window.Callback callback = ViewUtils.getWindowCallback(view);
            // Storing the router here would make forwarding call the router again.
            if (callback != null && callback.equals(CallbackRouter.this)) {
                callback = null;
            }

            this.callback = new WeakReference<>(callback);
        }

        public Window.Callback getCallback() {
            return callback != null ? callback.get() : null;
        }

        public void updateView(View v) {
            view = new WeakReference<>(v);
            Window.Callback callback = ViewUtils.getWindowCallback(v);

            // A view already routed here keeps its previously stored callback rather than
            // recording the router.
            if (callback != CallbackRouter.this) {
                this.callback = new WeakReference<>(callback);
            }
        }

        public View getView() {
            return view.get();
        }
    }
}
