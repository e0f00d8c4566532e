package com.renvenix.diagnosemodule.bean;

public class BasicECUInfoBean {
	public String title = "";
	public String value = "";
	public String id = "";
	public String ecuType = "";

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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEcuType() {
		return ecuType;
	}

	/**
	 * The value with its unit (the part after the first space of value) in the chosen measure
	 * system, converted by MeasureUtils when the unit has a conversion.
	 */
	public String getValueAndUnit(boolean isMetric) {
		String v = value == null ? "" : value.trim();
		int space = v.indexOf(' ');
		if (space < 0) {
			return v;
		}
		String number = v.substring(0, space);
		String unit = v.substring(space + 1).trim();
		return com.renvenix.diagnosemodule.utils.MeasureUtils.getMeasureValue(isMetric, unit, number) + " "
				+ com.renvenix.diagnosemodule.utils.MeasureUtils.getMeasureUnit(isMetric, unit);
	}
}
