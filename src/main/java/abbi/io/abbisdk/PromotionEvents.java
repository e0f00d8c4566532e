package abbi.io.abbisdk;

// Written for the abbi part from its callers; members are added from what they use.
public class PromotionEvents {

    public enum PresentationType {
        CONNECT_TO_CAMPAIGN, STATIC, TRIGGER_API;
    }

    public enum StepEvent {
        AUTOMATE_STEP, SELECTED_STEP;
    }
}
