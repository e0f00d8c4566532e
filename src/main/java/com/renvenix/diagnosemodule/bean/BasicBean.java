package com.renvenix.diagnosemodule.bean;

public class BasicBean implements java.io.Serializable {
	public String type = "";

	public String getType() {
		return type;
	}
}
