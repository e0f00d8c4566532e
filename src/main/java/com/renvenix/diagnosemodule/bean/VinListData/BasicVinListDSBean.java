package com.renvenix.diagnosemodule.bean.VinListData;

import java.util.ArrayList;

public class BasicVinListDSBean {
	public String arithID = "";
	public String dsID = "";
	public String dsName = "";
	public String dsUnit = "";
	public String dsValue = "";
	public ArrayList<String> arrCMD = new ArrayList<String>();

	public String getArithID() {
		return arithID;
	}

	public String getDsID() {
		return dsID;
	}

	public String getDsName() {
		return dsName;
	}

	public String getDsUnit() {
		return dsUnit;
	}

	public String getDsValue() {
		return dsValue;
	}

	public ArrayList<String> getArrCMD() {
		return arrCMD;
	}
}
