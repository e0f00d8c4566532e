package com.renvenix.diagnosemodule.bean;

public class BasicFlowChartData {
	public int status;
	public String title = "";

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}
}
