package com.renvenix.diagnosemodule.bean.VinListData;

import java.util.ArrayList;

public class BasicReadDSInfoBean {
	public ArrayList<BasicVinListDSBean> arrDsData = new ArrayList<BasicVinListDSBean>();
	public String menuId = "";
	public String menuName = "";
	public ArrayList<BasicVinListCmdBean> arrIniCmd = new ArrayList<BasicVinListCmdBean>();

	public ArrayList<BasicVinListDSBean> getArrDsData() {
		return arrDsData;
	}

	public String getMenuId() {
		return menuId;
	}

	public String getMenuName() {
		return menuName;
	}

	public ArrayList<BasicVinListCmdBean> getArrIniCmd() {
		return arrIniCmd;
	}
}
