package abbi.io.abbisdk;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import abbi.io.abbisdk.model.WMPromotionObject;

/**
 * A campaign made of steps: the steps in their order, the same steps by id for the flow grid,
 * the expressions its split and wait-for steps evaluate, and where the player stands.
 */
public class PromotionData extends WMPromotionObject {
    protected final List<CaptureStep> steps = new ArrayList<>();
    protected final HashMap<Integer, CaptureStep> stepMap = new HashMap<>();
    protected Integer rootStepId;
    protected int currentStep;
    private ElementDescription description;
    private SpotlightShape spotlight;

    public PromotionData() {
        super();
    }

    public PromotionData(JSONObject data) {
        super(data);
    }

    /** The steps as Screens for walk-thrus and as CaptureSteps for the step editor; one list. */
    @SuppressWarnings("unchecked")
    public <T extends Screen> List<T> getSteps() {
        return (List<T>) steps;
    }

    public HashMap<Integer, CaptureStep> getNodes() {
        return stepMap;
    }

    /** The id of the step the flow starts at. */
    public Integer getLinks() {
        return rootStepId;
    }

    public int getStepCount() {
        return steps.size();
    }

    public int getCurrentStepIndex() {
        return currentStep;
    }

    public Integer getStepIndex() {
        return currentStep;
    }

    public CaptureStep getCaptureStep() {
        return getStep(currentStep);
    }

    public CaptureStep getStep(int index) {
        return index >= 0 && index < steps.size() ? steps.get(index) : null;
    }

    public WMPromotionObject getStepAt(int index) {
        return getStep(index);
    }

    /** Smart walk-thru steps are addressed by their id, not their position. */
    public WMPromotionObject getSwtStepAt(Integer id) {
        return id != null ? stepMap.get(id) : null;
    }

    public JSONObject getExpressions() {
        JSONObject expression = data.optJSONObject("expression");
        return expression != null ? expression : new JSONObject();
    }

    public ElementDescription getDescription() {
        return description;
    }

    public void setElementDescription(ElementDescription description) {
        this.description = description;
    }

    public SpotlightShape getSpotlight() {
        return spotlight;
    }

    public void setSpotlightShape(SpotlightShape spotlight) {
        this.spotlight = spotlight;
    }

    public String getTag() {
        return getName();
    }

    public boolean isLocked() {
        return getPromotionEventsData().isLocked();
    }

    @Override
    public boolean isCampaignHasAutoSteps() {
        for (Screen step : steps) {
            if (step.isAutoStep()) {
                return true;
            }
        }
        return false;
    }
}
