package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

public class BasicEcuNetWorkLayoutBean {
	public int bgColor;
	public ArrayList<Integer> arSubColor = new ArrayList<Integer>();
	public int textColor;
	public String title = "";
	public String help = "";
	public int retOpType;
	public int pos;

	public int getBgColor() {
		return bgColor;
	}

	public ArrayList<Integer> getArSubColor() {
		return arSubColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public String getTitle() {
		return title;
	}

	public String getHelp() {
		return help;
	}

	public int getRetOpType() {
		return retOpType;
	}

	public int getPos() {
		return pos;
	}
}
