package com.renvenix.diagnosemodule.bean;

public class BasicCombineMenuBean {
	public String title = "";
	public String value = "";

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}
}
