/*
 * Holds one battery data block: a title, a type code, a dsAttr category code and a list of
 * BatDataDsBaseData stream entries. No setter replaces that list, so callers fill it through the
 * getter.
 */
package com.renvenix.diagnosemodule.bean.BatData;

import com.renvenix.diagnosemodule.bean.BasicBean;

import java.util.ArrayList;

/**
 * Bean data for battery data information
 * 
 */
public class BatDataBaseInfo extends BasicBean {
	/**
	 * dsAttr : 动态数据:0 动作测试:5 特殊功能:4
	 */
	public static int TDSP_STAND = 4;
	public String title;
	public int dataType;
	public int dsAttr;
	/**
	 * 数据流数据
	 */
	public ArrayList<BatDataDsBaseData> arrBataDS = new ArrayList<BatDataDsBaseData>();

	/**
	 * Returns the live list, not a copy, so adding to the result changes this object.
	 */
	public ArrayList<BatDataDsBaseData> getArrBataDS() {
		return arrBataDS;
	}

	public int getDataType() {
		return dataType;
	}

	public int getDsAttr() {
		return dsAttr;
	}

	public String getTitle() {
		return title;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setDsAttr(int dsAttr) {
		this.dsAttr = dsAttr;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
