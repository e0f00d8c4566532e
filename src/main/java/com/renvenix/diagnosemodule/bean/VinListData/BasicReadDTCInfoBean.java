package com.renvenix.diagnosemodule.bean.VinListData;

import java.util.ArrayList;

public class BasicReadDTCInfoBean {
	public String arithID = "";
	public String menuID = "";
	public String menuName = "";
	public String dataType = "";
	public ArrayList<String> arrCmd = new ArrayList<String>();

	public String getArithID() {
		return arithID;
	}

	public String getMenuID() {
		return menuID;
	}

	public String getMenuName() {
		return menuName;
	}

	public String getDataType() {
		return dataType;
	}

	public ArrayList<String> getArrCmd() {
		return arrCmd;
	}
}
