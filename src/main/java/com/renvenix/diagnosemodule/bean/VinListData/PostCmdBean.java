package com.renvenix.diagnosemodule.bean.VinListData;

public class PostCmdBean {
	public String data = "";

	public void setData(String data) {
		this.data = data;
	}
}
