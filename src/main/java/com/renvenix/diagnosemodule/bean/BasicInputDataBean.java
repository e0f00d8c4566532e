package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

public class BasicInputDataBean extends BasicBean {
	public String dislodge = "";
	public int style;
	public int ctrLength;
	public int splitLength;
	public ArrayList<String> arrStrChoice = new ArrayList<String>();
	public String title = "";

	public String getDislodge() {
		return dislodge;
	}

	public int getStyle() {
		return style;
	}

	public int getCtrLength() {
		return ctrLength;
	}

	public int getSplitLength() {
		return splitLength;
	}

	public ArrayList<String> getArrStrChoice() {
		return arrStrChoice;
	}

	public String getTitle() {
		return title;
	}
}
