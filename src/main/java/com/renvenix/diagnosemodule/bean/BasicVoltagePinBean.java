/*
 * Groups a data type code with a list of VoltageBpsBean entries, each a titled value for one pin.
 */
package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

public class BasicVoltagePinBean extends BasicBean {
	public int dataType;
	public ArrayList<VoltageBpsBean> voltageBpsBeanArrayList = new ArrayList<VoltageBpsBean>();
	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	public ArrayList<VoltageBpsBean> getVoltageBpsBeanArrayList() {
		return voltageBpsBeanArrayList;
	}

	/**
	 * Swaps the list reference, so a list fetched earlier from the getter no longer belongs to
	 * this bean.
	 */
	public void setVoltageBpsBeanArrayList(ArrayList<VoltageBpsBean> voltageBpsBeanArrayList) {
		this.voltageBpsBeanArrayList = voltageBpsBeanArrayList;
	}
}
