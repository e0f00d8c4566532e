package com.renvenix.diagnosemodule.bean;

import com.renvenix.diagnosemodule.utils.MeasureUtils;

public class BasicSampleDataStreamBean extends BasicDataStreamBean {
	public String id = "";
	public String title = "";
	public String unit = "";
	public double maximal_value;
	public double least_value;
	public String dataVersion = "";
	public String srcUnit = "";
	public String parentID = "";
	public double dbLeastValue;
	public double dbMaximalValue;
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

	public double getDbLeastValue() {
		return dbLeastValue;
	}

	public double getDbMaximalValue() {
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

	/**
	 * Puts the sample's range into the unit system the values are shown in
	 * (BasicDataStreamBean.currconversionType): the stored least/maximal values stay in srcUnit (the
	 * unit the file gives), unit, dbLeastValue and dbMaximalValue are the shown ones; hadBadValue
	 * when a value does not convert, which then stays as stored.
	 */
	public void doConversion() {
		if (srcUnit == null || srcUnit.length() == 0) {
			srcUnit = unit;
		}
		boolean fromImperial = BasicDataStreamBean.currconversionType != MeasureUtils.Englist;
		unit = MeasureUtils.getMeasureUnit(fromImperial, srcUnit);
		try {
			dbLeastValue = Double.parseDouble(MeasureUtils.getMeasureValue(fromImperial, srcUnit, String.valueOf(least_value)));
			dbMaximalValue = Double.parseDouble(MeasureUtils.getMeasureValue(fromImperial, srcUnit, String.valueOf(maximal_value)));
			hadBadValue = false;
		} catch (NumberFormatException e) {
			dbLeastValue = least_value;
			dbMaximalValue = maximal_value;
			hadBadValue = true;
		}
	}
}
