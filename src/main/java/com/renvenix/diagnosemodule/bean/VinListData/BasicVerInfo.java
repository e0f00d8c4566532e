package com.renvenix.diagnosemodule.bean.VinListData;

import java.util.ArrayList;

public class BasicVerInfo {
	public String arithInfo = "";
	public String id = "";
	public String name = "";
	public String verInfotype = "";
	public String currentValue = "";
	public ArrayList<String> arrCmd = new ArrayList<String>();

	public String getArithInfo() {
		return arithInfo;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getVerInfotype() {
		return verInfotype;
	}

	public String getCurrentValue() {
		return currentValue;
	}

	public ArrayList<String> getArrCmd() {
		return arrCmd;
	}
}
