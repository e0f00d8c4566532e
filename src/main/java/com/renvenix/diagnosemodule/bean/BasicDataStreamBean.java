package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

public class BasicDataStreamBean {
	public String title = "";
	public String srcUnit = "";
	public String id = "";
	public String translation_title = "";
	public ArrayList<String> valuestatus = new ArrayList<String>();
	public String value = "";
	public String standardvalue = "";
	public String unit = "";
	public String srcValue = "";
	public Integer sn;
	public boolean canChangeUnit;
	public ArrayList<String> unitList = new ArrayList<String>();
	public double dbValue;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSrcUnit() {
		return srcUnit;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTranslation_title() {
		return translation_title;
	}

	public ArrayList<String> getValuestatus() {
		return valuestatus;
	}

	public String getValue() {
		return value;
	}

	public String getStandardvalue() {
		return standardvalue;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getSrcValue() {
		return srcValue;
	}

	public Integer getSn() {
		return sn;
	}

	public boolean isCanChangeUnit() {
		return canChangeUnit;
	}

	public ArrayList<String> getUnitList() {
		return unitList;
	}

	public double getDbValue() {
		return dbValue;
	}
}
