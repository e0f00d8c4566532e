package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

public class BasicTMPSItemBean {
	public String value = "";
	public int pos;
	public ArrayList<BasicTMPSActiveInfo> arrTMPSActiveInfo = new ArrayList<BasicTMPSActiveInfo>();

	public String getValue() {
		return value;
	}

	public int getPos() {
		return pos;
	}

	public ArrayList<BasicTMPSActiveInfo> getArrTMPSActiveInfo() {
		return arrTMPSActiveInfo;
	}
}
