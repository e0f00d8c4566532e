/*
 * Records the elements a user picks on screen as capture steps, for native views and for elements
 * inside a WebView. Picks arrive through the touch callbacks (onViewTouch, onMappedViewTouch,
 * selectElement) and the CaptureManager callbacks (onCaptureRequested, onElementReady), and each
 * ends in addWebStep or addNativeStep. A step is an ElementSnapshot appended to captureSteps. When
 * accessibility mode is not "off", an encoded screenshot is also stored under the step's 1-based
 * position. showOverlay covers the root layout with a spotlight, and a touch inside the spotlight
 * removes it and tells the listener onCaptureSucceeded. complete() hands steps and screenshots to
 * the listener, and stop() tears down without that notification.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.jsbridge.WMJsBridgeInterface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class CaptureViewsMapper extends CaptureTimer implements TouchDispatcher.MappedTouchListener, WMJsBridgeInterface.BridgeListener, View.OnTouchListener {

    /**
     * Kept in pick order; the keys of screenshots are positions in this list as strings, so the
     * first step's screenshot is under "1".
     */
    public final ArrayList<ElementSnapshot> captureSteps = new ArrayList<>();
    /**
     * Set by onViewTouch when a WebView is touched and cleared for any other view; onElementReady
     * only builds a web step while this still points to a live WebView.
     */
    public WeakReference<WebView> webViewRef = null;
    public RelativeLayout overlay;
    public SpotlightShape spotlight;
    public WeakReference<Activity> activityRef;
    public WeakReference<ViewGroup> overlayParentRef;
    public final HashMap<String, byte[]> screenshots;

    /**
     * onViewTouch reads this tag as an int: a value above 0 that is either 2 or sits on a dialog
     * root sends the touch straight to captureAt.
     */
    public final int tagKey = R.id.abbi_CaptureViewsMapperAndTouchListener_onTouch_isOnDialog;

    public CaptureViewsMapper(final TimerListener listener) {
        super(listener);
        // Held weakly; addNativeStep and createOverlayParams fall back to the currently tracked
        // activity once this one is collected.
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        activityRef = new WeakReference<>(activity);
        screenshots = new HashMap<>();
    }


    /**
     * The listener gets onElementSelected even when no step was recorded, because bounds or
     * activity were missing; a null description returns before any of that.
     */
    private void addWebStep(final ElementDescription ed, final WebView webView, final boolean doScreen) {
        if (ed == null) {
            return;
        }
        try {

            Activity activity = null;

            // The WebView's own activity is preferred, and the tracked current activity is used
            // only when its context is not an Activity.
            if (webView.getContext() instanceof Activity && webView.getContext() != null) {
                activity = (Activity) webView.getContext();
            } else {
                activity = ActivityTracker.getInstance().getCurrentActivity();
            }

            ElementBounds elementBounds = ed.getWebElemDesc();

            if (elementBounds != null && activity != null) {

                ElementSnapshot captureStep = new ElementSnapshot(webView, activity, elementBounds, elementBounds.getWidth(), elementBounds.getHeight());


                captureSteps.add(captureStep);

                AccessibilityHelper accessibilityHelper = ActivityTracker.getInstance().getAccessibility();

                boolean hasAccessibility = accessibilityHelper != null && !accessibilityHelper.getMode().equals("off");

                if (hasAccessibility) {
                    // The key is the list size after the add, so the third recorded step gets "3".
                    screenshots.put(Integer.toString(captureSteps.size()), ImageUtils2.encodeToBytes(elementBounds.getRect()));
                }
                // onElementReady passes false here, so steps that come back from CaptureManager
                // never show an overlay.
                if (doScreen) {
                    showOverlay(webView, elementBounds.getRect());
                }
            }

            if (listener != null) {
                listener.onElementSelected(ed, webView);
            }
        } catch (Exception e) {
            Logger.error("Can't handle new hybrid step: " + e.getMessage());
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private void showOverlay(View clickedView, RectF bounds) {
        // Deactivating CaptureManager first stops further element callbacks while the overlay
        // waits for its touch.
        unregisterCapture();
        int[] location = new int[2];

        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        clickedView.getLocationInWindow(location);

        // Native views get a spotlight over the whole view; web elements pass their element
        // rectangle so only that part is lit.
        spotlight = bounds == null ? new SpotlightShape(activity, clickedView) : new SpotlightShape(activity, clickedView, bounds);
        HighlightController highlightController = new HighlightController(spotlight);

        overlay = new RelativeLayout(activity);
        overlay.setTag("WALKME_VIEW");
        // The parent is remembered so that dismissOverlay and removeOverlayView remove the overlay
        // from the same layout it was added to.
        this.overlayParentRef = new WeakReference<>(ViewUtils.getRootLayout());
        overlay.setLayoutParams(createOverlayParams());

        ViewUtils.attachHighlight(overlay, highlightController);

        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent evt) {

                boolean inSpotlight = false;

                if (spotlight != null && spotlight.getBounds().contains(evt.getX(), evt.getY())) {
                    //remove view
                    inSpotlight = true;
                    // Dismissing also calls listener.onCaptureSucceeded(), so a touch inside the
                    // spotlight ends the overlay phase.
                    dismissOverlay();
                    //allow event to pass
                    TouchDispatcher.getInstance().dispatchTouch(evt);
                }

                // Touches outside the spotlight are consumed, so the app beneath gets nothing
                // until the user touches the highlighted area.
                return !inSpotlight;
            }
        });

        // If the root layout has already been collected, the overlay is never shown, and no
        // onCaptureSucceeded() follows from it.
        if (this.overlayParentRef.get() != null) {
            this.overlayParentRef.get().addView(overlay);
        }
    }

    /**
     * With doSnapshot false only the listener is notified; onViewTouch uses that because it has
     * already added the snapshot itself.
     */
    private void addNativeStep(View view, boolean doSnapshot) {
        Activity activity = null;
        if (activityRef.get() != null) {
            activity = activityRef.get();
        } else {
            activity = ActivityTracker.getInstance().getCurrentActivity();
        }

        if (activity == null) {
            return;
        }
        try {
            if (doSnapshot) {

                ElementSnapshot captureStep = new ElementSnapshot(view, activity);

                captureSteps.add(captureStep);

                AccessibilityHelper accessibilityHelper = ActivityTracker.getInstance().getAccessibility();

                boolean hasAccessibility = accessibilityHelper != null && !accessibilityHelper.getMode().equals("off");

                if (hasAccessibility) {
                    screenshots.put(Integer.toString(captureSteps.size()), ImageUtils2.encodeToBytes(ViewUtils.getViewBounds(view)));
                }
            }

            if (listener != null) {
                listener.onElementSelected(null, view);
            }

        } catch (Exception e) {
            Logger.error("handleCaptureElement#onMappedViewTouch() json exception while trying to parse ViewToJson. error: %s", e.getMessage());
        }
    }

    @Override
    public void selectElement(View view, ElementDescription description, int x, int y, boolean showOverlay) {
        // The web path needs a description that already carries web element bounds; otherwise the
        // element is looked up again at x, y.
        if (view instanceof WebView && description != null && description.hasWebElemDesc()) {
            addWebStep(description, (WebView) view, true);
        } else {
            captureAt(x, y, view, showOverlay);
        }
    }

    /**
     * Records the element at x, y of view as a step: in a WebView the page's element there, else
     * the view itself, with the spotlight overlay when showOverlay is set.
     */
    private void captureAt(int x, int y, final View view, final boolean showOverlay) {
        if (view instanceof WebView) {
            // The lookup is asynchronous, so the step is added only when onCaptured runs, and a
            // miss just logs a warning.
            ViewCaptureHelper.captureWebViewForCallback(x, y, (WebView) view, new ViewCaptureHelper.CaptureCallback() {
                @Override
                public void onCaptured(ElementDescription description) {
                    addWebStep(description, (WebView) view, true);
                }

                @Override
                public void onFailure() {
                    Logger.warn("captureAt() no web element at the touch point.");
                }
            });
        } else {
            addNativeStep(view, true);
            if (showOverlay) {
                showOverlay(view, null);
            }
        }
    }

    /**
     * The listener is notified even when the parent is gone and nothing was removed.
     */
    private void dismissOverlay() {
        if (this.overlayParentRef != null && this.overlayParentRef.get() != null) {
            this.overlayParentRef.get().removeView(overlay);
        }
        if (listener != null) {
            listener.onCaptureSucceeded();
        }
    }

    /**
     * Unlike dismissOverlay(), this does not notify the listener. stop() uses it to tear down
     * without signalling onCaptureSucceeded().
     */
    private void removeOverlayView() {
        if (this.overlayParentRef != null && this.overlayParentRef.get() != null && overlay != null) {
            this.overlayParentRef.get().removeView(overlay);
        }
    }

    /**
     * The overlay takes the root layout's size, falling back to the decor view. A root of
     * 1080×1920 with a 63 px status bar and a navigation bar gives 1080×1983 with no margin for a
     * FrameLayout root on API 23 or lower. In every other case it gives 1080×1920 shifted down by
     * a 63 px top margin. Without a navigation bar the margin is 0.
     */
    private ViewGroup.LayoutParams createOverlayParams() {
        final Activity activity;

        if (activityRef.get() != null) {
            activity = activityRef.get();
        } else {
            activity = ActivityTracker.getInstance().getCurrentActivity();
        }

        View decor = ViewUtils.getDecorView();

        final Point size;

        ViewGroup rootLayout;

        boolean hasNavigationBar = ImageUtils2.hasNavigationBar(activity);

        if (this.overlayParentRef != null && this.overlayParentRef.get() != null) {
            rootLayout = this.overlayParentRef.get();
        } else {
            rootLayout = ViewUtils.getRootLayout();
        }

        if (rootLayout == null) {
            rootLayout = (ViewGroup) decor;
        }

        size = ViewUtils.getSize(rootLayout);


        int marginTop = hasNavigationBar ? ViewUtils.getStatusBarHeight(activity) : 0;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size.x, size.y);

        if (rootLayout instanceof FrameLayout && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            params = new RelativeLayout.LayoutParams(size.x, size.y + marginTop);

        } else {
            params.topMargin = marginTop;

        }
        return params;

    }

    /**
     * Pairs with unregisterCapture, which both onElementReady and showOverlay call, so
     * CaptureManager is active only while one WebView pick is pending.
     */
    private void registerCapture() {
        CaptureManager.getInstance().addListener(this);
        CaptureManager.getInstance().setActive(true);
    }

    private void unregisterCapture() {
        CaptureManager.getInstance().setActive(false);
        CaptureManager.getInstance().removeListener(this);
    }

    @Override
    public void start() {
        super.start();
        // Registering here is what makes touches reach this mapper; stop() unregisters it.
        TouchDispatcher.getInstance().register(this);
    }

    @Override
    public void onCaptureRequested(int x, int y, View view) {
        // The touch position is not used; the whole view becomes a step, with no overlay.
        addNativeStep(view, true);
    }

    @Override
    public void onElementReady(final ElementBounds bounds) {

        if (bounds != null && webViewRef != null && webViewRef.get() != null) {
            ElementDescription ed = new ElementDescription();
            ed.setWebElemDesc(bounds);

            if (activityRef.get() != null) {
                ed.setActivityName(activityRef.get().getClass().getCanonicalName());
            }
            ed.setScreen(PromotionApi.getInstance().getScreen());

            addWebStep(ed, webViewRef.get(), false);
        }
        unregisterCapture();
    }

    @Override
    public void onMappedViewTouch(View clickedView, final ElementDescription elementDescription, int x, int y, boolean isParentClick) {

        // Web touches carry their description in; native touches record a step and then always
        // show the overlay.
        if (clickedView instanceof WebView) {
            addWebStep(elementDescription, ((WebView) clickedView), true);
        } else {
            Logger.warn("onMappedViewTouch() current activity returned null.");
            addNativeStep(clickedView, true);
            showOverlay(clickedView, null);
        }


    }

    @Override
    public boolean onViewTouch(View clickedView, int x, int y, boolean isParentClick) {
        // Dialog touches are captured at once with the overlay, and this is the only case that
        // returns true.
        if (clickedView.getTag(tagKey) != null && ((int) clickedView.getTag(tagKey)) > 0 && (((int) clickedView.getTag(tagKey)) == 2 || ViewUtils.isDialogRoot(clickedView.getRootView()))) {
            captureAt(x, y, clickedView, true);
            return true;
        }

        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null) {
            Logger.warn("onMappedViewTouch() current activity returned null.");

            return false;
        }
        // Nothing is recorded yet for a WebView; the element comes back later through
        // onElementReady.
        if (clickedView instanceof WebView) {
            webViewRef = new WeakReference<>(((WebView) clickedView));
            registerCapture();
        } else {
            webViewRef = null;
            try {
                // The snapshot is added here and addNativeStep is called with false below, so one
                // touch gives exactly one step.
                ElementSnapshot captureStep = new ElementSnapshot(clickedView, activity);

                captureSteps.add(captureStep);

                // The key is fixed before the posted screenshot runs, so the image lands under
                // this step's number even if more steps are added first.
                final String key = Integer.toString(captureSteps.size());

                final RectF bounds = ViewUtils.getViewBounds(clickedView);

                AccessibilityHelper accessibilityHelper = ActivityTracker.getInstance().getAccessibility();

                boolean hasAccessibility = accessibilityHelper != null && !accessibilityHelper.getMode().equals("off");

                if (hasAccessibility) {

                    // Posting to the main looper takes the screenshot on the main thread after the
                    // current touch handling finishes.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                screenshots.put(key, ImageUtils2.encodeToBytes(bounds));
                            } catch (Exception e) {
                                Logger.error("failed to take a screenshot " + e.getMessage());
                            }
                        }
                    });


                }

                addNativeStep(clickedView, false);

            } catch (Exception e) {
                Logger.error("message: " + e.getMessage());
            }
        }
        return false;
    }

    @Override
    public void stop() {
        // Removing the overlay with removeOverlayView, not dismissOverlay, keeps stop() from
        // signalling onCaptureSucceeded.
        super.stop();
        removeOverlayView();
        reset();
        unregisterCapture();
        TouchDispatcher.getInstance().unregister(this);
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void complete() {
        reset();
        if (listener != null) {
            // The listener receives the live list and map themselves, not copies.
            listener.onElementsCaptured(captureSteps, screenshots);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns false for every touch, so this listener never consumes an event.
        return false;
    }
}
