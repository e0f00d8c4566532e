/*
 * Extends a CaptureStep with overlay display options read from its JSON: the docking value under
 * "draggable" and the dismiss action under "dismissible". The width and height ratios are not
 * parsed here and stay null until set.
 */
package abbi.io.abbisdk;

import org.json.JSONObject;

public class OverlayConfig extends CaptureStep {
	public String docking;
	public String dismissAction;
	public Float widthRatio = null, heightRatio = null;

	public OverlayConfig( JSONObject json, int type, long id) {
		super(json, type, id);

		// Each block is parsed in its own try, so a failure in one still lets the other be read. A
		// missing block leaves its field null.
		try {
			JSONObject draggableJson = json.optJSONObject("draggable");
			if (draggableJson != null) {
				docking = draggableJson.optString("docking");
			}
		} catch (Exception e) {
			Logger.log(e.getMessage());
		}

		try {
			JSONObject dismissibleJson = json.optJSONObject("dismissible");
			if (dismissibleJson != null) {
				dismissAction = dismissibleJson.optString("action");
			}
		} catch (Exception e) {
			Logger.log(e.getMessage());
		}
	}

	public String getDocking() {
		return docking;
	}

	public String getDismissAction() {
		return dismissAction;
	}

	public void setHeightRatio(Float heightRatio) {
		this.heightRatio = heightRatio;
	}

	public void setWidthRatio(Float widthRatio) {
		this.widthRatio = widthRatio;
	}

	public Float getWidthRatio() {
		return widthRatio;
	}

	public Float getHeightRatio() {
		return heightRatio;
	}


}
