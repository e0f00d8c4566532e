package abbi.io.abbisdk;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * An element captured for a step in the editor: its description, text and bounds on screen, and
 * the status, placement, alignment and custom position the editor gives the step's balloon.
 */
public class ElementSnapshot {

    private ElementDescription description;
    private String activityName;
    private String text;
    private RectF bounds;
    private String selector;
    private String frame;
    private String status;
    private String placement;
    private String alignment;
    private Integer positionX;
    private Integer positionY;

    public ElementSnapshot(View view, Activity activity) {
        this.activityName = activity.getClass().getName();
        this.description = ViewCaptureHelper.captureView(view, false);
        this.text = ViewUtils.getContentText(view);
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        this.bounds = new RectF(rect);
    }

    public ElementSnapshot(WebView webView, Activity activity, ElementBounds element, String selector, String frame) {
        this.activityName = activity.getClass().getName();
        this.description = ViewCaptureHelper.captureView(webView, false);
        if (description != null) {
            description.setWebElemDesc(element);
        }
        this.text = element.getLabel();
        this.bounds = new RectF(element.getRect());
        this.selector = selector;
        this.frame = frame;
    }

    public ElementSnapshot(WebView webView, Activity activity, ElementBounds element, int width, int height) {
        this(webView, activity, element, element.getSelector(), element.getFrame());
        this.bounds = new RectF(bounds.left, bounds.top, bounds.left + width, bounds.top + height);
    }

    public ElementDescription getDescription() {
        return description;
    }

    public String getText() {
        return text;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getAlignment() {
        return alignment;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public boolean hasCustomPosition() {
        return positionX != null && positionY != null;
    }

    public Integer getPositionX() {
        return positionX;
    }

    public void setPositionX(Integer positionX) {
        this.positionX = positionX;
    }

    public Integer getPositionY() {
        return positionY;
    }

    public void setPositionY(Integer positionY) {
        this.positionY = positionY;
    }

    public JSONObject toJson() throws org.json.JSONException {
        JSONObject json = new JSONObject();
        json.put("activity", activityName);
        json.put("text", text);
        if (description != null) {
            json.put("element", description.toJson());
        }
        if (bounds != null) {
            json.put("x", bounds.left);
            json.put("y", bounds.top);
            json.put("width", bounds.width());
            json.put("height", bounds.height());
        }
        json.put("selector", selector);
        json.put("frame", frame);
        json.put("status", status);
        json.put("placement", placement);
        json.put("alignment", alignment);
        json.put("position_x", positionX);
        json.put("position_y", positionY);
        return json;
    }
}
