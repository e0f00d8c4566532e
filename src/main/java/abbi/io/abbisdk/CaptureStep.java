package abbi.io.abbisdk;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A step as the player and the step editor know it: its page (style, components, layouts,
 * widgets), the element it points at, the branches of the flow that leave it and its state in
 * the editor. A recapture copies the source step and takes the new element snapshot.
 */
public class CaptureStep extends Screen {
    private final int type;
    private Integer id;
    private Integer nextId;
    private Integer stepIndex;
    private final HashMap<String, Integer> branches = new HashMap<>();
    private final List<OverlayComponent> components = new ArrayList<>();
    private final HashMap<Integer, ScreenLayout> layouts = new HashMap<>();
    private final List<Widget> widgets = new ArrayList<>();
    private ExperienceItem experienceItem;
    private CtaElement clickedCta;
    private StepInfo stepInfo;
    private TransitionConfig transition;
    private long autoActionDelay;
    private boolean autoActionDisabled;
    private boolean automated;
    private boolean tapAnimation;
    private boolean done;
    private int state;
    private int captureMode;

    public CaptureStep(JSONObject json, int type, long promotionId) {
        super(json);
        this.type = type;
        this.promotionId = promotionId;
        this.stepInfo = new StepInfo(json);
    }

    public CaptureStep(CaptureStep source, ElementSnapshot elementSnapshot, String ct, int capMode) {
        super(source.data);
        this.type = source.type;
        this.promotionId = source.promotionId;
        this.cls = ct != null && kindOf(ct) != null ? kindOf(ct) : source.cls;
        this.id = source.id;
        this.nextId = source.nextId;
        this.stepIndex = source.stepIndex;
        this.branches.putAll(source.branches);
        this.components.addAll(source.components);
        this.layouts.putAll(source.layouts);
        this.widgets.addAll(source.widgets);
        this.experienceItem = source.experienceItem;
        this.stepInfo = source.stepInfo;
        this.transition = source.transition;
        this.autoActionDelay = source.autoActionDelay;
        this.autoActionDisabled = source.autoActionDisabled;
        this.automated = source.automated;
        this.tapAnimation = source.tapAnimation;
        this.done = source.done;
        this.state = source.state;
        this.captureMode = capMode;
        this.element = elementSnapshot;
    }

    public int getType() {
        return type;
    }

    public Integer getId() {
        return id;
    }

    public Integer getNextId() {
        return nextId;
    }

    public HashMap<String, Integer> getBranches() {
        return branches;
    }

    public Integer getStepIndex() {
        return stepIndex;
    }

    public String getMessage() {
        return getDisplayText();
    }

    public String getIcon() {
        JSONObject icon = data.optJSONObject("icon");
        return icon != null ? icon.optString("url") : null;
    }

    public String getStatus() {
        return element != null ? element.getStatus() : null;
    }

    public JSONObject getProperties() {
        JSONObject attributes = data.optJSONObject("attributes");
        return attributes != null ? attributes : new JSONObject();
    }

    /** Only link steps (type 7) name another campaign. */
    public PromotionResolver.PromotionInfo getPromotionInfo() {
        return getLink() != null ? PromotionResolver.resolve(getLink()) : null;
    }

    public JSONObject getStyleJson() {
        return data.optJSONObject("style");
    }

    public String getTag() {
        return data.optString("name");
    }

    public boolean isDismissOnTouch() {
        return data.optBoolean("hideOnTap", false);
    }

    public JSONObject getActionConfig() {
        return data.optJSONObject("action");
    }

    public String getExpressionKey() {
        return data.optString("key", null);
    }

    public List<OverlayComponent> getComponents() {
        return components;
    }

    public HashMap<Integer, ScreenLayout> getLayouts() {
        return layouts;
    }

    public List<Widget> getWidgets() {
        return widgets;
    }

    public StepInfo getStepInfo() {
        return stepInfo;
    }

    public StepInfo getSettings() {
        return stepInfo;
    }

    public TransitionConfig getTransition() {
        return transition;
    }

    public ExperienceItem getExperienceItem() {
        return experienceItem;
    }

    /** The element the step waits for is the one it was captured on. */
    public ExperienceItem getSelector() {
        return experienceItem;
    }

    public CtaElement getClickedCta() {
        return clickedCta;
    }

    public void setClickedCta(CtaElement clickedCta) {
        this.clickedCta = clickedCta;
        this.lastCta = clickedCta != null ? clickedCta.getCta() : null;
        this.lastCtaId = clickedCta != null ? String.valueOf(clickedCta.getCtaId()) : null;
    }

    public long getAutoActionDelay() {
        return autoActionDelay;
    }

    public boolean isAutoActionDisabled() {
        return autoActionDisabled;
    }

    public boolean isAutomated() {
        return automated;
    }

    public boolean showsTapAnimation() {
        return tapAnimation;
    }

    public void setCls(ExperienceTypes.ExperienceKind cls) {
        this.cls = cls;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public boolean isEnabled() {
        return data.optBoolean("enabled", true);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCaptureMode() {
        return captureMode;
    }

    public void setCaptureMode(int captureMode) {
        this.captureMode = captureMode;
    }
}
