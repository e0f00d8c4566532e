package com.renvenix.diagnosemodule.bean;

public class BasicFlowChartBean {
	public String arrBtn = "";
	public String arrFlowPoint = "";

	public String getArrBtn() {
		return arrBtn;
	}

	public String getArrFlowPoint() {
		return arrFlowPoint;
	}
}
