package com.renvenix.diagnosemodule.bean;

public class BasicSpeciaFunctionBean {
	public boolean check;
	public String title = "";
	public String scale = "";
	public String model = "";

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public void setModel(String model) {
		this.model = model;
	}
}
