/*
 * Carries one reading for a data stream: a serial number, the value text and a status code, the
 * same three fields with the same types that BatDataDsBaseData holds.
 */
package com.renvenix.diagnosemodule.bean.BatData;

import com.renvenix.diagnosemodule.bean.BasicBean;

/**
 * Real-time value bean data of battery data stream
 * 
 */
public class BatDataValueData extends BasicBean {
	/**
	 * sn 号
	 */
	public int dsSN;
	/**
	 * 数据流值
	 */
	public String dsValue = "";
	/**
	 * 数据流状态
	 */
	public int dsValueStatus;

	public int getDsSN() {
		return dsSN;
	}

	public String getDsValue() {
		return dsValue;
	}

	public int getDsValueStatus() {
		return dsValueStatus;
	}

	public void setDsSN(int dsSN) {
		this.dsSN = dsSN;
	}

	public void setDsValue(String dsValue) {
		this.dsValue = dsValue;
	}

	public void setDsValueStatus(int dsValueStatus) {
		this.dsValueStatus = dsValueStatus;
	}
}
