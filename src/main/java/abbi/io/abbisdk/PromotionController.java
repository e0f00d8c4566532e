/*
 * Decides which promotion to show and drives it on screen, as one process-wide instance. Event-bus
 * broadcasts and a repeating decision pass both run on one task thread, so the two are handled in
 * order against each other. Each pass refreshes launcher overlays first, then does one of three
 * things: start a deferred walkthrough, present a promotion stored by requestPromotion, or pick
 * the first eligible session campaign. Non-walkthrough promotions are shown through
 * startPromotion, which replaces the overlay of the matching kind, while walkthroughs are played
 * by a WalkthroughPlayer whose step, CTA and close callbacks come back here. The overlays, the
 * player, currentPromotion and drawingInProgress are shared by all these paths, and
 * resetActivePromotion clears most of them together.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.info.WMCampaignInfo;
import abbi.io.abbisdk.model.WMPromotionObject;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Main orchestration engine for the promotion presentation lifecycle.
 */
public class PromotionController implements WalkthroughPlayer.WalkthroughListener,
        EventBus.BroadcastListener,
        PromotionPresenter.PromotionListener {

    /**
     * Lazily created by getInstance; it is written only inside the LOCK block, so concurrent first
     * callers end up with the same controller.
     */
    public static PromotionController instance;
    public static final Object LOCK = new Object();

    /**
     * Presenter for the non-launcher promotion on screen. While it is non-null, decidePresentation
     * presents neither pending requests nor static campaigns, and startWalkthrough defers instead
     * of starting.
     */
    public PromotionPresenter campaignOverlay;
    /**
     * Launchers have their own presenter slot, so a launcher and a campaign overlay can be shown
     * at the same time. refreshActiveCampaigns decides on each pass whether to dismiss it or fill
     * it.
     */
    public PromotionPresenter launcherOverlay;
    /**
     * The running walkthrough player; there is at most one, because startWalkthrough only creates
     * a player when this is null. While it is set, decidePresentation does nothing beyond
     * refreshing launchers.
     */
    public WalkthroughPlayer walkthrough;
    /**
     * Set by presentPromotion for session campaigns and by startWalkthrough. The foreground
     * broadcast re-shows it, and a TRIGGER_API request records a cancel click against it before
     * replacing it.
     */
    public WMPromotionObject currentPromotion;

    /**
     * Starts true, so every decision pass returns at once until the DATA_FETCHED broadcast clears
     * it on the decision thread.
     */
    public AtomicBoolean dataPending = new AtomicBoolean(true);
    /**
     * Raised by the configuration broadcast and consumed once by decidePresentation, which calls
     * handleConfigChange and then lowers it. It is only consumed on passes with no walkthrough
     * running, so it can wait across several passes.
     */
    public boolean configurationChanged = false;
    /**
     * Raised just before a static non-walkthrough campaign is presented; while it is true,
     * presentStaticCampaigns presents nothing. It is lowered by onPromotionAction,
     * resetActivePromotion, a screen change with an overlay up, and a failed pending request.
     */
    public boolean drawingInProgress = false;

    /**
     * A walkthrough that startWalkthrough could not start because a campaign overlay was showing.
     * Once the overlay is gone, decidePresentation hands it to presentWalkthroughStep and clears
     * it.
     */
    public PromotionData pendingWalkthrough;
    /**
     * Id of the promotion asked for through requestPromotion; 0 means no request is waiting. The
     * three fields below belong to the same request and are applied when it is presented.
     */
    public long pendingPromotionId;
    public PromotionEvents.PresentationType pendingType;
    public long pendingSourceId;
    public String pendingTag;
    /**
     * Id of the session launcher most recently presented by refreshActiveCampaigns. Its evaluation
     * is re-checked to decide whether the launcher overlay must be dismissed.
     */
    public long activePromotionId;
    /**
     * The self-reposting decision loop. A null value means no loop is scheduled, and setting it to
     * null stops the loop from posting itself again.
     */
    public Runnable decideRunnable = null;
    /**
     * Start step taken from the last request. Null or a negative value means the walkthrough
     * starts at its default step.
     */
    public Integer startStepIndex = null;

    public TaskThread decisionThread;

    /**
     * Double-checked creation: instance is read once without the lock and read again under LOCK
     * before constructing, so only the first caller builds the controller.
     */
    public static PromotionController getInstance() {
        PromotionController local = instance;
        if (local == null) {
            synchronized (LOCK) {
                local = instance;
                if (local == null) {
                    instance = local = new PromotionController();
                }
            }
        }
        return local;
    }

    public PromotionController() {
        // Subscription happens before decisionThread is assigned. Any broadcast delivered in that
        // window reaches onBroadcastEvent while decisionThread is still null.
        subscribeToEvents();
        decisionThread = new TaskThread("PPD");
    }

    /**
     * Starts a native-view walkthrough step. A spotlight is built around the target view only when
     * both a current activity and the view exist; otherwise the step starts with just the element
     * description. Any exception is logged and the step is not shown.
     */
    private void showWithView(PromotionData data, ElementResult elementResult) {
        try {
            View element = elementResult.getView();
            ElementDescription description = elementResult.getItem().getElement();
            Activity topActivity = ActivityTracker.getInstance().getCurrentActivity();
            if (topActivity != null && element != null) {
                SpotlightShape spotlightShape = new SpotlightShape(topActivity, element);
                data.setSpotlightShape(spotlightShape);
            }
            data.setElementDescription(description);
            startPromotion(data);
        } catch (Exception ex) {
            Logger.error(ex.toString());
        }
    }

    // Simulates a tap on the step's element after the step's delay, optionally showing a tap animation first.
    private void showAfterDelay(final PromotionData promotion, final CaptureStep step, final ElementResult elementResult) {
        // When the step has auto action disabled, nothing is scheduled, so the step neither taps
        // nor pauses the walkthrough. Otherwise the work runs on the main looper after the step's
        // own delay.
        if (!step.isAutoActionDisabled()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        float x;
                        float y;
                        // For web content the tap point is the centre of the web element's
                        // rectangle. If the description, bounds or rectangle is missing, the point
                        // stays at (0,0).
                        if (elementResult.isWebView()) {
                            ElementDescription description = elementResult.getItem().getElement();
                            x = 0.0F;
                            y = 0.0F;
                            if (description != null) {
                                ElementBounds bounds = description.getWebElemDesc();
                                if (bounds != null) {
                                    RectF elementRect = bounds.getRect();
                                    if (elementRect != null) {
                                        x = elementRect.centerX();
                                        y = elementRect.centerY();
                                    }
                                }
                            }
                        } else {
                            // For native views the tap point is the centre of the view's global
                            // visible rectangle. With no view the rectangle stays empty, so the
                            // tap lands at (0,0).
                            Rect rect = new Rect();
                            View element = elementResult.getView();
                            if (element != null) {
                                element.getGlobalVisibleRect(rect);
                            }
                            x = rect.centerX();
                            y = rect.centerY();
                        }

                        // Steps whose selector marks the element as on a dialog are tapped on the
                        // dialog root; all others are tapped on the activity root. If that root is
                        // null, nothing is tapped or tracked.
                        boolean inDialog = step.getSelector() != null && step.getSelector().getElement() != null
                                && step.getSelector().getElement().isOnDialog();
                        final View rootView = inDialog ? ViewUtils.getDialogRootView() : ViewUtils.getActivityRootView();
                        if (rootView != null) {
                            if (step.showsTapAnimation()) {
                                Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                                if (activity != null) {
                                    final TapIndicatorView indicator = new TapIndicatorView(activity, (int) x, (int) y);
                                    // Inside a dialog, the indicator is added to the dialog root.
                                    // Its coordinates are shifted into the container's window
                                    // space: a tap at (500,900) with the container at (100,300)
                                    // draws at (400,600). The unshifted point is what gets
                                    // tapped.
                                    if (inDialog && elementResult.getView() != null) {
                                        ViewGroup group = (ViewGroup) ViewUtils.getDialogRootView();
                                        View container = ViewUtils.getContainerView(elementResult.getView());
                                        int[] location = new int[2];
                                        container.getLocationInWindow(location);
                                        indicator.setCenter((int) (x - (float) location[0]), (int) (y - (float) location[1]));
                                        indicator.setLayoutParams(new RelativeLayout.LayoutParams(container.getWidth(), container.getHeight()));
                                        if (group != null) {
                                            group.addView(indicator);
                                        }
                                    } else {
                                        ViewUtils.addOverlayView(activity, indicator, true);
                                    }
                                    // The indicator plays its animation first. The tap is
                                    // delivered 600 ms later, after the indicator is removed, so
                                    // the animation is visible before the UI reacts.
                                    indicator.animateTap();
                                    final float tapX = x;
                                    final float tapY = y;
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ViewUtils.removeOverlayView(indicator);
                                            // After the tap, the step click is tracked with the
                                            // value 5, the same value the immediate branch uses,
                                            // and the player is paused. With no walkthrough the
                                            // tap still happens, but nothing is tracked.
                                            TapSimulator.tap(rootView, tapX, tapY);
                                            if (walkthrough != null) {
                                                PromotionAnalytics.trackStepClick(promotion, step, walkthrough.getNextStep(), 5);
                                                walkthrough.pause();
                                            }
                                        }
                                    }, 600L);
                                }
                            } else {
                                // With no tap animation, the tap happens as soon as the step delay
                                // fires.
                                TapSimulator.tap(rootView, x, y);
                                if (walkthrough != null) {
                                    PromotionAnalytics.trackStepClick(promotion, step, walkthrough.getNextStep(), 5);
                                    walkthrough.pause();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Logger.error(ex.getMessage());
                    }
                }
            }, step.getAutoActionDelay());
        }
    }

    /**
     * Starts a web-view walkthrough step. The element description is set whenever it exists, but a
     * spotlight is built only when the web bounds, a current activity and the host view are all
     * present. With no description, the step starts with neither.
     */
    private void showWithElement(PromotionData data, ElementResult elementResult) {
        try {
            Activity topActivity = ActivityTracker.getInstance().getCurrentActivity();
            ElementDescription description = elementResult.getItem().getElement();
            if (description != null) {
                data.setElementDescription(description);
                ElementBounds bounds = description.getWebElemDesc();
                if (bounds != null && topActivity != null && elementResult.getView() != null) {
                    RectF elementRect = bounds.getRect();
                    SpotlightShape spotlightShape = new SpotlightShape(topActivity, elementResult.getView(), elementRect);
                    data.setSpotlightShape(spotlightShape);
                }
            }
            startPromotion(data);
        } catch (Exception ex) {
            Logger.error(ex.toString());
        }
    }

    /**
     * Keeps one presenter per slot: the existing presenter of the same kind, launcher or campaign,
     * is destroyed before the new one starts. Every start is announced on the event bus with the
     * promotion id.
     */
    private void startPromotion(WMPromotionObject promotion) {
        if (promotion.isLauncher()) {
            dismissLauncherOverlay();
            launcherOverlay = new PromotionPresenter(promotion, this);
            launcherOverlay.start();
        } else {
            dismissCampaignOverlay();
            campaignOverlay = new PromotionPresenter(promotion, this);
            campaignOverlay.start();
        }

        Bundle eventData = new Bundle();
        eventData.putLong("walkme.sdk.PROMOTION_ID", promotion.getPromotionId());
        EventBus.getInstance().broadcast("walkme.sdk.KEY_SHOUTOUT_STARTED", eventData);

        // Walkthroughs are not counted here; their impressions come through onPromotionShown.
        // Non-walkthroughs are counted on every call, so re-showing after returning to the
        // foreground counts them again.
        if (!promotion.isWalkthrough()) {
            recordImpression(promotion);
            PromotionAnalytics.incrementDisplayCount(promotion);
        }

        PromotionUtils.markPromoSeen(promotion);
    }

    private void dismissLauncherOnClose(String cta, WMPromotionObject promotion) {
        try {
            if (launcherOverlay != null && cta.equals("abbi://close")) {
                PromotionManager helper = CounterManager.getInstance().getPromotionManager();
                if (helper != null) {
                    helper.removeLauncherPromotion(promotion.getPromotionId());
                }
                CounterManager.getInstance().clearLauncher();
                dismissLauncherOverlay();
            }
        } catch (Exception ex) {
            Logger.error("Can't check If Need To Dismiss Launcher, error is: " + ex.getMessage());
        }
    }

    /**
     * Walkthroughs and launchers carry a sent flag, so their impression is tracked at most once
     * per object: a launcher passed here twice tracks on the first call and returns on the second.
     * Every other kind is tracked on each call, and all exceptions are swallowed.
     */
    private void recordImpression(WMPromotionObject promotion) {
        try {
            if (promotion.isWalkthrough() || promotion.isLauncher()) {
                if (promotion.wasImpressionSent()) {
                    return;
                }
                promotion.setImpressionSent();
            }

            PromotionAnalytics.trackPromoImpression(promotion);
        } catch (Exception ex) {
        }
    }

    /**
     * Fires only when a listener is registered, the campaign JSON is available, and the promotion
     * has a last CTA. The user and device attribute maps are copied into new HashMaps before they
     * reach the listener.
     */
    private void notifyCampaignDismissedInstance(WMPromotionObject promotion) {
        ABBI.WMCampaignInfoListener campaignListener = ABBIManager.getCampaignInfoListener();
        if (campaignListener != null) {
            JSONObject galleryCampaign = SdkContext.getInstance().getCampaignJson();
            if (galleryCampaign != null && promotion.getLastCta() != null) {
                WMCampaignInfo infoEvent = new WMCampaignInfo(
                        galleryCampaign,
                        promotion.getLastCta(),
                        String.valueOf(promotion.getLastCtaId()),
                        String.valueOf(promotion.getPromotionId()),
                        new HashMap<>(SdkContext.getInstance().getSessionData().getUserAttributes()),
                        new HashMap<>(SdkContext.getInstance().getSessionData().getDeviceAttributes())
                );
                campaignListener.onCampaignDismissed(infoEvent);
            }
        }
    }

    /**
     * Carries no CTA or CTA id, only the promotion id and copies of the session's user and device
     * attributes.
     */
    private void notifyCampaignPresented(WMPromotionObject promotion) {
        ABBI.WMCampaignInfoListener campaignListener = ABBIManager.getCampaignInfoListener();
        if (campaignListener != null) {
            JSONObject galleryCampaign = SdkContext.getInstance().getCampaignJson();
            WMCampaignInfo infoEvent = new WMCampaignInfo(
                    galleryCampaign,
                    null,
                    null,
                    String.valueOf(promotion.getPromotionId()),
                    new HashMap<>(SdkContext.getInstance().getSessionData().getUserAttributes()),
                    new HashMap<>(SdkContext.getInstance().getSessionData().getDeviceAttributes())
            );
            campaignListener.onCampaignPresented(infoEvent);
        }
    }

    /**
     * When a non-negative start index is set, the step at that index is tagged SELECTED_STEP; SWT
     * and regular walkthroughs look the step up differently. It returns true even when
     * startWalkthrough defers or ignores the request, so callers always clear their pending state.
     */
    private boolean presentWalkthroughStep(PromotionData promotion) {
        if (startStepIndex != null && startStepIndex >= 0) {
            WMPromotionObject step = promotion.isSWT() ? promotion.getSwtStepAt(startStepIndex) : promotion.getStepAt((int) startStepIndex);
            if (step != null) {
                step.getPromotionEventsData().addStepEvent(PromotionEvents.StepEvent.SELECTED_STEP);
            }
        }
        startWalkthrough(promotion, startStepIndex);
        return true;
    }

    /**
     * Subscribes to five bus keys; each one reaches onBroadcastEvent, which decides what to do
     * with it.
     */
    private void subscribeToEvents() {
        EventBus eventBus = EventBus.getInstance();
        eventBus.register(this, "walkme.sdk.DATA_FETCHED", "walkme.sdk.BUS_KEY_CONFIGURATION_CHANGED",
                "walkme.sdk.SCREEN_CHANGED", "walkme.sdk.PROMOTION_CALL_DISMISS", "walkme.sdk.IS_APP_FOREGROUND");
    }

    /**
     * The field is nulled after destroy, so hasLauncherOverlay and the decision rules see the slot
     * as free. Calling it again with nothing shown does nothing.
     */
    private void dismissLauncherOverlay() {
        if (launcherOverlay != null) {
            launcherOverlay.destroy();
            launcherOverlay = null;
        }
    }

    /**
     * The campaign slot is freed the same way; a null campaignOverlay is what lets a pass present
     * the next campaign or deferred walkthrough.
     */
    private void dismissCampaignOverlay() {
        if (campaignOverlay != null) {
            campaignOverlay.destroy();
            campaignOverlay = null;
        }
    }

    //region Decision Making

    private void decidePresentation() {
        // Nothing is decided until the first data fetch has been reported on the bus.
        if (dataPending.get()) {
            Logger.verbose("decide() stopped. data wasn't fetched yet.");
            return;
        }

        // Launchers are refreshed on every pass before any other check, so they are handled even
        // while a walkthrough or campaign overlay is active.
        refreshActiveCampaigns();

        // The deferred walkthrough is used only when one is waiting and no campaign overlay is up.
        // This branch is also entered while a campaign overlay is showing, which is why the checks
        // below test campaignOverlay again.
        if (pendingWalkthrough == null || campaignOverlay != null) {
            if (walkthrough != null) {
                try {
                    Logger.verbose("decide() stopped. WalkThrough: " + walkthrough.getPromotionId() + " is running.");
                } catch (Exception e) {
                    Logger.error("" + e.getMessage());
                }
            } else {
                // A stored request takes priority over static campaigns. On success the request is
                // cleared and the pass ends. If the promotion cannot be found, the request is kept
                // and retried on the next pass, about one second later.
                if (campaignOverlay == null && hasPendingPromotion()) {
                    if (tryPresentPendingPromotion()) {
                        pendingPromotionId = 0;
                        startStepIndex = null;
                        return;
                    }
                }

                if (configurationChanged) {
                    CounterManager.getInstance().handleConfigChange();
                    configurationChanged = false;
                }

                // The static campaign list is only considered when no campaign overlay is
                // currently showing.
                if (campaignOverlay == null) {
                    presentStaticCampaigns();
                }
            }
        } else {
            if (presentWalkthroughStep(pendingWalkthrough)) {
                pendingWalkthrough = null;
            }
        }
    }

    /**
     * A zero id means no request is waiting.
     */
    private boolean hasPendingPromotion() {
        return (pendingPromotionId != 0);
    }

    /**
     * The promotion is looked up in CounterManager, or in PromotionStore when the app is offline.
     * It is presented only when a presentation type was stored, after the request's source id and
     * tag are attached. An exception clears the request, the drawing flag and the start index, so
     * the failing request is not retried.
     */
    private boolean tryPresentPendingPromotion() {
        try {
            if (pendingPromotionId != 0) {
                WMPromotionObject promotion = CounterManager.getInstance().getPromotion(pendingPromotionId);
                if (AppState.getInstance().isOffline()) {
                    promotion = PromotionStore.getInstance().getPromotionById(pendingPromotionId);
                }
                if (promotion != null && pendingType != null) {
                    promotion.getPromotionEventsData().setSourceId(pendingSourceId);
                    promotion.getPromotionEventsData().setTag(pendingTag);
                    return presentPromotion(promotion, pendingType);
                }
            }
        } catch (Exception e) {
            Logger.error("Error: " + e.getMessage());
            pendingPromotionId = 0;
            drawingInProgress = false;
            startStepIndex = null;
        }
        return false;
    }

    /**
     * Walks the session list in order, skipping promotions that fail capping or evaluation. At
     * most one promotion is presented per pass. For example, with [A capped, B eligible, C] and a
     * free screen, A is skipped, B is removed and presented, and C waits for a later pass.
     */
    private void presentStaticCampaigns() {
        try {
            PromotionManager helper = CounterManager.getInstance().getPromotionManager();
            if (helper == null) {
                return;
            }

            List<WMPromotionObject> promotions = helper.getSessionPromotions();
            if (promotions.isEmpty()) {
                return;
            }

            for (int i = 0; i < promotions.size(); ++i) {
                WMPromotionObject promo = promotions.get(i);

                if (!PromotionUtils.isWithinImpressionLimit(promo, SegmentsCache.getInstance().getSegments())) {
                    Logger.debug("tried to present campaign " + promo.getPromotionId() + " but capping is not valid");
                    continue;
                }
                if (!EvaluationEngine.getInstance().evaluate(promo.getPromotionId())) {
                    Logger.debug(Logger.LogCategory.SEGMENTATION, "tried to present campaign " + promo.getPromotionId() + " but the evaluation is false");
                    continue;
                }

                // When the ActivityTracker reports busy, or an overlay or drawing is in progress,
                // the loop breaks at the first eligible promotion, so later ones are not tried
                // this pass.
                boolean isKeyboardVisible = ActivityTracker.getInstance().isBusy();
                if (campaignOverlay == null && !isKeyboardVisible && !drawingInProgress) {
                    // The promotion is removed from the session list before it is presented. A
                    // walkthrough with no steps, or with no resolvable step, is therefore dropped
                    // without being shown.
                    helper.removeSessionPromotion(promo.getPromotionId());

                    if (promo.isWalkthrough()) {
                        PromotionData swtSession = (PromotionData) promo;
                        if (swtSession.getStepCount() > 0 && WalkthroughPlayer.resolveStep(swtSession, false) != null) {
                            presentWalkthroughStep(swtSession);
                        }
                    } else {
                        // Raised before presenting, so the next pass cannot start a second static
                        // campaign while this one is being drawn.
                        drawingInProgress = true;
                        presentPromotion(promo, PromotionEvents.PresentationType.STATIC);
                    }
                    return;
                } else {
                    Logger.debug("decide() stopped. %s is set to true.", "ABPromotionFragment.isRunning() || mIsKeyboardVisible = " + isKeyboardVisible + " || mIsInProcessOfDrawingPromotion = " + drawingInProgress);
                    break;
                }
            }
        } catch (Exception e) {
            Logger.error("tryPresentingStaticCampaigns() error: " + e.getMessage());
        }
    }

    /**
     * Online with no session launchers, the method returns at once; offline it continues even with
     * an empty list. A showing launcher is dismissed, and CounterManager paused, only when it is
     * not ready to display and the active launcher also fails evaluation. With no launcher
     * showing, either CounterManager's next promotion is shown with its trigger type, or the first
     * session launcher that passes evaluation is shown. Exceptions are ignored.
     */
    private void refreshActiveCampaigns() {
        try {
            PromotionManager helper = CounterManager.getInstance().getPromotionManager();
            if (helper == null) {
                return;
            }

            List<WMPromotionObject> sessionLaunchers = helper.getLauncherPromotions();
            if (sessionLaunchers.isEmpty() && !AppState.getInstance().isOffline()) {
                return;
            }

            if (launcherOverlay != null) {
                if (!PromotionUtils.isReadyToDisplay() && !EvaluationEngine.getInstance().evaluate(activePromotionId)) {
                    CounterManager.getInstance().setPaused(true);
                    dismissLauncherOverlay();
                }
            } else {
                if (PromotionUtils.isReadyToDisplay()) {
                    WMPromotionObject activePromo = CounterManager.getInstance().getNextPromotion();
                    if (activePromo != null) {
                        presentPromotion(activePromo, activePromo.getPromotionEventsData().getTriggerEvent());
                    }
                } else {
                    for (int i = 0; i < sessionLaunchers.size(); ++i) {
                        WMPromotionObject launcherPromo = sessionLaunchers.get(i);
                        if (EvaluationEngine.getInstance().evaluate(launcherPromo.getPromotionId())) {
                            activePromotionId = launcherPromo.getPromotionId();
                            presentPromotion(launcherPromo, PromotionEvents.PresentationType.STATIC);
                            break;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    //endregion

    public void requestPromotion(long promotionId, PromotionEvents.PresentationType presentationType, long sourceId, String tag, Integer startStepIndex) {
        // The request is only stored here; the next decision pass presents it. A TRIGGER_API
        // request records a cancel click for the non-walkthrough promotion on screen. The reset
        // then frees the campaign slot and the player so the pass can act, but the launcher
        // overlay is left alone.
        this.pendingPromotionId = promotionId;
        this.pendingType = presentationType;
        this.pendingSourceId = sourceId;
        this.pendingTag = tag;
        this.startStepIndex = startStepIndex;

        if (presentationType == PromotionEvents.PresentationType.TRIGGER_API && currentPromotion != null && !currentPromotion.isWalkthrough()) {
            PromotionAnalytics.trackPromoClickWithCta(currentPromotion, -1L, "abbi://cancel");
        }

        resetActivePromotion();
    }

    /**
     * With no walkthrough running, the listener is dropped, not kept for a later player.
     */
    public void addWalkthroughListener(WalkthroughPlayer.WalkthroughListener listener) {
        if (walkthrough != null) {
            walkthrough.addListener(listener);
        }
    }

    /**
     * Records the impression, which is sent once for walkthroughs and launchers. Online, it
     * notifies the campaign listener and counts a display only when an accessibility helper exists
     * and is inactive; the active case is counted in onPromotionPlayed instead.
     */
    @Override
    public void onPromotionShown(PromotionData data) {
        recordImpression(data);
        if (!AppState.getInstance().isOffline()) {
            notifyCampaignPresented(data);
            AccessibilityHelper accessibilityHelper = SdkContext.getInstance().getAccessibilityHelper();
            if (accessibilityHelper != null && !accessibilityHelper.isActive()) {
                PromotionAnalytics.incrementDisplayCount(data);
            }
        }
    }

    @Override
    public void onStepPresented(PromotionData promotion, CaptureStep currentStep) {
    }

    /**
     * With a target element, automated steps get AUTOMATE_STEP and a delayed simulated tap instead
     * of an overlay. Web-view steps are shown 300 ms later on the main looper, and native views
     * are shown at once. Without an element, only steps whose type is 2 are tracked and started,
     * with no spotlight; other steps do nothing.
     */
    @Override
    public void onMoveFromStepToStep(PromotionData promotion, CaptureStep fromStep, CaptureStep toStep, ElementResult elementResult) {
        if (elementResult != null) {
            if (toStep.isAutomated()) {
                toStep.getPromotionEventsData().addStepEvent(PromotionEvents.StepEvent.AUTOMATE_STEP);
                showAfterDelay(promotion, toStep, elementResult);
            } else if (elementResult.isWebView()) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showWithElement(promotion, elementResult);
                    }
                }, 300);
            } else if (elementResult.getView() != null) {
                showWithView(promotion, elementResult);
            } else {
                Logger.error(Logger.LogCategory.SWT, "onMoveFromStepToStepWithElement(): failed to play step !!!");
            }

            // The step counter is raised and the impression tracked for every step that has an
            // element, including the logged failure case.
            toStep.getPromotionEventsData().setStepCounter(toStep.getPromotionEventsData().getStepCounter() + 1);
            PromotionAnalytics.trackStepImpression(promotion, toStep, fromStep);
        } else if (toStep.getType() == 2) {
            PromotionAnalytics.trackStepImpression(promotion, toStep, fromStep);
            startPromotion(promotion);
        }
    }

    @Override
    public void onPromotionCtaClicked(PromotionData promotion, String id) {
        try {
            if (!AppState.getInstance().isOffline()) {
                notifyCampaignDismissedInstance(promotion);
                if (!TextUtils.isEmpty(id)) {
                    handleConnectCta(id, promotion);
                } else {
                    runPostActions(promotion);
                }
            }
        } catch (Exception ex) {
            Logger.error(Logger.LogCategory.SWT, "Failed to handle post actions: " + ex.getLocalizedMessage());
        }
        PromotionAnalytics.trackWalkthroughClick(promotion, "abbi://ok");
    }

    /**
     * Runs 500 ms later on a background executor. Every action must be a PostAction; actions typed
     * "post_action" with action "SAFE_START" and a non-null CTA are routed through
     * handleConnectCta. If the promotion is the running walkthrough, the player reference is then
     * dropped without calling destroy.
     */
    public void runPostActions(final WMPromotionObject promotion) {
        BackgroundExecutor.executeDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (promotion != null) {
                        for (int i = 0; i < promotion.getActions().size(); i++) {
                            PostAction postAction = (PostAction) promotion.getActions().get(i);
                            if (postAction.getType() != null && postAction.getType().equals("post_action")) {
                                long campaignId = promotion.getPromotionId();
                                String action = postAction.getAction();

                                if (action != null && action.equals("SAFE_START")) {
                                    String cta = postAction.getCta();
                                    Logger.info("Campaign %s has post action CTA %s", campaignId, cta);

                                    if (cta != null) {
                                        handleConnectCta(cta, promotion);
                                    }
                                }
                            }
                        }

                        if (walkthrough != null) {
                            if (promotion.isWalkthrough() && promotion.getPromotionId() == walkthrough.getPromotionId()) {
                                walkthrough = null;
                            }
                        }
                    }
                } catch (Exception ex) {
                    Logger.error(ex.getMessage());
                }
            }
        }, 500);
    }

    /**
     * Step positions come from indexOf on the walkthrough's step list, so a step not in the list
     * gives -1. Both stay null for non-walkthroughs or when no player exists.
     */
    public void reportStepEvent(WMPromotionObject targetPromotion, int concept, int event, int step) {
        Integer fromId = null;
        Integer toId = null;

        if (targetPromotion.isWalkthrough()) {
            PromotionData swtPromo = (PromotionData) targetPromotion;
            if (walkthrough != null) {
                fromId = swtPromo.getSteps().indexOf(walkthrough.getCurrentStep());
                toId = swtPromo.getSteps().indexOf(walkthrough.getNextStep());
            }
        }

        PromotionAnalytics.trackSlideImpression(targetPromotion, fromId, toId, concept, event, step);
    }

    /**
     * The drawing flag and the promotion's widgets are reset before CtaHandler decides the
     * outcome. The outcome then arrives through exactly one of the four callbacks below.
     */
    @Override
    public void onPromotionAction(final WMPromotionObject promotion, String id, long promotionId) {
        drawingInProgress = false;
        PromotionUtils.resetPromoWidgets(promotion);
        CtaHandler.handleCta(promotionId, id, promotion, new CtaHandler.CtaCallback() {
            @Override
            public void onComplete() {
                // On completion, only walkthroughs react: the step click is tracked, the overlay
                // is removed, and the player moves on to the next step.
                if (promotion.isWalkthrough()) {
                    try {
                        if (walkthrough != null) {
                            PromotionAnalytics.trackStepClick((PromotionData) promotion, walkthrough.getCurrentStep(), walkthrough.getNextStep(), 0);
                        }
                    } catch (Exception ignored) {
                    }

                    dismissCampaignOverlay();

                    if (walkthrough != null) {
                        walkthrough.advance();
                    }
                }
            }

            @Override
            public void onCtaClicked(String ctaId) {
                try {
                    if (promotion.isWalkthrough() && walkthrough != null) {
                        PromotionAnalytics.trackStepClick((PromotionData) promotion, walkthrough.getCurrentStep(), walkthrough.getNextStep(), 0);
                    }
                } catch (Exception ex) {
                    Logger.error("Failed to send Step Clk " + ex.getMessage());
                }

                // A plain CTA click always dismisses the campaign overlay. The dismissal
                // notification goes to the listener only for shoutouts, native surveys and
                // launchers.
                PromotionAnalytics.trackPromoClickWithCta(promotion, promotionId, ctaId);
                dismissCampaignOverlay();

                if (ABBIManager.getCampaignInfoListener() != null) {
                    if (promotion.isShoutout() || promotion.isNativeSurvey() || promotion.isLauncher()) {
                        notifyCampaignDismissedInstance(promotion);
                    }
                }
            }

            @Override
            public void onCancel() {
                // Cancelling a walkthrough step pauses the player rather than advancing it. The
                // tracked value is 1 when the current step's events data reports isNew, otherwise
                // 0.
                if (promotion.isWalkthrough()) {
                    try {
                        if (walkthrough != null) {
                            PromotionData sessionSwt = (PromotionData) promotion;
                            CaptureStep from = walkthrough.getCurrentStep();
                            if (from != null) {
                                int isAutomated = (from.getPromotionEventsData().isNew() ? 1 : 0);
                                PromotionAnalytics.trackStepClick(sessionSwt, from, walkthrough.getNextStep(), isAutomated);
                            }
                        }
                    } catch (Exception ignored) {
                    }

                    dismissCampaignOverlay();
                    if (walkthrough != null) {
                        walkthrough.pause();
                    }
                }
            }

            @Override
            public void onDismissed(String ctaId) {
                try {
                    if (promotion.isWalkthrough() && walkthrough != null) {
                        PromotionAnalytics.trackStepClick((PromotionData) promotion, walkthrough.getCurrentStep(), walkthrough.getNextStep(), 0);
                    }
                } catch (Exception ex) {
                    Logger.error("Failed to send Step Clk " + ex.getMessage());
                }
                if (launcherOverlay != null) {
                    dismissLauncherOnClose(ctaId, promotion);
                }
                resetActivePromotion();
                PromotionAnalytics.trackPromoClickWithCta(promotion, promotionId, ctaId);

                PromotionManager helper = CounterManager.getInstance().getPromotionManager();
                WMPromotionObject sessionData = promotion;
                if (helper != null && !sessionData.getPromotionEventsData().isDecided() && (ctaId.equals("abbi://never") || ctaId.equals("abbi://maybe"))) {
                    helper.removeSessionPromotion(sessionData.getPromotionId());
                }
                if (ABBIManager.getCampaignInfoListener() != null) {
                    if (promotion.isShoutout() || promotion.isNativeSurvey() || promotion.isLauncher()) {
                        notifyCampaignDismissedInstance(promotion);
                    }
                }
            }
        });
    }

    /**
     * Both connect kinds reset the active promotion before connecting. For a regular connect CTA
     * on a promotion with no experience kind, the reset still happens but no connection is made.
     * Ids of neither kind are ignored.
     */
    public void handleConnectCta(String id, WMPromotionObject promotion) {
        if (CtaHandler.isConnectCta(id)) {
            resetActivePromotion();
            ExperienceTypes.ExperienceKind kind = promotion.getCls();
            if (kind != null) {
                CtaHandler.connectToCampaign(id, PromotionEvents.PresentationType.CONNECT_TO_CAMPAIGN, promotion.getPromotionId(), kind.getDisplayName());
            }
        } else if (CtaHandler.isSwtConnectCta(id)) {
            resetActivePromotion();
            CtaHandler.connectToSwtCampaign(id, PromotionEvents.PresentationType.CONNECT_TO_CAMPAIGN, promotion.getPromotionId(), ExperienceTypes.ExperienceKind.SWT.getDisplayName());
        }
    }

    @Override
    public void onBroadcastEvent(final String key, final Bundle bundle) {
        // All handling is posted to the decision thread, so it never interleaves with a decision
        // pass running there.
        decisionThread.post(new Runnable() {
            @Override
            public void run() {
                Logger.debug("onBroadcastEvent() run() = called with key: %s", key);

                switch (key) {
                    case "walkme.sdk.DATA_FETCHED": {
                        dataPending.set(false);
                        break;
                    }
                    case "walkme.sdk.BUS_KEY_CONFIGURATION_CHANGED": {
                        Logger.debug("onBroadcastEvent() called with event: Events.BUS_KEY_CONFIGURATION_CHANGE");

                        // Both overlays are torn down. The walkthrough, if any, is resumed;
                        // otherwise CounterManager resumes deciding. The raised flag makes a later
                        // pass call handleConfigChange.
                        configurationChanged = true;
                        dismissCampaignOverlay();
                        dismissLauncherOverlay();
                        if (walkthrough != null) {
                            walkthrough.resume();
                        } else {
                            CounterManager.getInstance().resumeDecision();
                        }
                        break;
                    }
                    case "walkme.sdk.PROMOTION_CALL_DISMISS": {
                        resetActivePromotion();
                        break;
                    }
                    case "walkme.sdk.SCREEN_CHANGED": {
                        Logger.debug("onBroadcastEvent() called with event: Events.BUS_KEY_SCREEN_CHANGED");
                        // Slides are paused before the campaign overlay is destroyed, and the
                        // drawing flag is lowered only if an overlay existed. The launcher is
                        // always dismissed, and a running walkthrough is left untouched.
                        if (campaignOverlay != null) {
                            campaignOverlay.pauseSlides();
                            dismissCampaignOverlay();
                            drawingInProgress = false;
                        }
                        dismissLauncherOverlay();
                        break;
                    }
                    case "walkme.sdk.IS_APP_FOREGROUND": {
                        // A missing key defaults to true, so a bundle without it is treated as a
                        // move to the foreground. An explicit false ends this run with no action.
                        if (!bundle.getBoolean("walkme.sdk.IS_APP_FOREGROUND", true)) {
                            return;
                        }
                        // A running walkthrough takes precedence: the campaign overlay is removed
                        // and the player resumed. Otherwise the current promotion is shown again
                        // through startPromotion.
                        if (walkthrough != null) {
                            dismissCampaignOverlay();
                            walkthrough.resume();
                        } else if (currentPromotion != null) {
                            startPromotion(currentPromotion);
                        }
                        break;
                    }
                    default:
                        Logger.debug("onBroadcastEvent() called with event: Events.DEFAULT");
                }
            }
        });
    }

    /**
     * With a campaign overlay up, the reset destroys the overlay and any player, and the
     * walkthrough is stored for a later pass. With no overlay, a new player starts only if none
     * exists; otherwise the request is ignored. Returns true only when a player was started here,
     * and false on deferral, an existing player, or an exception.
     */
    public boolean startWalkthrough(PromotionData promotion, Integer startStepIndex) {
        boolean resumedAt = false;

        try {
            if (campaignOverlay != null) {
                resetActivePromotion();
                pendingWalkthrough = promotion;
            } else {
                if (walkthrough == null) {
                    walkthrough = new WalkthroughPlayer(this);
                    if (startStepIndex != null && startStepIndex >= 0) {
                        walkthrough.startAtStep(promotion, startStepIndex);
                    } else {
                        walkthrough.start(promotion);
                    }
                    currentPromotion = (promotion);
                    resumedAt = true;
                }
            }
        } catch (Exception ex) {
            Logger.error(" failed to start at step : " + startStepIndex + " with error: " + ex.getMessage());
        }

        return resumedAt;
    }

    /**
     * The presentation type is stored on the promotion first. Walkthroughs go through
     * presentWalkthroughStep, which reads the startStepIndex field rather than a parameter.
     * Launchers join CounterManager's launcher list, while other promotions join the session list
     * and become currentPromotion; all of these are started and return true.
     */
    public boolean presentPromotion(WMPromotionObject promotion, PromotionEvents.PresentationType presentationType) {
        promotion.getPromotionEventsData().setPresentationType(presentationType);

        if (promotion.isWalkthrough()) {
            PromotionData swtSession = (PromotionData) promotion;
            boolean resumedStep = presentWalkthroughStep(swtSession);
            if (!resumedStep && promotion.getPromotionEventsData().isDecided()) {
                resumedStep = startWalkthrough(swtSession, 0);
            }
            return resumedStep;
        } else {
            if (promotion.isLauncher()) {
                CounterManager.getInstance().addLauncherPromotion(promotion);
            } else {
                CounterManager.getInstance().addSessionPromotion(promotion);
                currentPromotion = promotion;
            }
            if (!AppState.getInstance().isOffline()) {
                notifyCampaignPresented(promotion);
            }
            startPromotion(promotion);
            return true;
        }
    }

    /**
     * Synchronized, so concurrent callers create only one loop, and calling it while a loop exists
     * does nothing. The first pass is posted at once; each pass then posts itself again 1000 ms
     * later for as long as decideRunnable is non-null.
     */
    public synchronized void scheduleDecide() {
        if (decideRunnable == null) {
            decideRunnable = new Runnable() {
                @Override
                public void run() {
                    decidePresentation();
                    if (decideRunnable != null) {
                        decisionThread.postDelayed(decideRunnable, 1000);
                    }
                }
            };
            decisionThread.post(decideRunnable);
        }
    }

    /**
     * Counts a display only when online and the accessibility helper is active, the case that
     * onPromotionShown leaves out.
     */
    @Override
    public void onPromotionPlayed(PromotionData promotion) {
        AccessibilityHelper accessibilityHelper = SdkContext.getInstance().getAccessibilityHelper();
        if (accessibilityHelper != null && !AppState.getInstance().isOffline() && accessibilityHelper.isActive()) {
            PromotionAnalytics.incrementDisplayCount(promotion);
        }
    }

    /**
     * Same step-position lookup as reportStepEvent, but it reports a slide click instead of an
     * impression.
     */
    public void reportStepCompleted(WMPromotionObject targetPromotion, int concept, int event, int step) {
        Integer fromId = null;
        Integer toId = null;

        if (targetPromotion.isWalkthrough()) {
            PromotionData swtPromo = (PromotionData) targetPromotion;
            if (walkthrough != null) {
                fromId = swtPromo.getSteps().indexOf(walkthrough.getCurrentStep());
                toId = swtPromo.getSteps().indexOf(walkthrough.getNextStep());
            }
        }

        PromotionAnalytics.trackSlideClick(targetPromotion, fromId, toId, concept, event, step);
    }

    /**
     * decideRunnable is nulled first, so a pass that is already running does not post itself
     * again; cancel() is then called on the decision thread.
     */
    public void clearDecideRunnable() {
        decideRunnable = null;
        decisionThread.cancel();
    }

    @Override
    public void onPromotionEnded(PromotionData promotion) {
        // Offline, the overlay, current promotion and walkthrough are kept when a promotion ends.
        if (!AppState.getInstance().isOffline()) {
            resetActivePromotion();
        }
    }

    /**
     * Clears the campaign overlay, currentPromotion, the drawing flag and the player. The launcher
     * overlay, the deferred walkthrough and any stored request are not touched.
     */
    public void resetActivePromotion() {
        dismissCampaignOverlay();
        currentPromotion = null;
        drawingInProgress = false;

        if (walkthrough != null) {
            walkthrough.destroy();
            walkthrough = null;
        }
    }

    @Override
    public void onPromotionPlayStarted(PromotionData promotion) {
        Logger.info(Logger.LogCategory.SWT, "Trying to play promotion: " + promotion.getPromotionId() + ", step: " + promotion.getStepIndex());
    }

    @Override
    public void onShown() {
    }

    /**
     * The walkthrough is resumed after the overlay closes only when an activity is currently
     * tracked.
     */
    @Override
    public void onClosed() {
        dismissCampaignOverlay();

        if (walkthrough != null && ActivityTracker.getInstance().getCurrentActivity() != null) {
            walkthrough.resume();
        }
    }

    /**
     * Drops only the deferred walkthrough; a running player is unaffected.
     */
    public void clearDeferredPromotion() {
        pendingWalkthrough = null;
    }

    /**
     * Tears down in order: active promotion, cached web views, then launcher. An exception in an
     * earlier step skips the later ones.
     */
    public void destroyAllCampaigns() {
        try {
            resetActivePromotion();
            WebViewCache.getInstance().destroyAll();
            dismissLauncherOverlay();
        } catch (Exception ex) {
            Logger.error("failed to destroyAllCampaigns " + ex.getMessage());
        }
    }

    /**
     * Does nothing when no walkthrough is running.
     */
    public void pauseWalkthrough() {
        if (walkthrough != null) {
            walkthrough.pause();
        }
    }

    public WMPromotionObject getCurrentPromotion() {
        return currentPromotion;
    }

    public boolean hasCampaignOverlay() {
        return campaignOverlay != null;
    }

    public boolean hasLauncherOverlay() {
        return launcherOverlay != null;
    }
}
