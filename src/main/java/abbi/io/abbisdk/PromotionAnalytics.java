/*
 * Builds analytics events for promotions and their steps as JSON objects and hands them to
 * CampaignHistory. The track methods fill in event-specific fields such as step indexes, click
 * type and CTA id. They then pass the object to sendStepEvent or sendPromoEvent, which add the
 * promotion id, trigger, triggering campaign, revision and sequence. sendStepEvent sends promotion
 * clicks at once and queues other events, while sendPromoEvent always sends at once.
 * updatePromoEvents and incrementDisplayCount also update stored click actions and display
 * counters, but never for launchers or for campaign- or API-triggered promotions.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

import java.util.Map;

import org.json.JSONObject;

public class PromotionAnalytics {

    /**
     * Maps step type codes 0 to 8 to the content_type label sent with step events; any other code
     * gives an empty string.
     */
    public static String stepTypeName(int stepType) {
        String stepTypeName;
        switch (stepType) {
            case 0:
                stepTypeName = "Spotlight";
                break;
            case 1:
                stepTypeName = "Balloon";
                break;
            case 2:
                stepTypeName = "popup-step";
                break;
            case 3:
                stepTypeName = "wait";
                break;
            case 4:
                stepTypeName = "wm-data";
                break;
            case 5:
                stepTypeName = "split";
                break;
            case 6:
                stepTypeName = "pending";
                break;
            case 7:
                stepTypeName = "connected";
                break;
            case 8:
                stepTypeName = "swt-action";
                break;
            default:
                stepTypeName = "";
        }
        return stepTypeName;
    }

    public static void trackStepImpression(PromotionData walkthrough, CaptureStep step, CaptureStep mLastShownStep) {

        try {
            JSONObject evtData = new JSONObject();
            // Uses the step's stored index when it has one, else its position in the walkthrough's
            // step list, which is -1 if the step is absent.
            int stepIdx = step.getStepIndex() != null ? step.getStepIndex() : walkthrough.getSteps().indexOf(step);
            evtData.put("step_idx", stepIdx);
            if (mLastShownStep != null) {
                // When the last shown step has a stored index, the result is -1 if it is the very
                // same object as step and that index otherwise. Without a stored index, its list
                // position is used.
                stepIdx = mLastShownStep.getStepIndex() != null ? (mLastShownStep == step ? -1 : mLastShownStep.getStepIndex()) : walkthrough.getSteps().indexOf(mLastShownStep);
                evtData.put("prev_step_idx", stepIdx);
            }
            evtData.put("content_type", stepTypeName(step.getStepType()));
            // A step without events data throws here, and the catch drops the whole event after
            // logging.
            evtData.put("play_reason", step.getPromotionEventsData().getPlayReason());
            evtData.put("play_count", step.getPromotionEventsData().getPlayCount());
            sendStepEvent(walkthrough, evtData, CampaignHistory.EventType.STEP_IMP);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    public static void trackStepClick(PromotionData walkthrough, CaptureStep step, CaptureStep mStep, int clickReason) {

        // No step means no event.
        if (step == null) return;
        try {
            JSONObject evtData = new JSONObject();

            // CTA fields are added only when a clicked CTA was recorded on the step; otherwise the
            // event carries no clk_type or cta_id.
            if (step.getClickedCta() != null) {
                evtData.put("clk_type", step.getClickedCta().getCta());
                evtData.put("cta_id", step.getClickedCta().getCtaId());
            }
            int stepIdx = step.getStepIndex() != null ? step.getStepIndex() : walkthrough.getSteps().indexOf(step);
            evtData.put("step_idx", stepIdx);
            if (mStep != null) {
                // Same previous-index rule as in trackStepImpression.
                stepIdx = mStep.getStepIndex() != null ? (mStep == step ? -1 : mStep.getStepIndex()) : walkthrough.getSteps().indexOf(mStep);
                evtData.put("prev_step_idx", stepIdx);
            }
            evtData.put("clk_reason", clickReason);
            evtData.put("content_type", stepTypeName(step.getStepType()));
            evtData.put("play_reason", step.getPromotionEventsData().getPlayReason());
            evtData.put("play_count", step.getPromotionEventsData().getPlayCount());
            sendStepEvent(walkthrough, evtData, CampaignHistory.EventType.STEP_CLK);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    public static void trackWalkthroughClick(PromotionData walkthrough, String action) {

        try {
            JSONObject evtData = new JSONObject();

            // A missing activation context throws here, and no event is sent.
            Map<String, Object> attributes = SdkContext.getInstance().getActivationContext().getAttributes();

            evtData.put("clk_type", action);

            // Content type is the promotion class key, or an empty string when the promotion has
            // no class.
            evtData.put("content_type", (walkthrough.getCls() != null) ? walkthrough.getCls().getKey() : "");
            evtData.put("play_count", walkthrough.getPromotionCount());
            evtData.put("__attributes__", new JSONObject(attributes));
            sendStepEvent(walkthrough, evtData, CampaignHistory.EventType.PROMO_CLK);
            // Runs after the event has been handed over, so a failure while storing the click
            // action cannot stop the event.
            updatePromoEvents((WMPromotionObject) walkthrough, action);

        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    public static void trackPromoImpression(WMPromotionObject object) {

        try {
            JSONObject evtData = new JSONObject();
            // Carries only the common fields that sendPromoEvent adds.
            sendPromoEvent(object, evtData, CampaignHistory.EventType.PROMO_IMP);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    public static void trackPromoClickWithCta(WMPromotionObject object, long ctaId, String action) {

        try {
            JSONObject  evtData = new JSONObject();

            evtData.put("clk_type", action);
            evtData.put("cta_id", ctaId);
            sendPromoEvent(object, evtData, CampaignHistory.EventType.PROMO_CLK);
            updatePromoEvents(object, action);
        } catch (Exception e) {
            Logger.exception(e);
        }

    }

    /**
     * Step fields are added only for walkthroughs, with -1 standing for a missing current or
     * previous step. The sub-sequence ids and play count come from the caller as they are.
     */
    public static void trackSlideImpression(WMPromotionObject object, Integer currentStep, Integer previousStep, int currentSequence, int previousSequence, int playCount) {

        try {
            JSONObject evtData = new JSONObject();
            if (object.isWalkthrough()) {
                int cStep = -1;
                int pStep = -1;
                if (currentStep != null) {
                    cStep = currentStep;
                }
                if (previousStep != null) {
                    pStep = previousStep;
                }
                evtData.put("step_idx", cStep);
                evtData.put("prev_step_idx", pStep);
            }
            evtData.put("sub_sequence_id", currentSequence);
            evtData.put("prev_sub_sequence_id", previousSequence);
            evtData.put("content_type", "slide");
            evtData.put("play_count", playCount);
            // Sent as STEP_IMP, so sendStepEvent queues it rather than tracking it at once.
            sendStepEvent(object, evtData, CampaignHistory.EventType.STEP_IMP);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    public static void updatePromoEvents(WMPromotionObject promotion, String action) {

        try {
            if (promotion.isLauncher() || AppState.getInstance().isActive() || promotion.getPromotionEventsData().isTriggeredByCampaign() || promotion.getPromotionEventsData().isTriggeredByApi()) {
              Logger.debug("Don't updateEventPromotions (maybe,ok...)");
                return;
            }
            long promotionId = promotion.getPromotionId();
            // A null action throws here and is logged as a failed update, with nothing stored.
            if (action.equals("abbi://maybe")) {
                StorageManager2.getInstance().setMaybeReminder(promotionId);
            }
            StorageManager2.getInstance().setClickAction(promotionId, action);
        } catch (Exception e) {
            Logger.errorFormat("Click type Event update FAILED , err %s", e.getLocalizedMessage());
        }
    }

    /**
     * Adds the fields common to whole-promotion events and always calls trackEvent directly,
     * whatever the event type.
     */
    public static void sendPromoEvent(WMPromotionObject object, JSONObject evtData, CampaignHistory.EventType eventType) {

        try {

            Map<String, Object> attributes = SdkContext.getInstance().getActivationContext().getAttributes();

            evtData.put("promotion_id", object.getPromotionId());
            evtData.put("trigger", object.getPromotionEventsData().getTrigger());

            if (object.getPromotionEventsData().isTriggeredByCampaign() || object.getPromotionEventsData().isTriggeredByApi()) {
                // API-presented promotions report the campaign key; campaign-triggered ones report
                // the numeric campaign id converted to a string, so the field is a string either
                // way.
                evtData.put("triggering_campaign_id", object.getPromotionEventsData().getPresentationType() == PromotionEventsData.PresentationType.TRIGGER_API ?
                        object.getPromotionEventsData().getTriggeringCampaignKey() : Long.toString(object.getPromotionEventsData().getTriggeringCampaignId()));
                evtData.put("triggering_campaign_type", object.getPromotionEventsData().getTriggeringCampaignType());
            }

            evtData.put("content_type", (object.getCls() != null) ? object.getCls().getKey() : "");
            evtData.put("play_count", object.getPromotionCount());
            evtData.put("promotion_revision_id", object.getPromotionRevisionId());
            evtData.put("sequence_id", object.getPromotionEventsData().getSequenceId());
            // The activation attributes map is wrapped as a nested JSON object under
            // "__attributes__".
            evtData.put("__attributes__", new JSONObject(attributes));
            CampaignHistory.getInstance().trackEvent(eventType, evtData);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Counts a display in three places: the stored total per promotion, the session impressions,
     * and, when the promotion has a trigger, the segments cache for that trigger. It applies the
     * same exclusions that make updatePromoEvents return early.
     */
    public static void incrementDisplayCount(WMPromotionObject promotion) {

        try {
            long promotionId = promotion.getPromotionId(); // id of the promotion
            if (!promotion.getPromotionEventsData().isTriggeredByCampaign() && !promotion.getPromotionEventsData().isTriggeredByApi() && !promotion.isLauncher() &&  !AppState.getInstance().isActive()) {
               Logger.debug("increment display count for promotion id = %s", promotionId);
                StorageManager2.getInstance().incrementDisplayCount(promotionId);
                CounterManager.getInstance().incrementSessionImpressions(promotionId);
                if (promotion.getTrigger() != null) {
                    SegmentsCache.getInstance().recordImpression(promotionId, promotion.getTrigger());
                }
            }
        } catch (Exception e) {
            Logger.error("failed to update Promotion counter " + e.getMessage());
        }
    }

    /**
     * Carries the same fields as trackSlideImpression plus a fixed clk_type. It is sent as
     * STEP_CLK, so it is queued.
     */
    public static void trackSlideClick(WMPromotionObject object, Integer currentStep, Integer previousStep, int currentSequence, int previousSequence, int playCount) {

        try {
            JSONObject evtData = new JSONObject();
            if (object.isWalkthrough()) {
                int cStep = -1;
                int pStep = -1;
                if (currentStep != null) {
                    cStep = currentStep;
                }
                if (previousStep != null) {
                    pStep = previousStep;
                }
                evtData.put("step_idx", cStep);
                evtData.put("prev_step_idx", pStep);
            }
            evtData.put("sub_sequence_id", currentSequence);
            evtData.put("prev_sub_sequence_id", previousSequence);
            evtData.put("clk_type", "abbi://SlideChanged");
            evtData.put("content_type", "slide");
            evtData.put("play_count", playCount);
            sendStepEvent(object, evtData, CampaignHistory.EventType.STEP_CLK);

        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Unlike sendPromoEvent, it leaves content_type, play_count and __attributes__ to the callers.
     */
    public static void sendStepEvent(WMPromotionObject object, JSONObject evtData, CampaignHistory.EventType eventType) {
        try {

            evtData.put("promotion_id", object.getPromotionId());
            evtData.put("trigger", object.getPromotionEventsData().getTrigger());

            if (object.getPromotionEventsData().isTriggeredByCampaign() || object.getPromotionEventsData().isTriggeredByApi()) {
                evtData.put("triggering_campaign_id", object.getPromotionEventsData().getPresentationType() == PromotionEventsData.PresentationType.TRIGGER_API ?
                        object.getPromotionEventsData().getTriggeringCampaignKey() : Long.toString(object.getPromotionEventsData().getTriggeringCampaignId()));
                evtData.put("triggering_campaign_type", object.getPromotionEventsData().getTriggeringCampaignType());
            }

            evtData.put("promotion_revision_id", object.getPromotionRevisionId());
            evtData.put("sequence_id", object.getPromotionEventsData().getSequenceId());


            // Only PROMO_CLK, as sent by trackWalkthroughClick, is tracked at once; step
            // impressions and clicks are queued in CampaignHistory.
            if (eventType == CampaignHistory.EventType.PROMO_CLK) {
                CampaignHistory.getInstance().trackEvent(eventType, evtData);
            } else {
                CampaignHistory.getInstance().queueEvent(eventType, evtData);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }
}
