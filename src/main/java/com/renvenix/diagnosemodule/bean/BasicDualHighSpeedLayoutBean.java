package com.renvenix.diagnosemodule.bean;

public class BasicDualHighSpeedLayoutBean {
	public String title = "";
	public String help = "";
	public String arLayoutLineTitle = "";
	public String arLayoutLineColor = "";
	public String arLayoutLineECUs = "";
	public String arPublicECUs = "";
	public String arBtn = "";

	public String getTitle() {
		return title;
	}

	public String getHelp() {
		return help;
	}

	public String getArLayoutLineTitle() {
		return arLayoutLineTitle;
	}

	public String getArLayoutLineColor() {
		return arLayoutLineColor;
	}

	public String getArLayoutLineECUs() {
		return arLayoutLineECUs;
	}

	public String getArPublicECUs() {
		return arPublicECUs;
	}

	public String getArBtn() {
		return arBtn;
	}
}
