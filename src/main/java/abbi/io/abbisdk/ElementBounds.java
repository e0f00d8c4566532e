package abbi.io.abbisdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import org.json.JSONObject;

/**
 * An element of a web page as the page reports it: its key, kind, bounds on screen, visibility,
 * label, selector and frame, and a snapshot. Read from and written to one JSON string; the key
 * names are this build's own.
 */
public class ElementBounds {

    private String key;
    private int type;
    private RectF rect = new RectF();
    private int visibility = View.VISIBLE;
    private String label;
    private String selector;
    private String frame;
    private boolean input;
    private boolean floating;
    private String snapshotData;
    private CaptureConfig.WebMatchConfig listener;

    public ElementBounds(String json, CaptureConfig.WebMatchConfig listener) {
        this.listener = listener;
        try {
            JSONObject src = new JSONObject(json);
            key = src.optString("key", null);
            type = src.optInt("type");
            float x = (float) src.optDouble("x", 0), y = (float) src.optDouble("y", 0);
            rect = new RectF(x, y, x + (float) src.optDouble("width", 0), y + (float) src.optDouble("height", 0));
            visibility = src.optInt("visibility", View.VISIBLE);
            label = src.optString("label", null);
            selector = src.optString("selector", null);
            frame = src.optString("frame", null);
            input = src.optBoolean("isInput");
            floating = src.optBoolean("isFloating");
            snapshotData = src.optString("snapshot", null);
        } catch (Exception e) {
            Logger.error("ElementBounds: " + e.getMessage());
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("key", key);
            json.put("type", type);
            json.put("x", rect.left);
            json.put("y", rect.top);
            json.put("width", rect.width());
            json.put("height", rect.height());
            json.put("visibility", visibility);
            json.put("label", label);
            json.put("selector", selector);
            json.put("frame", frame);
            json.put("isInput", input);
            json.put("isFloating", floating);
            json.put("snapshot", snapshotData);
        } catch (Exception e) {
            Logger.error("ElementBounds: " + e.getMessage());
        }
        return json;
    }

    public void setListener(CaptureConfig.WebMatchConfig listener) {
        this.listener = listener;
    }

    public CaptureConfig.WebMatchConfig getListener() {
        return listener;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public RectF getRect() {
        return rect;
    }

    public int getWidth() {
        return (int) rect.width();
    }

    public int getHeight() {
        return (int) rect.height();
    }

    public int getVisibility() {
        return visibility;
    }

    public boolean isVisible() {
        return visibility == View.VISIBLE;
    }

    public String getLabel() {
        return label;
    }

    public String getSelector() {
        return selector;
    }

    public String getFrame() {
        return frame;
    }

    public boolean isInput() {
        return input;
    }

    public boolean isFloating() {
        return floating;
    }

    /** The snapshot the page sent (base64 image), or null when it sent none. */
    public Bitmap getSnapshot() {
        if (TextUtils.isEmpty(snapshotData)) {
            return null;
        }
        byte[] bytes = Base64.decode(snapshotData, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
