package com.renvenix.diagnosemodule.bean;

public class BasicTMPSActiveInfo {
	public String title = "";

	public String getTitle() {
		return title;
	}
}
