/*
 * Bundles BatDataDsBaseData entries under one group number.
 */
package com.renvenix.diagnosemodule.bean.BatData;

import com.renvenix.diagnosemodule.bean.BasicBean;

import java.util.ArrayList;

/**
 * Battery data grouping data
 * 
 */
public class BatGroupData extends BasicBean {
	/**
	 * 分组号
	 */
	public int groupNumber;

	/**
	 * 数据流数据
	 */
	public ArrayList<BatDataDsBaseData> arrDataStream = new ArrayList<BatDataDsBaseData>();

	public ArrayList<BatDataDsBaseData> getArrDataStream() {
		return arrDataStream;
	}

	public int getGroupNumber() {
		return groupNumber;
	}

	/**
	 * Replaces the list reference outright with no copy or null check, so later changes to the
	 * passed list show here, and passing null makes getArrDataStream return null.
	 */
	public void setArrDataStream(ArrayList<BatDataDsBaseData> arrDataStream) {
		this.arrDataStream = arrDataStream;
	}

	public void setGroupNumber(int groupNumber) {
		this.groupNumber = groupNumber;
	}

}
