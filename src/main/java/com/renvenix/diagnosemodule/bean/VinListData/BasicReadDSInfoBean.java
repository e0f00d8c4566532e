package com.renvenix.diagnosemodule.bean.VinListData;

import java.util.ArrayList;

public class BasicReadDSInfoBean {
	public ArrayList<String> arrDsData = new ArrayList<String>();
	public String menuId = "";
	public String menuName = "";
	public ArrayList<String> arrIniCmd = new ArrayList<String>();

	public ArrayList<String> getArrDsData() {
		return arrDsData;
	}

	public String getMenuId() {
		return menuId;
	}

	public String getMenuName() {
		return menuName;
	}

	public ArrayList<String> getArrIniCmd() {
		return arrIniCmd;
	}
}
