package com.renvenix.x431pro.maxflight.model;

public class DsBean {
	public String name = "";
	public String converValue = "";
	public String converUnit = "";
	public boolean check;
	public String value = "";
	public long time;
	public String unit = "";
	public int pid;
	public String dsMM3Pid = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getConverValue() {
		return converValue;
	}

	public String getConverUnit() {
		return converUnit;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getDsMM3Pid() {
		return dsMM3Pid;
	}

	public void setDsMM3Pid(String dsMM3Pid) {
		this.dsMM3Pid = dsMM3Pid;
	}

	/** The value and unit in each unit system (index: MeasureUtils.Metric or MeasureUtils.Englist). */
	public String[] converValues = {"", ""};
	public String[] converUnits = {"", ""};

	public String getConverValue(int type) {
		return converValues[type];
	}

	public String getConverUnit(int type) {
		return converUnits[type];
	}

	/**
	 * Converts the value and unit into both unit systems; converValue and converUnit are those of
	 * the system the data streams are shown in.
	 */
	public void initMeasureDatas() {
		for (int type = 0; type < 2; type++) {
			// MeasureUtils reads false as "into imperial units" and true as "into metric units".
			boolean toMetric = type != com.renvenix.diagnosemodule.utils.MeasureUtils.Englist;
			converUnits[type] = com.renvenix.diagnosemodule.utils.MeasureUtils.getMeasureUnit(toMetric, unit);
			converValues[type] = com.renvenix.diagnosemodule.utils.MeasureUtils.getMeasureValue(toMetric, unit, value);
		}
		int current = com.renvenix.diagnosemodule.bean.BasicDataStreamBean.currconversionType
				== com.renvenix.diagnosemodule.utils.MeasureUtils.Englist ? 1 : 0;
		converValue = converValues[current];
		converUnit = converUnits[current];
	}
}
