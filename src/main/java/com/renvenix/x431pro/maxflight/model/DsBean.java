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
}
