package abbi.io.abbisdk;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import abbi.io.abbisdk.model.WMPromotionObject;

/**
 * One screen of a campaign: a shout-out, or a step of a walk-thru. Its text, key, link and step
 * type come from its JSON; the preview marks whether its element was found, skipped or paused.
 */
public class Screen extends WMPromotionObject {
    protected ElementSnapshot element;
    protected final List<ContentElement> elements = new ArrayList<>();
    private int controlType;
    private boolean autoStep;
    private boolean interactive;
    private boolean delayedStart;
    private boolean elementFound;
    private boolean skipped;
    private boolean autoPause;

    public Screen() {
        super();
    }

    public Screen(JSONObject data) {
        super(data);
    }

    public int getControlType() {
        return controlType;
    }

    public String getDisplayText() {
        return data.optString("text");
    }

    public ElementSnapshot getElement() {
        return element;
    }

    public List<ContentElement> getElements() {
        return elements;
    }

    public String getLink() {
        return data.optString("link", null);
    }

    /** A step of type 7 leads to another campaign through its link. */
    public String getStepLink() {
        return getLink();
    }

    public String getScreenName() {
        return data.optString("screen_id");
    }

    public String getStepKey() {
        return data.optString("key");
    }

    public int getStepType() {
        return data.optInt("type");
    }

    public boolean isAutoStep() {
        return autoStep;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public boolean isDelayedStart() {
        return delayedStart;
    }

    public boolean isElementFound() {
        return elementFound;
    }

    public void setElementFound(boolean elementFound) {
        this.elementFound = elementFound;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    public boolean isAutoPause() {
        return autoPause;
    }

    public void setAutoPause(boolean autoPause) {
        this.autoPause = autoPause;
    }
}
