package abbi.io.abbisdk;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * A walk-thru, plain or smart: the steps the player runs in turn, its start step, the element
 * of the page on show and the transition its pages use unless a page sets its own.
 */
public class Walkthrough extends PromotionData {
    private final TransitionConfig transition = new TransitionConfig();

    public Walkthrough() {
        super();
    }

    public Walkthrough(JSONObject data) {
        super(data);
    }

    public Screen getCurrentStep() {
        return getStep(currentStep);
    }

    public void setCurrentStepIndex(int index) {
        this.currentStep = index;
    }

    /** Smart walk-thrus start at the step their "start_point" names; others at the first one. */
    public int getStartStepIndex() {
        JSONObject start = data.optJSONObject("start_point");
        return start != null ? start.optInt("step_idx", 0) : 0;
    }

    public HashMap<Integer, CaptureStep> getStepMap() {
        return stepMap;
    }

    /** The page of the current step: its settings and components. */
    public CaptureStep getPage() {
        return getCaptureStep();
    }

    public ElementDescription getElementDescription() {
        return getDescription();
    }

    public TransitionConfig getTransition() {
        return transition;
    }

    public int getTriggerType() {
        return data.optInt("trigger");
    }

    /** A step with an input waits for the user to act on the target before it moves on. */
    public boolean requiresTargetAction() {
        ElementDescription desc = getElementDescription();
        return desc != null && desc.isInput();
    }
}
