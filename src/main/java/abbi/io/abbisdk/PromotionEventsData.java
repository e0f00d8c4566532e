package abbi.io.abbisdk;

import java.util.ArrayList;
import java.util.List;

import abbi.io.abbisdk.model.WMPromotionObject;

/**
 * How one campaign (or one walk-thru step) was brought on screen in this run: the presentation
 * type, the campaign that triggered it (source id and tag) and the step events that played it.
 */
public class PromotionEventsData {

    public enum PresentationType {
        LINKED_PROMOTION, SAFE_START, TRIGGER_API, CONNECT_TO_CAMPAIGN, STATIC;
    }

    private final WMPromotionObject promotion;
    private PresentationType presentationType;
    private long sourceId;
    private String tag;
    private boolean elementRemoved;
    private int stepCounter;
    private int sequenceId;
    private final List<PromotionEvents.StepEvent> stepEvents = new ArrayList<>();

    public PromotionEventsData() {
        this(null);
    }

    public PromotionEventsData(WMPromotionObject promotion) {
        this.promotion = promotion;
    }

    public void setPresentationType(PresentationType presentationType) {
        this.presentationType = presentationType;
        sequenceId++;
    }

    /** Both enums name the same presentations; the value is kept under its name. */
    public void setPresentationType(PromotionEvents.PresentationType presentationType) {
        setPresentationType(presentationType == null ? null : PresentationType.valueOf(presentationType.name()));
    }

    public PresentationType getPresentationType() {
        return presentationType;
    }

    /** The presentation type in the form PromotionController.presentPromotion takes. */
    public PromotionEvents.PresentationType getTriggerEvent() {
        if (presentationType == null) {
            return PromotionEvents.PresentationType.STATIC;
        }
        for (PromotionEvents.PresentationType type : PromotionEvents.PresentationType.values()) {
            if (type.name().equals(presentationType.name())) {
                return type;
            }
        }
        return PromotionEvents.PresentationType.STATIC;
    }

    public String getTrigger() {
        return presentationType != null ? presentationType.name().toLowerCase() : null;
    }

    public boolean isTriggeredByApi() {
        return presentationType == PresentationType.TRIGGER_API;
    }

    public boolean isTriggeredByCampaign() {
        return presentationType == PresentationType.CONNECT_TO_CAMPAIGN || presentationType == PresentationType.LINKED_PROMOTION;
    }

    /** Reached through another campaign's connect call-to-action. */
    public boolean isConnected() {
        return presentationType == PresentationType.CONNECT_TO_CAMPAIGN;
    }

    /** A connected walk-thru plays in the order its source set: its grid can't be navigated. */
    public boolean isLocked() {
        return isConnected();
    }

    /** Asked for (API, link, connect) rather than picked by the session's own decision. */
    public boolean isDecided() {
        return presentationType != null && presentationType != PresentationType.STATIC;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getTriggeringCampaignId() {
        return sourceId;
    }

    public String getTriggeringCampaignKey() {
        return tag;
    }

    public String getTriggeringCampaignType() {
        return tag;
    }

    public int getSequenceId() {
        return sequenceId;
    }

    /** Campaigns are grouped by their "trigger". */
    public String getEventKey() {
        return promotion != null ? String.valueOf(promotion.getData().optInt("trigger")) : null;
    }

    public void setElementRemoved(boolean elementRemoved) {
        this.elementRemoved = elementRemoved;
    }

    public boolean isElementRemoved() {
        return elementRemoved;
    }

    public int getStepCounter() {
        return stepCounter;
    }

    public void setStepCounter(int stepCounter) {
        this.stepCounter = stepCounter;
    }

    /** A step not yet shown in this run. */
    public boolean isNew() {
        return stepCounter == 0;
    }

    public void addStepEvent(PromotionEvents.StepEvent event) {
        stepEvents.add(event);
    }

    public String getPlayReason() {
        return stepEvents.isEmpty() ? null : stepEvents.get(stepEvents.size() - 1).name().toLowerCase();
    }

    public int getPlayCount() {
        return stepEvents.size();
    }
}
