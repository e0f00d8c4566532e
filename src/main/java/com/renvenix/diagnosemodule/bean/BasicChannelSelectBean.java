package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

public class BasicChannelSelectBean extends BasicBean {
	public String vin = "";
	public boolean scanEnable;
	public ArrayList<DropDownBean> strChoice = new ArrayList<DropDownBean>();
	public ArrayList<BasicButtonBean> arrButton = new ArrayList<BasicButtonBean>();

	public String getVin() {
		return vin;
	}

	public boolean getScanEnable() {
		return scanEnable;
	}

	public ArrayList<DropDownBean> getStrChoice() {
		return strChoice;
	}

	public ArrayList<BasicButtonBean> getArrButton() {
		return arrButton;
	}
}
