/*
 * Holds an integer code paired with a text label, with plain getters and setters.
 */
package app.condition.db;

public class EcuInfo {
	public int code;
	public String label;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
