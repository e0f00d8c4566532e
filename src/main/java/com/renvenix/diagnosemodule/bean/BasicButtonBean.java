package com.renvenix.diagnosemodule.bean;

public class BasicButtonBean {
	public String title = "";
	public String command = "";
	public boolean enable;
	public String type = "";
	public int btnAtt;
	public int task_id;
	public int cnts;
	public int postion;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCommand() {
		return command;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public String getType() {
		return type;
	}

	public int getBtnAtt() {
		return btnAtt;
	}

	public void setTask_id(int task_id) {
		this.task_id = task_id;
	}

	public void setCnts(int cnts) {
		this.cnts = cnts;
	}

	public void setPostion(int postion) {
		this.postion = postion;
	}
}
