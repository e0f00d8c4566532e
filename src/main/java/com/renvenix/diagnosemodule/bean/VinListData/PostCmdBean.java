package com.renvenix.diagnosemodule.bean.VinListData;

public class PostCmdBean {
	public String data = "";

	public void setData(String data) {
		this.data = data;
	}
	public String calc_id = "";
	public String property = "";
	public String type = "";

	public void setCalc_id(String calc_id) {
		this.calc_id = calc_id;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public void setType(String type) {
		this.type = type;
	}
}
