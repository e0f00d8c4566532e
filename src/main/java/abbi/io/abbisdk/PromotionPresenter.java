/*
 * Runs one promotion from start to destroy. start registers on the EventBus for back-button and
 * stop-campaign broadcasts, builds the slide views on the main thread and tells the listener the
 * promotion is shown. Slide callbacks go two ways: step changes and updates are reported to
 * PromotionController, and CTA taps and events become onPromotionAction calls on the listener.
 * Back or stop cancels a promotion that is not a launcher. destroy releases the slides on the main
 * thread, drops the listener, unregisters and broadcasts PROMOTION_DESTROYED with the promotion
 * id, which PromotionView instances match against their own promotion.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

public class PromotionPresenter implements EventBus.BroadcastListener, AdManager.Listener, CloseHandler {

    /**
     * Promotion passed to every report and listener call.
     */
    public WMPromotionObject promotion;
    /**
     * Slides built by SlideViewBuilder; null until the posted build has run, and again after
     * destroy.
     */
    public List<BasePromotionView> slideViews;
    /**
     * Receives actions and shown/closed events; destroy sets it to null, which turns later
     * notifications into no-ops.
     */
    public PromotionListener listener;

    public interface PromotionListener {
        void onPromotionAction(WMPromotionObject wmPromotionObject, String action, long ctaId);
        void onShown();
        void onClosed();
    }

    public PromotionPresenter(WMPromotionObject promotionBundle, PromotionListener listener) {
        this.promotion = promotionBundle;
        this.listener = listener;
    }

    /**
     * Ignores a null action or listener and swallows any exception the listener throws. The id
     * argument is passed as the last parameter of onPromotionAction.
     */
    private void notifyListener(long launcherId, String action) {
        try{
            if (this.listener != null && action!=null) {
                this.listener.onPromotionAction(promotion,action, launcherId);
            }
        }catch (Exception e) {

        }
    }

    public void start() {
        // Registration happens first, so a back press or stop broadcast is handled even before the
        // slides exist.
        EventBus.getInstance().register(this, "walkme.sdk.BACK_BUTTON_PRESSED","walkme.sdk.BUS_KEY_STOP_CAMPAIGN");

        // post always queues the task, even on the main thread, so slideViews is still null when
        // start returns. If the build throws, slideViews stays null and pauseSlides and destroy
        // skip the slides.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    slideViews = SlideViewBuilder.buildSlides(promotion,PromotionPresenter.this, PromotionPresenter.this);
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }

            }
        });

        // Called synchronously, before the posted slide build has run.
        if(listener != null) {
            listener.onShown();
        }
    }

    @Override
    public void onItemChanged(int stepId, Integer action, int slideId) {
        try {
            // A failed report is logged and does not reach the caller.
            PromotionController.getInstance().reportStepCompleted(promotion,stepId,action,slideId);
        } catch (Exception e){
            Logger.error("failed to send slide clicked "+e);
        }
    }

    @Override
    public void onCtaEvent(long ctaId, String action, long launcherId) {
        notifyListener(ctaId, action);
    }

    @Override
    public void onCtaTapped(AdManager componentModel) {
        // Reads the CTA id and action from the tapped model and sends them through notifyListener.
        notifyListener(componentModel.getCtaId(),componentModel.getCta());
    }

    @Override
    public void onBroadcastEvent(String action, Bundle data) {
        try {
            Logger.debug("onBroadcastEvent() called with key: %s", action);

            switch (action) {
                case "walkme.sdk.BACK_BUTTON_PRESSED":
                case "walkme.sdk.BUS_KEY_STOP_CAMPAIGN":
                    if(!promotion.isLauncher()) {
                        notifyListener(-1, "abbi://cancel");
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Posts slide release to the main thread. The listener, the unregistering and the broadcast
     * happen at once, so this presenter gets no more events while the release is still queued.
     */
    public void destroy() {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (slideViews != null) {
                    for (BasePromotionView v : slideViews) {
                        try {
                            AccessibilityHelper helper = ActivityTracker.getInstance().getAccessibilityHelper();
                            // Only when the accessibility helper is active and the SDK mode is
                            // "enabled": the first child of the slide's parent is made
                            // accessibility-important again and focused 300 ms later.
                            if (helper != null && helper.isAccessibilityActive() &&
                                    SdkContext.getInstance().getAccessibilityMode().equals("enabled")) {
                                final View child = ((ViewGroup) v.getParent()).getChildAt(0);
                                child.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                                //send the focus event after a short delay
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{
                                            child.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                                        }catch (Exception e) {
                                            Logger.error("failed to sendAccessibilityEvent "+e.getMessage());
                                        }

                                    }
                                }, 300);
                            }
                        }catch (Exception e) {
                            Logger.error("failed to setImportantForAccessibility "+e.getMessage());
                        }


                        // Called after the inner try, so the slide is released even when the
                        // accessibility step fails.
                        v.release();
                    }
                    // Clearing and nulling the list means a second destroy or a later pauseSlides
                    // finds nothing to do.
                    slideViews.clear();
                    slideViews = null;
                }
            }
        });

        listener = null;
        EventBus.getInstance().unregister(this);
        Bundle bundle = new Bundle();
        // PromotionView compares this id with its own promotion id to decide whether to detach its
        // WebView.
        bundle.putLong("promotion_id", promotion.getPromotionId());
        EventBus.getInstance().broadcast("walkme.sdk.PROMOTION_DESTROYED", bundle);
    }

    @Override
    public void onItemUpdated(int stepId, Integer slideId, int launcherId) {
        try {
            PromotionController.getInstance().reportStepEvent(promotion,stepId,slideId,launcherId);
        } catch (Exception e) {
            Logger.error("failed to send transfer slide"+e);
        }
    }

    @Override
    public void onClose() {
        if(listener != null) {
            listener.onClosed();
        }
    }

    public void pauseSlides() {
        try {
            if (slideViews != null) {
                // One try surrounds the whole loop, so if one slide's pause throws, the remaining
                // slides are not paused.
                for (BasePromotionView slide : slideViews) {
                    slide.pause();
                }
            }
        } catch (Exception e) {
            Logger.error(""+e.getMessage());
        }
    }
}
