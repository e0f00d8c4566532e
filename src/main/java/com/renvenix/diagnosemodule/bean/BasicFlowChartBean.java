package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

public class BasicFlowChartBean {
	public ArrayList<BasicFlowChartData> arrBtn = new ArrayList<BasicFlowChartData>();
	public ArrayList<BasicFlowChartData> arrFlowPoint = new ArrayList<BasicFlowChartData>();

	public ArrayList<BasicFlowChartData> getArrBtn() {
		return arrBtn;
	}

	public ArrayList<BasicFlowChartData> getArrFlowPoint() {
		return arrFlowPoint;
	}
}
