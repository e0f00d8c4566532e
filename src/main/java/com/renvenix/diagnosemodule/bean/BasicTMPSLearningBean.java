package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;
import java.io.Serializable;

public class BasicTMPSLearningBean implements Serializable {
	public String title = "";
	public ArrayList<BasicButtonBean> tMPSBtn = new ArrayList<BasicButtonBean>();
	public ArrayList<BasicTMPSItemBean> tMPSItem = new ArrayList<BasicTMPSItemBean>();
	public ArrayList<BasicButtonBean> tMPSTab = new ArrayList<BasicButtonBean>();
	public int defultTab;
	public int defultPos;
	public String strTopShow = "";
	public String strBottomShow = "";

	public String getTitle() {
		return title;
	}

	public ArrayList<BasicButtonBean> getTMPSBtn() {
		return tMPSBtn;
	}

	public ArrayList<BasicTMPSItemBean> getTMPSItem() {
		return tMPSItem;
	}

	public ArrayList<BasicButtonBean> getTMPSTab() {
		return tMPSTab;
	}

	public int getDefultTab() {
		return defultTab;
	}

	public int getDefultPos() {
		return defultPos;
	}

	public String getStrTopShow() {
		return strTopShow;
	}

	public String getStrBottomShow() {
		return strBottomShow;
	}
}
