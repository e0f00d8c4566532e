package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

public class BasicCentralGateWayNetWorkLayoutBean {
	public String title = "";
	public String help = "";
	public ArrayList<Integer> arLayoutLineColor = new ArrayList<Integer>();
	public ArrayList<ArrayList<BasicEcuNetWorkLayoutBean>> arrEcuData = new ArrayList<ArrayList<BasicEcuNetWorkLayoutBean>>();
	public ArrayList<BasicButtonBean> arBtn = new ArrayList<BasicButtonBean>();
	public BasicEcuNetWorkLayoutBean centralGateWayeEcu = new BasicEcuNetWorkLayoutBean();

	public String getTitle() {
		return title;
	}

	public String getHelp() {
		return help;
	}

	public ArrayList<Integer> getArLayoutLineColor() {
		return arLayoutLineColor;
	}

	public ArrayList<ArrayList<BasicEcuNetWorkLayoutBean>> getArrEcuData() {
		return arrEcuData;
	}

	public ArrayList<BasicButtonBean> getArBtn() {
		return arBtn;
	}

	public BasicEcuNetWorkLayoutBean getCentralGateWayeEcu() {
		return centralGateWayeEcu;
	}
}
