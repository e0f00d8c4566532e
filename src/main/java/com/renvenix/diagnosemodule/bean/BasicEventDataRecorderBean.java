/*
 * Holds event data recorder content: selected data stream beans, a separate list of Integer
 * display codes, timed rows of value strings, and one display mode that chooses list or graph
 * presentation through the two static codes. Getters return the live lists, so callers fill them
 * in place.
 */
package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

/**  
 * 描述:处理EDR的信息
 */
public class BasicEventDataRecorderBean extends BasicBean{
	public static int DisType_EDR_SH_LIST;//数据流显示方式 文本
	public static int DisType_EDR_SH_GRAPH;//数据流显示方式 曲线
	
	static{
		// The codes are 1 for list and 2 for graph; the fields are static and non-final, so any
		// code can reassign them.
		DisType_EDR_SH_LIST = 1;
		DisType_EDR_SH_GRAPH = 2;
	}
	
	/**
	 * EDR需要在DS中选取出需要显示为曲线图的数据流
	 */
	public ArrayList<BasicDataStreamBean> arrDS = new ArrayList<BasicDataStreamBean>();
	public ArrayList<Integer> arrDSDisType = new ArrayList<Integer>();

	/**
	 * Starts at 0, which matches neither static code until setDisType runs.
	 */
	public int DisType;
	
	public ArrayList<BasicDataStreamBean> getArrDS() {
		return arrDS;
	}
	public ArrayList<Integer> getArrDSDisType() {
		return arrDSDisType;
	}
	
	public ArrayList<RealDSValue> arrRealTimeValue = new ArrayList<RealDSValue>();
	/**
	 * One sampled row: timeHex is the time text and arrValue the value strings recorded at that
	 * moment.
	 */
	public static class RealDSValue{
		public String timeHex;
		public ArrayList<String> arrValue = new ArrayList<String>();
		
		public ArrayList<String> getArrValue() {
			return arrValue;
		}
		public String getTime() {
			return timeHex;
		}
		public void setTime(String timeHex) {
			this.timeHex = timeHex;
		}
	}
	
	public ArrayList<RealDSValue> getArrRealTimeValue() {
		return arrRealTimeValue;
	}
	
	/**
	 * 获取EDR展现数据流数据的方式
	 * @return int
	 * DisType_EDR_SH_LIST 列表的方式
	 * DisType_EDR_SH_GRAPH 图形的方式
	 */
	public int getDisType() {
		return DisType;
	}
	
	/**
	 * 设置EDR展现数据流数据的方式
	 * @param DisType
	 * DisType_EDR_SH_LIST 列表的方式
	 * DisType_EDR_SH_GRAPH 图形的方式
	 */
	public void setDisType(int DisType) {
		this.DisType = DisType;
	}
	
}
