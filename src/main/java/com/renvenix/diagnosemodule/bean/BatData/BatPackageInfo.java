/*
 * Top of a battery data package tree: a title, a type code and BatGroupData groups, each holding
 * its own BatDataDsBaseData entries.
 */
package com.renvenix.diagnosemodule.bean.BatData;

import com.renvenix.diagnosemodule.bean.BasicBean;

import java.util.ArrayList;

/**
 * Battery data package information data
 * 
 */
public class BatPackageInfo extends BasicBean {
	/**
	 * 1表示数据流,2表示数据流实时值,3表示自定义字典，4表示脚本文件
	 */
	public int dataType;
	public String title;
	public ArrayList<BatGroupData> arrBatGroupInfo = new ArrayList<BatGroupData>();

	public ArrayList<BatGroupData> getArrBatGroupInfo() {
		return arrBatGroupInfo;
	}

	public int getDataType() {
		return dataType;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Stores the caller's list itself, so the caller and this object then share it.
	 */
	public void setArrBatGroupInfo(ArrayList<BatGroupData> arrBatGroupInfo) {
		this.arrBatGroupInfo = arrBatGroupInfo;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
