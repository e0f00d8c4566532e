package com.renvenix.diagnosemodule.bean.CompressorTest;

public class CompressorTestItemBean {
	public int index;
	public String value = "";
	public String name = "";
	public String unit = "";

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/** Whether the value may be edited (the item's "edit" flag). */
	public int iCanEdit;

	public int getiCanEdit() {
		return iCanEdit;
	}

	public void setiCanEdit(int iCanEdit) {
		this.iCanEdit = iCanEdit;
	}
}
