package com.renvenix.diagnosemodule.bean.VinListData;

public class PostSoftVinInfo {
	public String vin = "";
	public String serial_number = "";
	public String soft_id = "";
	public String version = "";
	public String android_version = "";
	public String device_name = "";
	public String ggp_name1 = "";
	public String ggp_name2 = "";
	public String language = "";
	public String soft_info = "";

	public void setVin(String vin) {
		this.vin = vin;
	}

	public void setSerial_number(String serial_number) {
		this.serial_number = serial_number;
	}

	public void setSoft_id(String soft_id) {
		this.soft_id = soft_id;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setAndroid_version(String android_version) {
		this.android_version = android_version;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public void setGgp_name1(String ggp_name1) {
		this.ggp_name1 = ggp_name1;
	}

	public void setGgp_name2(String ggp_name2) {
		this.ggp_name2 = ggp_name2;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setSoft_info(String soft_info) {
		this.soft_info = soft_info;
	}
	public String apk_version = "";
	public String download_version = "";

	public void setApk_version(String apk_version) {
		this.apk_version = apk_version;
	}

	public void setDownload_version(String download_version) {
		this.download_version = download_version;
	}
}
