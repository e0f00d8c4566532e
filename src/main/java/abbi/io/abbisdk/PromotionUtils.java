/*
 * Helpers used around showing a promotion. They record when it was seen, clear the input values of
 * its widgets, check that an activity is present and the app is active, and decide from segmented
 * counts and configured limits whether another impression is allowed. Widget reset walks a
 * CaptureStep's widgets directly, or every step of a PromotionData, and recurses into group
 * widgets.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

import java.util.List;

import org.json.JSONObject;

public class PromotionUtils {

    public static void markPromoSeen(WMPromotionObject promo) {
        long currentTimestamp = System.currentTimeMillis();
        // Keyed by promotion id under one storage group, so each call replaces the earlier
        // timestamp with the current epoch milliseconds.
        StorageManager2.getInstance().putValue("ABBI_SDK_PROMOS_SEEN_TIMESTAMP", String.valueOf(promo.getPromotionId()), currentTimestamp);
    }

    public static void resetWidgetStates(List<Widget> widgets) {

        if (widgets == null) return;
        try {
            for (Widget widget : widgets) {
                if (widget instanceof IntWidget) {
                    ((IntWidget) widget).setValue(0);
                }
                if (widget instanceof StringWidget) {
                    ((StringWidget) widget).setValue((Object) "");
                }
                // A widget typed "group" is cast to GroupWidget and its children are reset
                // recursively. Any exception, including a null type, ends the loop and leaves the
                // later widgets at this level unchanged.
                if (widget.getType().equals("group")) {
                    final GroupWidget groupWidget = (GroupWidget) widget;
                    List<Widget> widgetList = groupWidget.getChildren();
                    resetWidgetStates(widgetList);
                }
            }
        } catch (Exception e) {
            Logger.error("failed to clean Widget State " + e.getMessage());
        }
    }


    public static boolean isReadyToDisplay() {
        return CounterManager.getInstance().getCurrentActivity() != null && AppState.getInstance().isActive();
    }

    /**
     * Allows an impression only when static-trigger impressions so far are below the static cap
     * and this promotion's count does not exceed the session limit. A missing configuration
     * returns false, while any exception, such as missing segmented limits, returns true.
     */
    public static boolean isWithinImpressionLimit(WMPromotionObject mPromotion, SegmentsCache.ImpressionLimits segmentedImpLimits) {
        ExperienceTypes.TriggerType trigger = mPromotion.getTrigger();
        PromotionEventsData.PresentationType presentationType = mPromotion.getPromotionEventsData().getPresentationType();
        long staticCount = 0;

        // For non-static triggers staticCount stays 0, so this cap of 1 always passes and only the
        // per-promotion check decides.
        long maxStaticCount = 1;
        int currentCount = 0;

        try {
            if (trigger == ExperienceTypes.TriggerType.STATIC) {
                staticCount = segmentedImpLimits.getStaticImpressions();
            }

            if (segmentedImpLimits.getPromotionImpressions().containsKey(mPromotion.getPromotionId())) {
                Integer countForPromo = segmentedImpLimits.getPromotionImpressions().get(mPromotion.getPromotionId());
                if (countForPromo != null) {
                    currentCount = countForPromo;
                }
            }

            AccessibilityHelper config = ActivityTracker.getInstance().getAccessibilityHelper();
            if (config == null) {
                return false;
            }

            JSONObject segmentedTriggersLimitsConf = config.getSegmentedTriggersLimits();

            // API-presented promotions may be shown up to max_session_api_imps times (default
            // 100000); others only once. A static trigger replaces this with
            // max_session_static_imps (default 3), which also becomes the static cap. Example: a
            // static trigger with no keys set, 2 static impressions and a promotion count of 3
            // passes, since 2 < 3 and 3 <= 3.
            long maxSessionStaticImps = presentationType == PromotionEventsData.PresentationType.TRIGGER_API ?
                    segmentedTriggersLimitsConf.optInt("max_session_api_imps", 100000) // default max imps in session for api
                    : 1L;

            if (trigger == ExperienceTypes.TriggerType.STATIC) {
                maxSessionStaticImps = segmentedTriggersLimitsConf.optInt("max_session_static_imps", 3); // default max imps in session for static triggers
                maxStaticCount = maxSessionStaticImps;
            }

            // if we didn't reach the promotion's session limit
            return staticCount < maxStaticCount && currentCount <= maxSessionStaticImps;

        } catch (Exception e) {
            Logger.errorFormat("error for mPromotion type: %s. error: %s", mPromotion.getCls(), e.getMessage());
        }
        return true;
    }

    public static void resetPromoWidgets(WMPromotionObject mPromotion) {

        try {
            if (mPromotion instanceof CaptureStep) {
                CaptureStep step = (CaptureStep) mPromotion;
                List<Widget> widgets = step.getWidgets();
                resetWidgetStates(widgets);

            } else if (mPromotion instanceof PromotionData) {
                PromotionData promotion = (PromotionData) mPromotion;

                // Walks every step of a walkthrough; promotions that are neither a step nor a
                // walkthrough are left alone.
                for (CaptureStep captureStep : promotion.<CaptureStep>getSteps()) {
                    List<Widget> widgets = captureStep.getWidgets();
                    resetWidgetStates(widgets);
                }
            }
        } catch (Exception e) {
            Logger.error("failed to getPromotion widgets " + e.getMessage());
        }
    }
}
