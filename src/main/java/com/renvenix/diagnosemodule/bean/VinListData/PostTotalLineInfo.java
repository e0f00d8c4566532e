package com.renvenix.diagnosemodule.bean.VinListData;

public class PostTotalLineInfo {
	public String vin = "";

	public void setVin(String vin) {
		this.vin = vin;
	}
}
