/*
 * Shows an overlay above the app's screen for one promotion step, pinned to the target view taken
 * from the step's spotlight, and leaves the concrete reaction to moves and touches to subclasses.
 * The constructor wires every hook: an attach-state listener whose detach schedules a delayed
 * close, a pre-draw listener that compares the target's location each frame and reports moves, the
 * view registry, a keyboard listener and, when enabled, a touch tracker. In keyboard mode it swaps
 * the target EditText's editor and focus listeners, and onDetached undoes all of this. The step
 * ends through triggerClose or onDismissed, which either report the step's event to actionListener
 * or call handler.onClose().
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.jsbridge.WMJsBridgeInterface;
import abbi.io.abbisdk.model.WMPromotionObject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Subclasses supply onPositionChanged, onTargetMoved and onTargetTouched. This class decides when
 * those run and when the step is reported or closed.
 */
@SuppressLint("ViewConstructor")
public abstract class PromotionOverlayView extends BasePromotionView implements TouchTracker.Listener, ViewRegistry.Listener,
        WMJsBridgeInterface.Callback, KeyboardUtils.Listener, View.OnTouchListener, ViewTreeObserver.OnPreDrawListener, TextView.OnEditorActionListener {

    /**
     * Receives every CTA event this overlay reports: cancel, step events from onDismissed and
     * triggerClose, and element removal from dismissWhenHidden.
     */
    public AdManager.Listener actionListener;
    /**
     * Created only when a target view exists. onDetached removes it from the target and sets it
     * back to null.
     */
    public View.OnAttachStateChangeListener attachListener;
    public ComponentModel style;
    public View targetView;
    /**
     * Last known on-screen location of the target as {x, y}. onPreDraw diffs each new location
     * against it to get dx and dy, then stores a copy of the new location.
     */
    public int[] screenPosition = new int[2];
    public HighlightController highlighter;
    public boolean useFullHeight;
    public boolean keyboardMode = false;
    public WeakReference<PromotionContainer> containerRef;
    /**
     * Height from the construction-time layout params. adjustForKeyboard falls back to it on
     * tablets when no root view height can be found.
     */
    public final int originalHeight;
    public WMPromotionObject promotion;
    /**
     * Web-element bounds registered with CaptureManager. They are untracked in onDetached, and in
     * onDismissed when the promotion is locked.
     */
    public ElementBounds floatingTarget;
    public boolean hasBackground;
    public TouchTracker touchTracker = null;
    /**
     * Set only when an editor action dismisses the step. The focus-loss, keyboard-hidden and
     * editing-finished paths check it so that step does not report a second dismissal.
     */
    public boolean editorActionTriggered = false;
    /**
     * The app's own listeners on the target EditText, put back by onDetached. onEditorAction also
     * forwards each action to the saved editor listener.
     */
    public WeakReference<View.OnFocusChangeListener> savedFocusListener;
    public WeakReference<TextView.OnEditorActionListener> savedEditorListener;
    private View.OnFocusChangeListener heldFocusListener;
    private TextView.OnEditorActionListener heldEditorListener;
    public CaptureStep pageConfig;
    /**
     * Starts true so a keyboard-hidden callback that arrives before the keyboard was ever shown
     * does not dismiss the step. adjustForKeyboard clears it on show and sets it again after a
     * dismissal. A non-dismissing editor action also sets it.
     */
    public boolean skipNextDismiss = true;


    /**
     * Steps run in a fixed order: read the target, attach listeners, build the style, request
     * accessibility focus, normalize the position, then set up keyboard and touch handling.
     * keyboardMode has to be known before the focus and focusEditText steps.
     */
    public PromotionOverlayView(Context context, RelativeLayout.LayoutParams params, WMPromotionObject p, AdManager.Listener listener) {
        super(context, params);
        originalHeight = params.height;
        this.actionListener = listener;
        this.promotion = p;

        // The promotion is assumed to be a PromotionData. Any other type throws a
        // ClassCastException here.
        PromotionData step = (PromotionData) p;
        if (step.getSpotlight()!=null){
            targetView = step.getSpotlight().getView();
        }


        useFullHeight = ViewUtils.isTablet();

        // Attach, pre-draw and web-element tracking apply only to steps that have a target view.
        // Without one the overlay never follows a target.
        if (targetView != null) {
            screenPosition = LayoutUtils.getLocationOnScreen(targetView);
            attachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // no-op
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Losing the target's window closes the step about 50 ms later through
                    // scheduleDismiss.
                    scheduleDismiss(v);
                }
            };
            targetView.addOnAttachStateChangeListener(attachListener);
            // Registers this view's onPreDraw on the target's tree, so position tracking runs
            // before every frame the target draws.
            targetView.getViewTreeObserver().addOnPreDrawListener(this);
            try {
                // Web content inside the target is tracked by its element bounds. Any failure here
                // is swallowed and leaves floatingTarget null.
                if (((PromotionData) p).getDescription() != null && ((PromotionData) p).getDescription().hasWebElemDesc()) {
                    floatingTarget = ((PromotionData) p).getDescription().getWebElemDesc();
                    CaptureManager.getInstance().track(floatingTarget, this);
                }
            } catch (Exception ex) {
            }
        }

        ViewRegistry.getInstance().register(this);

        setOnTouchListener(this);

        style = null;

        // The style model, keyboard mode and tag all come from the capture step. Without one,
        // style stays null and createContainer returns null.
        pageConfig = step.getCaptureStep();
        if (pageConfig != null) {
                final JSONObject json = pageConfig.getStyleJson();
                if (json != null) {
                    this.style = ComponentFactory.create(json);
                }

                if (pageConfig.getStepInfo() != null) {
                    keyboardMode = pageConfig.getStepInfo().isKeyboardMode();
                }
                // TAG is filled only while unset: first from the capture step's tag, then from the
                // promotion's tag.
                if (TAG == null) {
                    TAG = pageConfig.getTag();
                    if (TAG == null)
                        TAG = ((PromotionData) p).getTag();
                }

            }
            // For AccessibilityFocus
            AccessibilityHelper accessibilityHelper = ActivityTracker.getInstance().getAccessibilityHelper();
            // Defaults to true. When an accessibility helper exists, the promotion's own flag
            // wins, and the helper's focus setting is used only when that flag is null.
            boolean isRequestAccessibilityFocus = true;
            if (accessibilityHelper != null) {
                if (p.getIsRequestAccessibilityFocus() != null) {
                    isRequestAccessibilityFocus = p.getIsRequestAccessibilityFocus();
                } else {
                    isRequestAccessibilityFocus = accessibilityHelper.isFocusEnabled();
                }
            }
            try {
                if ((accessibilityHelper != null && accessibilityHelper.isEnabled()) && isRequestAccessibilityFocus && (SdkContext.getInstance().getAccessibilityStatus().equals("enabled"))) {
                    // The ternary is null exactly when this is not the current walkthrough step.
                    // Focus is therefore taken for every step except a walkthrough step in
                    // keyboard mode, which leaves focus to the EditText.
                    if ((p.isCurrentStepWT() ? (PromotionData) p : null) == null
                            || !keyboardMode) {
                        setFocusable(true);
                        setFocusableInTouchMode(true);
                        requestFocus();
                        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                            setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE);
                        }
                        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    }

                }
            } catch (Exception e) {
                Logger.log("can't requestfocus in accessibility" + e.getMessage());
            }

        // For walkthrough steps, any non-empty position other than "top" (any case) becomes
        // "bottom". For example, "Center" becomes "bottom". An empty position becomes "bottom"
        // only when the fallback position is empty too.
        if (p.isCurrentStepWT()) {
            if (style != null) {
                if (!TextUtils.isEmpty(style.getPosition())) {
                    style.setPosition(style.getPosition().equalsIgnoreCase("top") ? "top" : "bottom");
                } else if (TextUtils.isEmpty(style.getFallbackPosition())) {
                    style.setPosition("bottom");
                }
            }
        }

        // Registers for keyboard show/hide on the current activity, which drives
        // adjustForKeyboard. onDetached removes it.
        KeyboardUtils.addListener(new WeakReference<Activity>(ActivityTracker.getInstance().getCurrentActivity()), this);

        if (keyboardMode) {
            // targetView may be null here. focusEditText then finds nothing or swallows the
            // resulting exception.
            focusEditText(targetView);
        }
        if (targetView != null) {
            if (pageConfig != null && pageConfig.getStepInfo() != null) {
                // The tracker is built only when the step enables touch, using the step's X and Y
                // touch slops.
                if (pageConfig.getStepInfo().isTouchEnabled() && targetView != null) {
                    touchTracker = new TouchTracker(pageConfig.getStepInfo().getTouchSlopX(), pageConfig.getStepInfo().getTouchSlopY(), targetView, this);
                }
            }
        }
    }

    /**
     * Finds an EditText under v and optionally focuses it with the soft keyboard shown. It then
     * takes over that field's editor and focus listeners so the step can react to editing.
     */
    private void focusEditText(View v) {
        try {
            View editText = ViewUtils.findChildOfType(EditText.class, v);
            if (editText instanceof EditText) {
                EditText editNow = (EditText) editText;
                // The keyboard is shown only when the step asks for focus on the editor. The
                // listener takeover below happens either way.
                boolean showKeyboard = promotion != null && promotion instanceof PromotionData && pageConfig != null
                        && pageConfig.getStepInfo() != null
                        && pageConfig.getStepInfo().isFocusOnEditor();
                if (showKeyboard) {
                    editNow.requestFocus();
                    Activity activity = editNow.getContext() instanceof Activity ? (Activity) editNow.getContext() : ActivityTracker.getInstance().getCurrentActivity();
                    if (activity != null) {
                        // Sets the window's soft-input state to visible. showSoftInput then
                        // requests the keyboard for this field.
                        activity.getWindow().getAttributes().softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
                        final Application application = ABBIManager.getApplication();
                        if (application != null) {
                            final InputMethodManager imm = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.showSoftInput(editNow, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }
                    }
                }
                // Both listeners must be saved before they are replaced, or the app's handlers are
                // lost for good. The overlay also holds them strongly, so they stay reachable
                // until they are restored.
                heldEditorListener = ViewUtils.getEditorActionListener(editNow);
                heldFocusListener = ViewUtils.getFocusChangeListener(editNow);
                savedEditorListener = new WeakReference<>(heldEditorListener);
                savedFocusListener = new WeakReference<>(heldFocusListener);
                editNow.setOnEditorActionListener(this);
                // The replacement focus listener dismisses the step on focus loss only in keyboard
                // mode with close-on-focus-lost enabled, and only if no editor action already
                // dismissed it.
                editNow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            if (keyboardMode && (pageConfig != null)
                                    && (pageConfig.getStepInfo() != null)
                                    && (pageConfig.getStepInfo().isCloseOnFocusLost())) {
                                if (!editorActionTriggered) {
                                    onDismissed();
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception exx) {
        }
    }

    /**
     * Static entry used by the delayed runnable in scheduleDismiss. Closes through triggerClose.
     */
    public static void dismissFrom(PromotionOverlayView v) {
        v.triggerClose();
    }


    /**
     * A walkthrough step that waits for a trigger reports its own event as a CTA instead of
     * closing. Every other step closes through handler.onClose() when a handler is set. Exceptions
     * are swallowed, including a null actionListener.
     */
    private void triggerClose() {
        try {
            if (promotion != null && promotion.isCurrentStepWT() &&
                    pageConfig != null && pageConfig.getStepInfo() != null && pageConfig.getStepInfo().isWaitingForTrigger()) {
                final StepInfo stepInfo = pageConfig.getStepInfo();
                actionListener.onCtaEvent(stepInfo.getEventId(), stepInfo.getEventName(), promotion.getPromotionId());
            } else {
                if (handler != null) {
                    handler.onClose();
                }
            }
        } catch (Exception e) {

        }

    }


    /**
     * Returns null without a style. Otherwise it builds the content container and adds a CTA icon
     * view when the style has an icon.
     */
    public PromotionContainer createContainer(Context context) {
        if (style == null) {
            return null;
        }
        final PromotionContainer created = new PromotionContainer(context, pageConfig, style, pageParams, actionListener);
        if (style.hasIcon()) {
            final CtaView ctaView = CtaViewFactory.createCtaView(context, promotion.getPromotionId(), actionListener);
            created.addView(ctaView);
        }
        return created;
    }


    public void cancel() {
        if (actionListener != null) {
            actionListener.onCtaEvent(-1, "abbi://cancel", promotion.getPromotionId());
        }
    }

    public abstract void onPositionChanged(int dx, int dy);

    @Override
    public void onElementShown(ElementBounds bounds) {
    }

    /**
     * Posts its work to the main looper because it changes view state, so callers on any thread
     * are handled.
     */
    public void applyStyle(final ComponentModel style) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                int background = Defaults.backgroundColor;
                if (style != null && style.getBackgroundColor() != null) {
                    try {
                        // A bad color or alpha string throws and leaves the default background in
                        // place.
                        background = ViewUtils.withAlpha(Color.parseColor(style.getBackgroundColor()), Float.parseFloat(style.getBackgroundAlpha()));
                    } catch (Exception e) {

                    }

                }
                PromotionOverlayView.this.setBackgroundColor(background);

                if (promotion != null) {
                    final SpotlightShape target = ((PromotionData) promotion).getSpotlight();
                    if (target != null && style != null) {
                        final boolean hasHighlight = style.isHighlightEnabled();
                        if (hasHighlight) {
                            // Unlocked promotions refresh the spotlight target before the
                            // highlighter is built. Locked ones keep their current target.
                            if (!((PromotionData) promotion).isLocked()) {
                                target.updateTarget();
                            }
                            highlighter = new HighlightController(target, style);


                            ViewUtils.attachHighlighter(PromotionOverlayView.this, highlighter);
                            // Recorded only when a highlighter is attached. It is true unless the
                            // background color is fully transparent.
                            hasBackground = background != Color.TRANSPARENT;
                        }
                    }
                }
            }
        });
    }

    public abstract void onTargetMoved(RectF targetBounds);

    @Override
    public void forwardTouch(MotionEvent ev) {
        // Hands the event to the touch tracker only when the step enables touch and a tracker
        // exists.
        try {
            if (pageConfig != null && pageConfig.getStepInfo() != null
                    && pageConfig.getStepInfo().isTouchEnabled() && touchTracker != null) {
                touchTracker.process(ev);
            }

        } catch (Exception e) {
            Logger.log(e.getMessage());
        }

    }

    /**
     * Like focusEditText, but it always focuses the field and takes over only its editor listener.
     * After the keyboard request it makes the overlay fill its parent's height.
     */
    public void focusInput(View view) {
        try {

            View editText = ViewUtils.findChildOfType(EditText.class, view);
            if (editText instanceof EditText) {
                EditText editNow = (EditText) editText;
                editNow.requestFocus();
                editNow.setOnEditorActionListener(this);
                final Activity activity = ViewUtils.getActivity(editNow);
                if (activity != null) {
                    activity.getWindow().getAttributes().softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;

                }
                final Application application = ABBIManager.getApplication();
                if (application != null) {
                    final InputMethodManager imm = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // With a hardware keyboard attached the soft keyboard is requested with
                        // SHOW_FORCED. Otherwise it uses SHOW_IMPLICIT.
                        if (ViewUtils.hasHardwareKeyboard(view.getContext())) {
                            imm.showSoftInput(editNow, InputMethodManager.SHOW_FORCED);
                        } else {
                            imm.showSoftInput(editNow, InputMethodManager.SHOW_IMPLICIT);

                        }
                        // Runs only when an InputMethodManager was obtained.
                        getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                }
            }
        } catch (Exception e) {

        }

    }


    @Override
    public void adjustForKeyboard(boolean visible) {
        // A keyboard-hidden callback dismisses the step only once the keyboard has been shown
        // (skipNextDismiss false), in keyboard mode with close-on-blur set, and if no editor
        // action already dismissed it.
        if (!skipNextDismiss && !visible && !editorActionTriggered && keyboardMode && pageConfig != null
                && pageConfig.getStepInfo() != null && pageConfig.getStepInfo().isCloseOnBlur()
        ) {
            this.onDismissed();
            skipNextDismiss = true;
            return;
        }
        if (visible) {
            skipNextDismiss = false;
        }
        try {
            if (getParent() instanceof ViewGroup) {
                Rect visibleFrame = LayoutUtils.getVisibleFrame((ViewGroup) getParent());
                // The overlay's bottom is moved to its top plus the parent's visible height. For
                // example, with top 0 and a visible frame of 1200 px above the keyboard, bottom
                // becomes 1200.
                if (getBottom() != (visibleFrame.height() + getTop())) {
                    setBottom(getTop() + visibleFrame.height());
                    // When the keyboard hides, the layout height is reset. Tablets use the root
                    // view's height or else originalHeight. Phones use the display height, or else
                    // screen height minus top minus status bar.
                    if (!visible) {
                        Point displaySize = ViewUtils.getDisplaySize(getContext());
                        if (ViewUtils.isTablet()) {
                            Activity keyboardActivity = ActivityTracker.getInstance().getCurrentActivity();
                            View mainView = null;
                            if (keyboardActivity != null) {
                                mainView = ViewUtils.findRootView(keyboardActivity, true);
                                if (mainView != null) {
                                    final View finalMain = mainView;
                                    getLayoutParams().height = finalMain.getHeight();
                                } else {
                                    getLayoutParams().height = originalHeight;
                                }
                            } else {
                                getLayoutParams().height = originalHeight;
                            }
                        } else {
                            getLayoutParams().height = (displaySize != null ? displaySize.y :
                                    (ViewUtils.getScreenSize().y - getTop() - ViewUtils.getStatusBarHeight(getContext())));
                        }
                    }
                    invalidate();
                }
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }


    }

    public abstract boolean onTargetTouched(View view, MotionEvent event);

    /**
     * Once the window is shown, a step with a target goes through triggerClose. Steps waiting for
     * a trigger report their event, and the rest close.
     */
    @Override
    public void onWindowShown() {
        super.onWindowShown();
        if (targetView != null) {
            triggerClose();
        }

    }

    @Override
    public void onElementChanged(ElementBounds bounds) {
    }

    @Override
    public void onMotionPassthrough(MotionEvent event) {
    }

    public void scheduleDismiss(View v) {
        if (v != null) {
            // Dismiss shortly after the target view has been detached.
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PromotionOverlayView.dismissFrom(PromotionOverlayView.this);
                }
            }, 50);
        }
    }

    @Override
    public void dismissWhenHidden(final boolean rotation) {
        // Runs on a background executor and acts only for steps waiting for a trigger.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final CaptureStep cStep = PromotionOverlayView.this.pageConfig;
                final StepInfo stepInfo = cStep != null ? cStep.getStepInfo() : null;
                if (stepInfo != null && stepInfo.isWaitingForTrigger()) {
                    boolean elementRemoved = false;
                    // The element counts as removed when the target is gone, its window is GONE,
                    // or the overlay has no parent. Otherwise the experience item is looked up
                    // again in the current activity, and a result with no view also counts as
                    // removed.
                    if (targetView == null || targetView.getWindowVisibility() == View.GONE || getParent() == null) {
                        // dismiss immediately
                        elementRemoved = true;
                    } else {
                        final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                        if (activity != null) {
                            final ElementResult elementResult = ElementFinder.findElementForActivity(new WeakReference<Activity>(activity), cStep.getExperienceItem(), false, false);
                            if (elementResult != null && elementResult.getView() == null) {
                                elementRemoved = true;
                            }
                        }
                    }
                    // A removal is marked in the step's event data and then reported as the step's
                    // event.
                    if (elementRemoved && PromotionOverlayView.this.pageConfig != null && actionListener != null) {
                        PromotionOverlayView.this.pageConfig.getPromotionEventsData().setElementRemoved(true);
                        actionListener.onCtaEvent(stepInfo.getEventId(), stepInfo.getEventName(), PromotionOverlayView.this.promotion.getPromotionId());
                    }
                }
            }
        });
    }

    @Override
    public void onDetached() {
        // Undoes the constructor's wiring: registry, tracker, web tracking, keyboard listener,
        // pre-draw and attach listeners. Throwable is caught so detaching never propagates an
        // error.
        super.onDetached();
        try {
            ViewRegistry.getInstance().unregister(this);
            touchTracker = null;
            if (floatingTarget != null) {
                CaptureManager.getInstance().untrack(floatingTarget.getKey(), this);
                floatingTarget = null;
            }
            KeyboardUtils.removeListener(this);
            if (targetView != null && targetView.getViewTreeObserver() != null) {
                targetView.getViewTreeObserver().removeOnPreDrawListener(this);
                targetView.removeOnAttachStateChangeListener(attachListener);
                attachListener = null;

                // In keyboard mode the app's saved editor and focus listeners are put back on the
                // EditText. A cleared reference restores null.
                if (keyboardMode) {
                    View editText = ViewUtils.findChildOfType(EditText.class, targetView);
                    if (editText instanceof EditText) {
                        EditText editNow = (EditText) editText;
                        editNow.setOnEditorActionListener(savedEditorListener != null ? savedEditorListener.get() : null);
                        editNow.setOnFocusChangeListener(savedFocusListener != null ? savedFocusListener.get() : null);
                    }
                }
                targetView = null;
            }
        } catch (Throwable t) {
            Logger.log(t.getMessage());
        }

    }

    @Override
    public void onEditingFinished(ElementBounds bounds) {
        // Dismisses when web editing ends on a visible floating target, with close-on-focus-lost
        // set and no earlier editor-action dismissal.
        if (floatingTarget != null && floatingTarget.isVisible() && pageConfig != null && pageConfig.getStepInfo() != null
                && pageConfig.getStepInfo().isCloseOnFocusLost()
                && !editorActionTriggered
        ) {
            onDismissed();
        }
    }

    public boolean isTouchInside(MotionEvent event) {
        try {
            if (targetView == null) {
                return false;
            }
            // Uses local or raw coordinates depending on ViewUtils.usesLocalCoords(), and compares
            // them against the matching rectangle.
            final boolean useLocal = ViewUtils.usesLocalCoords();
            int touchX = (int) (useLocal ? event.getX() : event.getRawX());
            int touchY = (int) (useLocal ? event.getY() : event.getRawY());
            // For a WebView target, the web element's rectangle decides the hit instead of the
            // whole view.
            if (targetView instanceof WebView) {
                final ElementDescription elemDesc = ((PromotionData) promotion).getDescription();
                if (elemDesc != null) {
                    final ElementBounds webElemBounds = elemDesc.getWebElemDesc();
                    if (webElemBounds != null) {
                        return webElemBounds.getRect().contains(touchX, touchY);
                    }
                }
            }
            Rect targetBounds = new Rect();
            targetView.getGlobalVisibleRect(targetBounds);
            // For example, visible bounds (100,200)-(300,260) contain a touch at (150,230), so the
            // touch counts as inside.
            return targetBounds.contains(touchX, touchY);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Stops tracking for locked promotions and removes this overlay's touch listener. It then
     * reports the step's event when both a listener and step info exist.
     */
    public void onDismissed() {
        try {
            final PromotionData data = (PromotionData) this.promotion;
            if (data != null && (data).isLocked() && floatingTarget != null) {
                CaptureManager.getInstance().untrack(floatingTarget.getKey(), this);
            }
            this.setOnTouchListener(null);
        } catch (Exception e) {

        }

        StepInfo stepInfo = null;
        if (actionListener != null && pageConfig != null) {
            stepInfo = pageConfig.getStepInfo();
        }
        if (actionListener != null && stepInfo != null) {
            actionListener.onCtaEvent(stepInfo.getEventId(), stepInfo.getEventName(), promotion.getPromotionId());
        }
    }

    @Override
    public void onTargetHidden(ElementBounds bounds) {
        // Acts only on bounds of type 8. After untracking, it either reports the trigger event or
        // closes, following the same split as triggerClose.
        if (bounds != null && bounds.getType() == 8) {
            CaptureManager.getInstance().untrack(bounds.getKey(), this);

            if (promotion != null && promotion.isCurrentStepWT()) {
                if (pageConfig != null && pageConfig.getStepInfo() != null && pageConfig.getStepInfo().isWaitingForTrigger()) {
                    final StepInfo stepInfo = pageConfig.getStepInfo();
                    actionListener.onCtaEvent(stepInfo.getEventId(), stepInfo.getEventName(), promotion.getPromotionId());
                    return;
                }
            }
            if (handler != null) {
                handler.onClose();
            }

        }
    }

    /**
     * Does not reposition anything: it schedules the same delayed close that a target detach does.
     */
    public void refreshPosition() {
        this.scheduleDismiss(targetView);
    }

    @Override
    public void onTargetUpdated(ElementBounds bounds) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        try {
            if (keyboardMode && (pageConfig != null) && (pageConfig.getStepInfo() != null) && (pageConfig.getStepInfo().isDismissOnEditorAction())) {
                // The keyboard is hidden here only with a hardware keyboard attached and a done,
                // next, go or search action.
                if (ViewUtils.hasHardwareKeyboard(v.getContext()) && (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    KeyboardUtils.hideKeyboard(v);
                }
                editorActionTriggered = true;
                this.onDismissed();
            } else {
                // In any other case the next keyboard-hidden callback must not dismiss the step.
                skipNextDismiss = true;
            }
        } catch (Exception exx) {

        }
        // The app's saved editor listener still gets every action, whether or not the step was
        // dismissed.
        if (savedEditorListener != null && savedEditorListener.get() != null) {
            try {
                savedEditorListener.get().onEditorAction(v, actionId, event);
            } catch (Exception e) {
                Logger.log("failed to call onEditorAction " + e.getMessage());
            }
        }
        // Returning false leaves the action unconsumed by this listener, so TextView's default
        // handling still runs.
        return false;
    }

    @Override
    public boolean onPreDraw() {
        try {
            if (targetView != null) {
                int[] currentLocation = LayoutUtils.getCurrentLocation(targetView);
                // Work happens only when the target actually moved since the last frame.
                if (!Arrays.equals(screenPosition, currentLocation)) {
                    if (targetView instanceof WebView) {
                        final RectF targetBounds = floatingTarget != null ? floatingTarget.getRect() : null;
                        if (targetBounds != null) {
                            // WebView targets move their floating rectangle vertically only. For
                            // example, y going from 400 to 350 gives dy -50, and the rectangle
                            // shifts up 50 px.
                            int dy = currentLocation[1] - screenPosition[1];
                            targetBounds.offset(0f, dy);
                            onTargetMoved(targetBounds);
                        }
                    } else if (ElementFinder.isElementVisible(targetView)) {

                        int dx = currentLocation[0] - screenPosition[0];
                        int dy = currentLocation[1] - screenPosition[1];
                        onPositionChanged(dx, dy);
                    } else {
                        // A target no longer visible schedules a delayed close when there is no
                        // capture step, or when the step has touch disabled.
                        if (pageConfig == null || (pageConfig.getStepInfo() != null && !pageConfig.getStepInfo().isTouchEnabled())) {
                            // Everything's off the screen now
                            refreshPosition();
                        }
                    }
                    if (highlighter != null) {
                        highlighter.refresh();
                    }
                    screenPosition = Arrays.copyOf(currentLocation, currentLocation.length);
                }
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
        // Always returns true so the current draw pass goes ahead.
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        try {
            // With touch enabled, touches outside the target are consumed (true) and touches
            // inside pass through (false).
            if (pageConfig != null && pageConfig.getStepInfo() != null && pageConfig.getStepInfo().isTouchEnabled()) {
                return !isTouchInside(event);
            }

        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
        // Otherwise only ACTION_DOWN reaches onTargetTouched. Every other action is left
        // unconsumed.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        return onTargetTouched(view, event);
    }
}
