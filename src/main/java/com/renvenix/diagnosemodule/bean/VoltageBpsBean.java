/*
 * One titled value tied to a pin index, kept as plain fields; BasicVoltagePinBean collects these
 * in its list.
 */
package com.renvenix.diagnosemodule.bean;

public class VoltageBpsBean extends BasicBean {
	public String title;
	public String value;
	public int pinIndex;

	public int getPinIndex() {
		return pinIndex;
	}

	public void setPinIndex(int pinIndex) {
		this.pinIndex = pinIndex;
	}
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}



}
