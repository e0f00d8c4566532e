package abbi.io.abbisdk;

public class PromotionEvents {

    /** The same values as PromotionEventsData.PresentationType, which stores them by name. */
    public enum PresentationType {
        CONNECT_TO_CAMPAIGN, STATIC, TRIGGER_API, LINKED_PROMOTION, SAFE_START;
    }

    public enum StepEvent {
        AUTOMATE_STEP, SELECTED_STEP;
    }
}
