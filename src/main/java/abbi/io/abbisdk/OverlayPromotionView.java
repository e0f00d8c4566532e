/*
 * Builds a walkthrough overlay with a styled mask and a content container for each configured
 * component, then keeps that container placed next to a target view. The constructor builds the
 * views through addViews, picks a transition, and makes accessibility clicks on the target dismiss
 * the overlay. The container registers this view as its global layout listener. Each layout pass
 * in onGlobalLayout moves the container above the keyboard, clamps it to the screen, or flips it
 * to the other side of the target, and the listener is removed once the container needs no further
 * adjustment. Touch callbacks choose between dismissing, focusing an input, cancelling or blocking
 * the touch.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

/**
 * Promotion overlay that positions its container relative to the target view
 * and reacts to touches on and around the target.
 */
@SuppressLint("ViewConstructor")
public class OverlayPromotionView extends PromotionOverlayView implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Cleared by the first layout pass that applies the transition, so onGlobalLayout applies the
     * transition at most once.
     */
    public boolean needsPositioning = true;

    public OverlayPromotionView(Context context, RelativeLayout.LayoutParams l, WMPromotionObject promotionObject, CtaElement.CtaListener listener) {
        super(context, l, promotionObject, listener);
        Walkthrough promo = (Walkthrough) promotionObject;
        addViews(context);
        // A page-level transition takes precedence; the walkthrough's own transition is only the
        // fallback.
        this.transition = pageConfig != null && pageConfig.getTransition() != null ? pageConfig.getTransition() : promo.getTransition();
        applyTransition(this.transition);
        try {
            final AccessibilityHelper accessibilityHelper = ActivityTracker.getInstance().getAccessibilityHelper();
            // Replacing the target's accessibility delegate means a click reported through
            // accessibility services dismisses the overlay just as a direct touch would.
            if (targetView != null && accessibilityHelper != null && accessibilityHelper.isEnabled()) {
                targetView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                        super.onPopulateAccessibilityEvent(host, event);
                        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                            onDismissed();
                        }
                    }
                });
            }
            // Raises the overlay above siblings at default elevation; ViewCompat ignores this on
            // platforms without translation Z.
            ViewCompat.setTranslationZ(this, 1.0f);
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * Walks the page components in order and looks up each one's layout by canvas id, skipping
     * components without one. A mask applies its style; a promotion builds the content container.
     * A failed container creation returns at once, so later components are never processed.
     */
    private void addViews(Context context) {
        try {
            if (pageConfig == null) return;
            for (OverlayComponent component : pageConfig.getComponents()) {
                int id = component.getCanvasId();
                ScreenLayout layout = pageConfig.getLayouts().get((id));
                if (layout == null) continue;
                final ComponentModel model = ComponentFactory.create(layout.getStyle());
                switch (component.getType()) {
                    //mask
                    case COMPONENT_TYPE_MASK:
                        applyStyle(model);
                        break;
                    case COMPONENT_TYPE_PROMOTION:
                        // In full-height mode no container, shadow or layout listener is added
                        // here.
                        if (useFullHeight) break;
                        contentContainer = createContainer(context);
                        if (contentContainer == null) {
                            return;
                        } else {
                            this.containerRef = new WeakReference<>(contentContainer);
                        }
                        // Registering before the container is attached means its first layout pass
                        // already runs the positioning logic.
                        this.contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);
                        try {
                            if (style != null && style.getShadow() != null) {
                                shadow = new FrameLayout(context);
                                CtaViewFactory.applyShadow(shadow, pageParams, style);
                                // Adding the shadow before the container puts it beneath the
                                // container in child drawing order.
                                addView(shadow);
                            }
                        } catch (Exception e) {
                            Logger.log("failed to add shadow " + e.getMessage());
                        }
                        addView(this.contentContainer);
                        break;
                }
            }
        } catch (Exception e) {
            Logger.log(e.toString());
        }
    }

    @Override
    public void onPositionChanged(int scrollX, int scrollY) {
        // Scrolling moves the target on screen, so the highlight is redrawn.
        if (highlighter != null) highlighter.refresh();
    }

    @Override
    public void onElementShown(ElementBounds bounds) {
        super.onElementShown(bounds);
        try {
            if (this.highlighter != null) {
                highlighter.setBounds(bounds.getRect());
            }
            // Web element bounds are stored on the description because onGlobalLayout uses them as
            // the target rectangle when the target is a WebView.
            ElementDescription desc = ((Walkthrough) promotion).getElementDescription();
            if (desc != null) desc.setWebElemDesc(bounds);
        } catch (Exception e) {
            Logger.log(e.toString());
        }
    }

    @Override
    public void onTargetMoved(RectF bounds) {
        if (highlighter != null) highlighter.setBounds(bounds);
    }

    @Override
    public boolean onTargetTouched(View touchView, MotionEvent event) {
        // A true return consumes the touch. Inside the target, the overlay is dismissed unless the
        // target requires an action and is an input, so the user can type into it. In keyboard
        // mode without a required action, the input is focused instead. Inside touches return
        // false so they reach the target, except with dismiss-on-touch. Outside touches may cancel
        // and are consumed only when the style blocks them.
        Walkthrough promo = (Walkthrough) promotion;
        if (isTouchInside(event)) {
            if (this.pageConfig != null && this.pageConfig.isDismissOnTouch()) {
                onDismissed();
                return true;
            } else if (promo.requiresTargetAction() || !keyboardMode) {
                if (promo.requiresTargetAction()) {
                    if (promo.getElementDescription() != null && promo.getElementDescription().isInput()) {
                        //do not dismiss
                    } else {
                        onDismissed();
                    }
                } else {
                    onDismissed();
                }
            } else {
                if (targetView != null)
                    focusInput(targetView);
            }
            return false;
        } else {
            if (promo.getPage() != null &&
                    promo.getPage().getSettings() != null &&
                    promo.getPage().getSettings().isCancelOnOutsideTouch()) {
                cancel();
                return this.style != null && this.style.isBlockingOutsideTouches();
            }
            return this.style != null && this.style.isBlockingOutsideTouches();
        }
    }

    @Override
    public void onMotionPassthrough(MotionEvent motionEvent) {
        // touchView is never read by onTargetTouched, so passing null is enough here.
        onTargetTouched(null, motionEvent);
    }

    @Override
    public void dismissWhenHidden(boolean hide) {
        super.dismissWhenHidden(hide);
    }

    @Override
    public void onTargetUpdated(ElementBounds bounds) {
        super.onTargetUpdated(bounds);
        // Dismisses on update only for a floating target whose page settings ask for it.
        // editorActionTriggered is set before onDismissed runs so the dismissal sees it.
        if (floatingTarget != null
                && pageConfig != null
                && floatingTarget.isFloating()
                && pageConfig.getSettings() != null
                && pageConfig.getSettings().isDismissOnUpdate()) {
            editorActionTriggered = true;
            onDismissed();
        } else {
            skipNextDismiss = true;
        }
    }

    @Override
    public void onGlobalLayout() {
        try {
            if (containerRef == null || containerRef.get() == null) return;
            // Vertical offset of the overlay's parent below the status bar. Example: parent top
            // 136 and status bar 80 give 56; a parent at or above the status bar leaves 0.
            int parentOffset = 0;
            //we check if this view is to be added below a toolbar, so we have
            // to adjust for that.
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            if (activity != null) {
                int statusBarHeight = ViewUtils.getStatusBarHeight(activity);
                int parentTop;
                View parent = null;
                if (getParent() instanceof View) {
                    parent = (View) getParent();
                }
                parentTop = parent != null ? parent.getTop() : activity.getWindow()
                        .findViewById(android.R.id.content).getTop();
                if (parentTop > statusBarHeight) {
                    parentOffset = parentTop - statusBarHeight;
                }
            }

            //align element directly above the keyboard if a bottom alignment is used.
            //there might be a small scroll up.
            boolean contained = true;
            Walkthrough promo = (Walkthrough) promotion;
            ElementDescription desc = promo.getElementDescription();
            // Input targets and targets containing an EditText are treated as keyboard-driven.
            if ((desc != null && desc.isInput()) ||
                    (targetView != null && ViewUtils.findChildOfType(EditText.class, targetView) != null)) {
                if (style != null &&
                        !TextUtils.isEmpty(style.getPosition()) &&
                        style.getPosition().equals("bottom")) {
                    Rect rect = new Rect();
                    containerRef.get().getRootView().getWindowVisibleDisplayFrame(rect);
                    // Puts the container's bottom edge at the bottom of the visible frame, which
                    // sits just above the soft keyboard when it is open. Example: frame 0 to 1200,
                    // height 300 and offset 56 gives y = 844.
                    float y = rect.bottom - rect.top -
                            containerRef.get().getHeight() - parentOffset;
                    containerRef.get().setY(y);
                }
                // Keeping contained false leaves the listener registered, so later layouts caused
                // by the keyboard opening or closing reposition the container again.
                contained = false;
            }
            //keep the container from starting above the top of the screen.
            Rect bounds = new Rect();
            containerRef.get().getGlobalVisibleRect(bounds);
            // Example: a container whose global top is -40 is moved to y = parentOffset.
            if (bounds.top < 0) containerRef.get().setY(parentOffset);


            Rect viewBounds = new Rect();
            // viewBounds stays empty when there is no target or no stored web bounds. An empty
            // rectangle never intersects the clamped container, whose left is at least 0, so no
            // flip happens.
            if (targetView != null) {
                if (targetView instanceof WebView) {
                    if (desc != null) {
                        ElementBounds webBounds = desc.getWebElemDesc();
                        if (webBounds != null) {
                            RectF rect = webBounds.getRect();
                            if (rect != null)
                                viewBounds = new Rect((int) rect.left,
                                        (int) rect.top, (int) rect.right, (int) rect.bottom);
                        }
                    }

                } else {
                    targetView.getGlobalVisibleRect(viewBounds);
                }
            }

            Rect viewPort = new Rect();
            containerRef.get().getRootView().getWindowVisibleDisplayFrame(viewPort);
            // True when the container fits either above the target or below it. Example: height
            // 300, offset 56 and target top 400 give 356 <= 400, so it fits above.
            boolean fits = bounds.height() + parentOffset <= viewBounds.top ||
                    viewBounds.bottom + bounds.height() <= viewPort.bottom;

            //clamp the container bounds to the visible screen area
            if (bounds.left < 0) {
                bounds.right -= bounds.left;
                bounds.left = 0;
            }

            if (bounds.top < 0) {
                bounds.bottom -= bounds.top;
                bounds.top = 0;
            }
            if (bounds.right > viewPort.right) {
                bounds.left -= bounds.right - viewPort.right;
                bounds.right = viewPort.right;
            }

            if (bounds.bottom > viewPort.bottom) {
                bounds.top -= bounds.bottom - viewPort.bottom;
                bounds.bottom = viewPort.bottom;
            }
            // Flips only when there is room, the clamped container overlaps the target, and there
            // are no coordinates or the y coordinate reads as zero.
            if (style != null &&
                    fits &&
                    bounds.intersect(viewBounds) &&
                    (TextUtils.isEmpty(style.getCoordinates()) || StyleReader.readInt("y", style.getCoordinates(), 100) == 0)) {
                //the container covers the target, so move it to the other side
                String position = "bottom";
                // An empty position becomes "bottom"; "top" becomes "bottom"; any other value
                // becomes "top".
                if (!TextUtils.isEmpty(style.getPosition()) &&
                        !style.getPosition().equals("top"))
                    position = "top";
                style.setPosition(position);
                style.setArrowPosition(position);
                style.setAlignment(position);
                // createContainer is used only to compute layout params for the new position. Only
                // those params are copied onto the existing container, and the new layout is never
                // added.
                RelativeLayout layout = createContainer(getContext());
                if (layout != null)
                    containerRef.get().setLayoutParams(layout.getLayoutParams());
                contained = false;
            } else if ((contained ||
                    (transition != null && !ViewAnimations.isVerticalSlide(transition)))
                    && needsPositioning) {
                // The flag is cleared before applying the transition so later layout passes never
                // replay it.
                this.needsPositioning = false;
                applyTransition(this.transition);
            }
            // The listener is removed only when no keyboard alignment or flip happened on this
            // pass.
            if (contained)
                containerRef.get().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }
}
