package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

public class BasicTMPSItemBean {
	public String value = "";
	public String pos = "";
	public ArrayList<BasicTMPSActiveInfo> arrTMPSActiveInfo = new ArrayList<BasicTMPSActiveInfo>();

	public String getValue() {
		return value;
	}

	public String getPos() {
		return pos;
	}

	public ArrayList<BasicTMPSActiveInfo> getArrTMPSActiveInfo() {
		return arrTMPSActiveInfo;
	}
}
