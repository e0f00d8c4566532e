package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;
public class BasicDualHighSpeedLayoutBean {
	public String title = "";
	public String help = "";
	public ArrayList<String> arLayoutLineTitle = new ArrayList<String>();
	public ArrayList<Integer> arLayoutLineColor = new ArrayList<Integer>();
	public ArrayList<ArrayList<BasicEcuNetWorkLayoutBean>> arLayoutLineECUs = new ArrayList<ArrayList<BasicEcuNetWorkLayoutBean>>();
	public ArrayList<BasicEcuNetWorkLayoutBean> arPublicECUs = new ArrayList<BasicEcuNetWorkLayoutBean>();
	public ArrayList<BasicButtonBean> arBtn = new ArrayList<BasicButtonBean>();

	public String getTitle() {
		return title;
	}

	public String getHelp() {
		return help;
	}

	public ArrayList<String> getArLayoutLineTitle() {
		return arLayoutLineTitle;
	}

	public ArrayList<Integer> getArLayoutLineColor() {
		return arLayoutLineColor;
	}

	public ArrayList<ArrayList<BasicEcuNetWorkLayoutBean>> getArLayoutLineECUs() {
		return arLayoutLineECUs;
	}

	public ArrayList<BasicEcuNetWorkLayoutBean> getArPublicECUs() {
		return arPublicECUs;
	}

	public ArrayList<BasicButtonBean> getArBtn() {
		return arBtn;
	}
}
