package abbi.io.abbisdk.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import abbi.io.abbisdk.ExperienceTypes;
import abbi.io.abbisdk.PostAction;
import abbi.io.abbisdk.PromotionAction;
import abbi.io.abbisdk.PromotionData;
import abbi.io.abbisdk.PromotionEventsData;
import abbi.io.abbisdk.Screen;
import abbi.io.abbisdk.Walkthrough;

/**
 * A campaign as the promotion store keeps it: the content JSON with the schedule metadata that
 * PromotionManager.applyMetadata puts on it ("_id", "promotion_id", "name", "cap", "priority",
 * "trigger", "enabled", "actions", "revision_id"), and the counters of this session.
 */
public class WMPromotionObject {
    protected JSONObject data;
    protected long promotionId;
    protected ExperienceTypes.ExperienceKind cls;
    private final PromotionEventsData promotionEventsData = new PromotionEventsData(this);
    private final List<PromotionAction> actions = new ArrayList<>();
    private Boolean isRequestAccessibilityFocus;
    protected String lastCta;
    protected String lastCtaId;
    private int displayCount;
    private boolean impressionSent;

    public WMPromotionObject() {
        this(new JSONObject());
    }

    public WMPromotionObject(JSONObject data) {
        this.data = data != null ? data : new JSONObject();
        this.promotionId = this.data.optLong("promotion_id", this.data.optLong("_id"));
        this.cls = kindOf(this.data.optString("content_type"));
        JSONArray jActions = this.data.optJSONArray("actions");
        if (jActions != null) {
            for (int i = 0; i < jActions.length(); i++) {
                JSONObject a = jActions.optJSONObject(i);
                if (a != null) {
                    actions.add(new PostAction(a));
                }
            }
        }
    }

    /** The kind is stored under its key (ExperienceKind.getKey()); an unknown key gives null. */
    protected static ExperienceTypes.ExperienceKind kindOf(String key) {
        for (ExperienceTypes.ExperienceKind kind : ExperienceTypes.ExperienceKind.values()) {
            if (kind.getKey().equals(key)) {
                return kind;
            }
        }
        return null;
    }

    /** Walk-thrus (plain and smart) become a Walkthrough, every other kind a single Screen. */
    public static WMPromotionObject promotionWithData(JSONObject data) {
        if (data == null) {
            return null;
        }
        ExperienceTypes.ExperienceKind kind = kindOf(data.optString("content_type"));
        if (kind == ExperienceTypes.ExperienceKind.WALKTHROUGH || kind == ExperienceTypes.ExperienceKind.SWT) {
            return new Walkthrough(data);
        }
        return new Screen(data);
    }

    public JSONObject getData() {
        return data;
    }

    public long getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(long promotionId) {
        this.promotionId = promotionId;
    }

    public String getName() {
        return data.optString("name");
    }

    public int getPriority() {
        return data.optInt("priority");
    }

    public String getCampaignRevisionId() {
        return data.optString("revision_id");
    }

    public String getPromotionRevisionId() {
        return data.optString("promotion_revision_id", getCampaignRevisionId());
    }

    public ExperienceTypes.ExperienceKind getCls() {
        return cls;
    }

    public ExperienceTypes.TriggerType getTrigger() {
        int value = data.optInt("trigger");
        for (ExperienceTypes.TriggerType type : ExperienceTypes.TriggerType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }

    public List<PromotionAction> getActions() {
        return actions;
    }

    public PromotionEventsData getPromotionEventsData() {
        return promotionEventsData;
    }

    public Boolean getIsRequestAccessibilityFocus() {
        return isRequestAccessibilityFocus;
    }

    public String getLastCta() {
        return lastCta;
    }

    public String getLastCtaId() {
        return lastCtaId;
    }

    public int getPromotionCount() {
        return displayCount;
    }

    public void increaseDisplayCount() {
        displayCount++;
    }

    /** "cap" is how often the campaign may show; 0 or less means no limit. */
    public boolean didReachCappingLimit() {
        int cap = data.optInt("cap", 1);
        return cap > 0 && displayCount >= cap;
    }

    public boolean didReachInSessionCappingLimit() {
        return didReachCappingLimit();
    }

    public boolean wasImpressionSent() {
        return impressionSent;
    }

    public void setImpressionSent() {
        impressionSent = true;
    }

    public boolean isActive() {
        return data.optBoolean("enabled", false);
    }

    /** A one-screen campaign is its own single step (PromotionData asks each of its steps). */
    public boolean isCampaignHasAutoSteps() {
        return this instanceof Screen && ((Screen) this).isAutoStep();
    }

    public boolean isCurrentStepWT() {
        return this instanceof PromotionData && (isWalkthrough() || isSWT());
    }

    public boolean isWalkthrough() {
        return cls == ExperienceTypes.ExperienceKind.WALKTHROUGH;
    }

    public boolean isSWT() {
        return cls == ExperienceTypes.ExperienceKind.SWT;
    }

    public boolean isLauncher() {
        return cls == ExperienceTypes.ExperienceKind.LAUNCHER;
    }

    public boolean isShoutout() {
        return cls == ExperienceTypes.ExperienceKind.PROMOTION;
    }

    public boolean isNativeSurvey() {
        return cls == ExperienceTypes.ExperienceKind.NATIVE_SURVEY;
    }
}
