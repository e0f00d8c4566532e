package abbi.io.abbisdk;

import org.json.JSONObject;

/**
 * How a walk-thru step behaves on screen: touch and keyboard handling, when it closes, and the
 * call-to-action event it reports. Read from the step's JSON; the keys are the members' names.
 */
public class StepInfo {
    private final JSONObject json;

    public StepInfo(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    public long getEventId() {
        return json.optLong("eventId");
    }

    public String getEventName() {
        return json.optString("eventName", null);
    }

    public int getTouchSlopX() {
        return json.optInt("touchSlopX");
    }

    public int getTouchSlopY() {
        return json.optInt("touchSlopY");
    }

    public boolean isTouchEnabled() {
        return json.optBoolean("touchEnabled");
    }

    public boolean isKeyboardMode() {
        return json.optBoolean("keyboardMode");
    }

    public boolean isFocusOnEditor() {
        return json.optBoolean("focusOnEditor");
    }

    public boolean isDismissOnEditorAction() {
        return json.optBoolean("dismissOnEditorAction");
    }

    public boolean isDismissOnUpdate() {
        return json.optBoolean("dismissOnUpdate");
    }

    public boolean isCloseOnBlur() {
        return json.optBoolean("closeOnBlur");
    }

    public boolean isCloseOnFocusLost() {
        return json.optBoolean("closeOnFocusLost");
    }

    public boolean isCancelOnOutsideTouch() {
        return json.optBoolean("cancelOnOutsideTouch");
    }

    public boolean isWaitingForTrigger() {
        return json.optBoolean("waitingForTrigger");
    }
}
