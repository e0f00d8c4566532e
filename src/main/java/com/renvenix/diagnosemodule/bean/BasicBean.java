package com.renvenix.diagnosemodule.bean;

public class BasicBean {
	public String type = "";

	public String getType() {
		return type;
	}
}
