package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

public class BasicChannelSelectBean extends BasicBean {
	public String vin = "";
	public String scanEnable = "";
	public ArrayList<DropDownBean> strChoice = new ArrayList<DropDownBean>();
	public String arrButton = "";

	public String getVin() {
		return vin;
	}

	public String getScanEnable() {
		return scanEnable;
	}

	public ArrayList<DropDownBean> getStrChoice() {
		return strChoice;
	}

	public String getArrButton() {
		return arrButton;
	}
}
