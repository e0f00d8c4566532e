package com.renvenix.diagnosemodule.bean;

public class BasicDeviceBindBean extends BasicBean {
	public int randomIndex;
	public String adpterSN = "";
	public String chipId = "";
	public String deviceSN = "";
	public String randomCode = "";

	public int getRandomIndex() {
		return randomIndex;
	}

	public String getAdpterSN() {
		return adpterSN;
	}

	public void setAdpterSN(String adpterSN) {
		this.adpterSN = adpterSN;
	}

	public String getChipId() {
		return chipId;
	}

	public void setChipId(String chipId) {
		this.chipId = chipId;
	}

	public String getDeviceSN() {
		return deviceSN;
	}

	public String getRandomCode() {
		return randomCode;
	}

	public void setRandomCode(String randomCode) {
		this.randomCode = randomCode;
	}
}
