/*
 * Groups a batch of BatDataValueData readings under one type code; the list starts empty and,
 * having no setter, is filled through the live list that getArrValue returns.
 */
package com.renvenix.diagnosemodule.bean.BatData;

import com.renvenix.diagnosemodule.bean.BasicBean;

import java.util.ArrayList;

/**
 * Value bean data of battery data information
 * 
 */
public class BatDataValueInfo extends BasicBean {
	public int dataType;
	public ArrayList<BatDataValueData> arrValue = new ArrayList<BatDataValueData>();

	public ArrayList<BatDataValueData> getArrValue() {
		return arrValue;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
}
