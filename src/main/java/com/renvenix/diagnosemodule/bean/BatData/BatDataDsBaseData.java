/*
 * Describes one data stream entry of a battery data block: its name, unit, type code, serial
 * number, string ID, allowed-range text, current value text, status code, owning group number and
 * dsAttr code. Every field is public and also has a plain getter and setter, so either route reads
 * or writes the same state.
 */
package com.renvenix.diagnosemodule.bean.BatData;

import com.renvenix.diagnosemodule.bean.BasicBean;

/**
 * Base data for battery data data stream information
 * 
 */
public class BatDataDsBaseData extends BasicBean {
	/**
	 * 数据流名称
	 */
	public String title;
	/**
	 * 单位
	 */
	public String unit;
	/**
	 * 类型
	 */
	public int dsType;
	/**
	 * sn 号
	 */
	public int dsSN;
	/**
	 * dsID
	 */
	public String dsID;
	/**
	 * 数据流允许的上下限
	 */
	public String dsStandardValue = "";
	/**
	 * 数据流的值
	 */
	public String dsValue = "";
	/**
	 * 数据流状态
	 */
	public int dsValueStatus;
	/**
	 * 所属分组
	 */
	public int currGroupSN;
	public int dsAttr;

	public int getCurrGroupSN() {
		return currGroupSN;
	}

	public int getDsAttr() {
		return dsAttr;
	}

	public String getDsID() {
		return dsID;
	}

	public int getDsSN() {
		return dsSN;
	}

	public String getDsStandardValue() {
		return dsStandardValue;
	}

	public int getDsType() {
		return dsType;
	}

	/**
	 * Returns an empty string rather than null until setDsValue or a direct field write stores
	 * null; dsStandardValue starts the same way.
	 */
	public String getDsValue() {
		return dsValue;
	}

	public int getDsValueStatus() {
		return dsValueStatus;
	}

	/**
	 * title, unit and dsID have no initializer, so they read as null until set, unlike the two
	 * string value fields.
	 */
	public String getTitle() {
		return title;
	}

	public String getUnit() {
		return unit;
	}

	public void setCurrGroupSN(int currGroupSN) {
		this.currGroupSN = currGroupSN;
	}

	public void setDsAttr(int dsAttr) {
		this.dsAttr = dsAttr;
	}

	public void setDsID(String dsID) {
		this.dsID = dsID;
	}

	public void setDsSN(int dsSN) {
		this.dsSN = dsSN;
	}

	public void setDsStandardValue(String dsStandardValue) {
		this.dsStandardValue = dsStandardValue;
	}

	public void setDsType(int dsType) {
		this.dsType = dsType;
	}

	public void setDsValue(String dsValue) {
		this.dsValue = dsValue;
	}

	public void setDsValueStatus(int dsValueStatus) {
		this.dsValueStatus = dsValueStatus;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

}
