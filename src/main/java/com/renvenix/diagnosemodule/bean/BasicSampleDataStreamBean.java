package com.renvenix.diagnosemodule.bean;

public class BasicSampleDataStreamBean {
	public String id = "";
	public String title = "";
	public String unit = "";
	public double maximal_value;
	public double least_value;
	public String dataVersion = "";
	public String srcUnit = "";
	public String parentID = "";
	public String dbLeastValue = "";
	public String dbMaximalValue = "";
	public boolean hadBadValue;
	public String parentTitle = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public double getMaximal_value() {
		return maximal_value;
	}

	public void setMaximal_value(double maximal_value) {
		this.maximal_value = maximal_value;
	}

	public double getLeast_value() {
		return least_value;
	}

	public void setLeast_value(double least_value) {
		this.least_value = least_value;
	}

	public String getDataVersion() {
		return dataVersion;
	}

	public void setDataVersion(String dataVersion) {
		this.dataVersion = dataVersion;
	}

	public String getSrcUnit() {
		return srcUnit;
	}

	public String getParentID() {
		return parentID;
	}

	public String getDbLeastValue() {
		return dbLeastValue;
	}

	public String getDbMaximalValue() {
		return dbMaximalValue;
	}

	public boolean getHadBadValue() {
		return hadBadValue;
	}

	public void setHadBadValue(boolean hadBadValue) {
		this.hadBadValue = hadBadValue;
	}

	public String getParentTitle() {
		return parentTitle;
	}
}
