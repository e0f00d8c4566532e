package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

/**  
 * 描述: 本类用于过滤产品的故障码显示的数据
 */
public class BasicProFaultCodeBean extends BasicBean{
	public boolean isSingleSys = false;//是否单系统扫描
	public boolean isAfterClearDTC = false; //是否清除故障码以后的读取故障码
	/**
	 * A time of -1 means no scan time has been set.
	 */
	public long time = -1;//本次扫描故障码的时间
	public String scan_path = "";//扫描的路径
	public ArrayList<BasicFaultCodeBean> arrDTC;//通用的原始可读可显示DTC

	/**
	 * These defaults repeat the field initializers, so the constructor leaves every field in the
	 * same state either way.
	 */
	public BasicProFaultCodeBean() {
		super();
		isSingleSys = false;
		isAfterClearDTC = false;
		time = -1;
		scan_path = "";
		// arrDTC starts as an empty list; setArrDTC replaces the reference rather than copying it.
		arrDTC = new ArrayList<BasicFaultCodeBean>();
	}
	
	/**
	 * 是否清除故障码后读取故障码
	 * @return
	 */
	public boolean isAfterClearDTC() {
		return isAfterClearDTC;
	}

	/**
	 * 是否为单系统扫描
	 * @return
	 */
	public boolean isSingleSys() {
		return isSingleSys;
	}
	
	/**
	 * 获取通用的原始可读可显示DTC
	 * @return
	 */
	public ArrayList<BasicFaultCodeBean> getArrDTC() {
		return arrDTC;
	}

	/**
	 * 获取本次DTC返回数据的扫描路径
	 * @return
	 */
	public String getScan_path() {
		return scan_path;
	}
	
	/**
	 * 获取本次DTC返回数据的产生时间
	 * @return
	 */
	public long getTime() {
		return time;
	}
	
	/**
	 * 设置是否为清除故障码以后的读取故障码
	 * @param isAfterClearDTC
	 */
	public void setAfterClearDTC(boolean isAfterClearDTC) {
		this.isAfterClearDTC = isAfterClearDTC;
	}
	
	/**
	 * 设置故障码列表
	 * @param arrDTC
	 */
	public void setArrDTC(ArrayList<BasicFaultCodeBean> arrDTC) {
		// The caller's list is stored directly, so later changes the caller makes to that list
		// show up here.
		this.arrDTC = arrDTC;
	}

	/**
	 * 设置故障码的扫描路径
	 * @param scan_path
	 */
	public void setScan_path(String scan_path) {
		this.scan_path = scan_path;
	}

	/**
	 * 设置是否为单一系统读取故障码
	 * @param isSingleSys
	 */
	public void setSingleSys(boolean isSingleSys) {
		this.isSingleSys = isSingleSys;
	}
	
	/**
	 * 设置当前故障码显示的时间
	 * @param time
	 */
	public void setTime(long time) {
		this.time = time;
	}

	
	
	
}
