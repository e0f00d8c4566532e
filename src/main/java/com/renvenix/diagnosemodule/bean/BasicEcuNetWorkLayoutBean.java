package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

public class BasicEcuNetWorkLayoutBean {
	public int bgColor;
	public ArrayList<Integer> arSubColor = new ArrayList<Integer>();
	public String textColor = "";
	public String title = "";
	public String help = "";
	public String retOpType = "";
	public String pos = "";

	public int getBgColor() {
		return bgColor;
	}

	public ArrayList<Integer> getArSubColor() {
		return arSubColor;
	}

	public String getTextColor() {
		return textColor;
	}

	public String getTitle() {
		return title;
	}

	public String getHelp() {
		return help;
	}

	public String getRetOpType() {
		return retOpType;
	}

	public String getPos() {
		return pos;
	}
}
