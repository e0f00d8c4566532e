package com.renvenix.diagnosemodule.bean;

import java.io.Serializable;

public class BasicTMPSProgrammingBeam implements Serializable {
	public String title = "";
	public String tMPSBtn = "";
	public String tMPSItem = "";
	public String tMPSTab = "";
	public String defultTab = "";
	public String defultPos = "";

	public String getTitle() {
		return title;
	}

	public String getTMPSBtn() {
		return tMPSBtn;
	}

	public String getTMPSItem() {
		return tMPSItem;
	}

	public String getTMPSTab() {
		return tMPSTab;
	}

	public String getDefultTab() {
		return defultTab;
	}

	public String getDefultPos() {
		return defultPos;
	}
}
