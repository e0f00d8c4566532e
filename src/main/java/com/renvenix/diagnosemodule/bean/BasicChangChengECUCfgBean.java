package com.renvenix.diagnosemodule.bean;

public class BasicChangChengECUCfgBean {
	public String vin = "";
	public String eCUCode = "";

	public String getVin() {
		return vin;
	}

	public String getECUCode() {
		return eCUCode;
	}
}
