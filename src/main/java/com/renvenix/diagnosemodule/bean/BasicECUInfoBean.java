package com.renvenix.diagnosemodule.bean;

public class BasicECUInfoBean {
	public String title = "";
	public String value = "";
	public String id = "";
	public String ecuType = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEcuType() {
		return ecuType;
	}
}
