package com.renvenix.diagnosemodule.bean;

public class BasicSelectMenuBean extends BasicBean {
	public String title = "";
	public boolean check;
	public int diagSn;
	public int num;
	public String id = "";

	public String getTitle() {
		return title;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public int getDiagSn() {
		return diagSn;
	}

	public int getNum() {
		return num;
	}

	public String getId() {
		return id;
	}
}
