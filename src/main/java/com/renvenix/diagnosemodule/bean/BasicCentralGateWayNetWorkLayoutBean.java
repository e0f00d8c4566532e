package com.renvenix.diagnosemodule.bean;

public class BasicCentralGateWayNetWorkLayoutBean {
	public String title = "";
	public String help = "";
	public String arLayoutLineColor = "";
	public String arrEcuData = "";
	public String arBtn = "";
	public String centralGateWayeEcu = "";

	public String getTitle() {
		return title;
	}

	public String getHelp() {
		return help;
	}

	public String getArLayoutLineColor() {
		return arLayoutLineColor;
	}

	public String getArrEcuData() {
		return arrEcuData;
	}

	public String getArBtn() {
		return arBtn;
	}

	public String getCentralGateWayeEcu() {
		return centralGateWayeEcu;
	}
}
